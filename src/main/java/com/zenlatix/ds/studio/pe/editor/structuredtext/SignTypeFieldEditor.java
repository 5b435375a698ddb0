/*
 * Combo box editor for choosing a sign type, filled with the five SignTypes constants in
 * declaration order. The combo shows their display names through SignTypes.toString, and getValue
 * and setValue pass values straight through the selected item.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import java.awt.GridLayout;

import javax.swing.JComboBox;

public class SignTypeFieldEditor extends StructuredTextFieldEditor {

	private static final String LABEL = Messages.getString("SignTypeFieldEditor.0"); //$NON-NLS-1$
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public SignTypeFieldEditor() {
		super(new JComboBox());
		init();
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void init() {
		setLayout(new GridLayout(1, 1));

		((JComboBox) getField()).addItem(SignTypes.NONE);
		((JComboBox) getField()).addItem(SignTypes.LEADING);
		((JComboBox) getField()).addItem(SignTypes.LEADING_SEPARATE);
		((JComboBox) getField()).addItem(SignTypes.TRAILING);
		((JComboBox) getField()).addItem(SignTypes.TRAILING_SEPARATE);
	}
	
	@SuppressWarnings("rawtypes")
	public String getLabel() {
		return LABEL;
	}

	@SuppressWarnings("rawtypes")
	public Object getValue() {
		return ((JComboBox) getField()).getSelectedItem();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void setValue(Object value) {
		((JComboBox) getField()).setSelectedItem(value);
	}
	
	/**
	 * Enabling also makes the combo editable, so free text can be typed in place of a listed
	 * constant, and getValue may then return that text rather than a SignTypes value.
	 */
	@SuppressWarnings("rawtypes")
	public void setEnabled(boolean enabled) {
		((JComboBox) getField()).setEditable(enabled);
		((JComboBox) getField()).setEnabled(enabled);
	}
}
