/*
 * Base class for flag sets kept in one int. Subclasses name the bits and read or write them
 * through get and set.
 */
package com.zenlatix.ds.common.io;

import java.io.Serializable;

public class Option
implements Serializable {
	private static final long serialVersionUID = 266995207627609505L;

	private int value;
	
	protected Option(int value) {
		this.value = value;
	}
	
	protected String getHexValue() {
		return Integer.toHexString(value);
	}
	
	protected boolean get(int target) {
		return (value & target) != 0;
	}
	
	/**
	 * A true value sets the target bits and a false value clears them; e.g. value 5 with set(4,
	 * false) becomes 1.
	 */
	protected void set(int target, boolean up) {
		if(up) value |= target;
		else value &= ~target;
	}
}
