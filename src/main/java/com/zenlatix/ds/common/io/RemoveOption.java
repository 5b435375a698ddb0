/*
 * Adds named flags for removal on top of the Option bit set. Each getter and setter reads or
 * changes a single bit.
 */
package com.zenlatix.ds.common.io;

public class RemoveOption
extends Option {
	private static final long serialVersionUID = -6905503707130787001L;
	
	/**
	 * Flag values 1, 2 and 4, each a separate bit, so they can be combined with '|'.
	 */
	public static int RECURSIVE = (1 << 0);
	public static int FORCE = (1 << 1);
	public static int INDIRECT = (1 << 2);
	
	/**
	 * default: 0(non-recursive, non-force, direct)
	 */
	public RemoveOption() {
		super(0);
	}
	
	public RemoveOption(int value) {
		super(value);
	}
	
	public boolean isRecursive() {
		return get(RECURSIVE);
	}
	
	public void setRecursive(boolean newRecursive) {
		set(RECURSIVE, newRecursive);
	}
	
	public boolean isForce() {
		return get(FORCE);
	}
	
	public void setForce(boolean newForce) {
		set(FORCE, newForce);
	}
	
	public boolean isIndirect() {
		return get(INDIRECT);
	}
	
	public void setIndirect(boolean newIndirect) {
		set(INDIRECT, newIndirect);
	}
}
