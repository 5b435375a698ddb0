/*
 * Marks whether a pending paste follows a cut or a copy; the private constructor leaves just these
 * two constants.
 */
package com.zenlatix.ds.studio.common.explorer;

public class PasteCondition {

	/**  カット後のペースト状態を意味する */
	public static final PasteCondition CUT_TO_PASTE = new PasteCondition("cutToPaste");
	
	/**  コピー後のペースト状態を意味する */
	public static final PasteCondition COPY_TO_PASTE = new PasteCondition("copyToPaste");

	private final String name;
	
	private PasteCondition(String name) {
		this.name = name;
	}
}
