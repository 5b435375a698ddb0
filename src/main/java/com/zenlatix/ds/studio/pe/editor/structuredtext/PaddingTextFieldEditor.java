/*
 * Supplies a padding editor backed by a single plain text field, so any typed text is its value.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import java.awt.GridLayout;

import javax.swing.JTextField;

public class PaddingTextFieldEditor extends AbstractPaddingFieldEditor
{

	public PaddingTextFieldEditor()
	{
		super(new JTextField());
	}

	@Override
	public void setValue(Object value)
	{
		((JTextField) getField()).setText(value.toString());
	}

	@Override
	public Object getValue()
	{
		return ((JTextField) getField()).getText();
	}

	@Override
	protected void init()
	{
		setLayout(new GridLayout(1, 1));
	}

}
