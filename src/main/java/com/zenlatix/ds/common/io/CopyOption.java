/*
 * Holds copy flags as bits in the Option base value, and each getter and setter reads or changes
 * one bit through Option.get and Option.set.
 */
package com.zenlatix.ds.common.io;

/**
 * コピー操作のオプション。
 */
public class CopyOption extends Option {
	
	private static final long serialVersionUID = 3727499328401185764L;

	/**
	 * Each flag is its own power of two, so flags combine with OR: new CopyOption(3) has RECURSIVE
	 * and OVERWRITE on and FORCE and PRESERVE off.
	 */
	public static int RECURSIVE = 1;
	public static int OVERWRITE = 2;
	public static int FORCE     = 4;
	public static int PRESERVE  = 8;
	
	public CopyOption() {
		super(0);
	}
	
	public CopyOption(int value) {
		super(value);
	}
	
	public boolean isRecursive() {
		return super.get(RECURSIVE);
	}
		
	public void setRecursive(boolean up) {
		super.set(RECURSIVE, up);
	}
	
	public boolean isOverwrite() {
		return super.get(OVERWRITE);
	}
	
	public void setOverwrite(boolean up) {
		super.set(OVERWRITE, up);
	}
	
	public boolean isForce() {
		return super.get(FORCE);
	}
	
	public void setForce(boolean up) {
		super.set(FORCE, up);
	}
	
	public boolean isPreserve() {
		return super.get(PRESERVE);
	}
	
	public void setPreserve(boolean up) {
		super.set(PRESERVE, up);
		
	}

}
