/*
 * Supplies the editor that picks a padding mode from a fixed, non-editable combo box of list,
 * direct and character-code entries. Its label text comes from the message bundle. The value is
 * the selected display name, passed through unchanged to and from the combo box.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class PaddingModeFieldEditor extends StructuredTextFieldEditor
{
	private static final String LABEL = Messages.getString("PaddingModeFieldEditor.0"); //$NON-NLS-1$

	public PaddingModeFieldEditor()
	{
		super(new JComboBox<String>());
		// Runs before the listener is attached, so adding the three entries fires no action events
		// to it.
		init();
		((JComboBox) getField()).addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				JComboBox comboBox = (JComboBox) e.getSource();
				String selected = (String) comboBox.getSelectedItem();
			}


		});
	}

	private void init()
	{
		setLayout(new GridLayout(1, 1));
		((JComboBox) getField()).addItem(StructuredTextConstants.PADDING_MODE_LIST_DISPNAME);
		((JComboBox) getField()).addItem(StructuredTextConstants.PADDING_MODE_DIRECT_DISPNAME);
		((JComboBox) getField()).addItem(StructuredTextConstants.PADDING_MODE_CHARCODE_DISPNAME);
	}

	@Override
	public String getLabel()
	{
		return LABEL;
	}

	@Override
	public Object getValue()
	{
		return ((JComboBox) getField()).getSelectedItem();
	}

	@Override
	public void setValue(Object value)
	{
		((JComboBox) getField()).setSelectedItem(value);
	}

	@Override
	public void setEnabled(boolean enabled)
	{
	}

}
