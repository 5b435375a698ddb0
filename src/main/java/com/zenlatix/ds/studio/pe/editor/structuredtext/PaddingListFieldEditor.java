/*
 * Supplies a structured-text padding editor whose value comes from an editable combo box preset
 * with four padding choices. The entries are the single- and double-byte space and zero padding
 * display names. Because the box is editable, the value read back can be typed text rather than
 * one of the presets.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import java.awt.GridLayout;

import javax.swing.JComboBox;

public class PaddingListFieldEditor extends AbstractPaddingFieldEditor
{

	public PaddingListFieldEditor()
	{
		super(new JComboBox<String>());
	}

	@Override
	protected void init()
	{
		setLayout(new GridLayout(1, 1));
		((JComboBox) getField()).addItem(StructuredTextConstants.PADDING_SINGLE_BYTE_SPACE_DISPNAME);
		((JComboBox) getField()).addItem(StructuredTextConstants.PADDING_SINGLE_BYTE_ZERO_DISPNAME);
		((JComboBox) getField()).addItem(StructuredTextConstants.PADDING_DOUBLE_BYTE_SPACE_DISPNAME);
		((JComboBox) getField()).addItem(StructuredTextConstants.PADDING_DOUBLE_BYTE_ZERO_DISPNAME);
		((JComboBox) getField()).setEditable(true);
	}

	@Override
	public Object getValue()
	{
		return ((JComboBox) getField()).getSelectedItem();
	}

	@Override
	public void setValue(Object value)
	{
		// A null or empty value selects the first entry, the single-byte space, rather than
		// leaving the previous selection.
		if (value == null || value.equals(""))
		{
			((JComboBox) getField()).setSelectedIndex(0);
		}
		else
		{
			((JComboBox) getField()).setSelectedItem(value);
		}
	}



}
