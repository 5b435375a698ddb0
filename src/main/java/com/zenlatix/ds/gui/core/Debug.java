package com.zenlatix.ds.gui.core;

/**
 * Compile-time debugging switches.
 */
public class Debug {

	/**
	 * If listener count is larger than this threshold, it may be memory leak.
	 */
	public static final int LISTENER_MEMORY_LEAK_THRESHOLD = 20; 
	/**
	 * If this is true, check listener mem leak.
	 */
	public static final boolean CHECK_LISTENER_MEMORY_LEAK = false;
}
