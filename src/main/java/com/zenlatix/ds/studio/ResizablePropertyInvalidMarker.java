/*
 * Declares one shared string constant for other code to reference.
 */
package com.zenlatix.ds.studio;

public interface ResizablePropertyInvalidMarker{

	/** リサイズ可否に関するプロパティが不正になっていることを示す文字列  */
	public static final String CONST_RESIZABLE_PROPERTY_INVALID = "isResizablePropertyInvalid";
}
