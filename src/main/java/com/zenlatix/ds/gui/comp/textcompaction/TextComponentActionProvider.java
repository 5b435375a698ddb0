/*
 * Supplies action definitions; the handler asks for a new one on every use.
 */
package com.zenlatix.ds.gui.comp.textcompaction;

public interface TextComponentActionProvider
{
	TextComponentActionDefinition createActionDefinition();
}
