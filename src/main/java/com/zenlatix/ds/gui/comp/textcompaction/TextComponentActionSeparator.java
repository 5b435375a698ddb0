/*
 * Marker item; its type alone tells handlers to insert a separator.
 */
package com.zenlatix.ds.gui.comp.textcompaction;

public class TextComponentActionSeparator
{
	public TextComponentActionSeparator() {
		super();
	}
}
