/*
 * Adds named flags for moves on top of the Option bit set. Each flag pair of getter and setter
 * reads or changes a single bit.
 */
package com.zenlatix.ds.common.io;

public class MoveOption
extends Option {
	private static final long serialVersionUID = 783054262456600855L;
	
	/**
	 * Flag values 1, 2 and 4, one distinct bit each, so they can be combined with '|'.
	 */
	public static int OVERWRITE = (1 << 0);
	public static int FORCE = (1 << 1);
	public static int NOT_PRESERVE = (1 << 2);
	
	/**
	 * default: 0(no overwrite, no force, always preserve)
	 */
	public MoveOption() {
		super(0);
	}
	
	public MoveOption(int value) {
		super(value);
	}
	
	public boolean isOverwrite() {
		return get(OVERWRITE);
	}
	
	public void setOverwrite(boolean up) {
		set(OVERWRITE, up);
	}
	
	public boolean isForce() {
		return get(FORCE);
	}
	
	public void setForce(boolean up) {
		set(FORCE, up);
	}
	
	public boolean isNotPreserve() {
		return get(NOT_PRESERVE);
	}
	
	public void setNotPreserve(boolean up) {
		set(NOT_PRESERVE, up);
	}
}
