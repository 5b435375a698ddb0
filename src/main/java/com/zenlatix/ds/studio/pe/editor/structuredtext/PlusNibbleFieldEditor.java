/*
 * Supplies the labelled editor for the plus nibble, wrapping a NibbleField in a
 * TextFieldFieldEditor laid out in a one-cell grid. Values are exchanged as text, and enabling
 * controls both editability and enabled state.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.gui.comp.fieldeditor.TextFieldFieldEditor;

import java.awt.GridLayout;

public class PlusNibbleFieldEditor extends StructuredTextFieldEditor
{
	private static final String LABEL = Messages.getString("PlusNibbleFieldEditor.0"); //$NON-NLS-1$

	public PlusNibbleFieldEditor()
	{
		super(new TextFieldFieldEditor(new NibbleField("plusNibble")));
		setLayout(new GridLayout(1, 1));
	}

	@Override
	public String getLabel()
	{
		return LABEL;
	}

	@Override
	public void setValue(Object value)
	{
		((TextFieldFieldEditor) getField()).setText(value.toString());
	}

	@Override
	public Object getValue()
	{
		return ((TextFieldFieldEditor) getField()).getText();
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		((TextFieldFieldEditor) getField()).setEditable(enabled);
		((TextFieldFieldEditor) getField()).setEnabled(enabled);
	}

}
