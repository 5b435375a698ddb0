/*
 * Lets callers attach a popup menu and a TextComponentActionProvider to an editor's underlying
 * text component.
 */
package com.zenlatix.ds.gui.comp.fieldeditor;

import com.zenlatix.ds.gui.comp.textcompaction.TextComponentActionProvider;

import javax.swing.JPopupMenu;

/**
 * Handles editable text component.
 */
public interface TextEditableComponent {
	void setEditorPopupMenu(final JPopupMenu menu);
	void setEditorActionProvider(final TextComponentActionProvider actionProvider);
}
