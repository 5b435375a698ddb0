/*
 * Text field editor for a field's start point that begins disabled and read-only and shows
 * whatever value it is given as text.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import java.awt.GridLayout;

import javax.swing.JTextField;

public class StartPointFieldEditor extends StructuredTextFieldEditor {

	private static final String LABEL = Messages.getString("StartPointFieldEditor.0"); //$NON-NLS-1$
		
	public StartPointFieldEditor() {
		super(new JTextField());
		setLayout(new GridLayout(1, 1));
		setEnabled(false);
	}

	public String getLabel() {
		return LABEL;
	}
	
	/**
	 * value must be non-null, because its toString result becomes the field text.
	 */
	@SuppressWarnings("rawtypes")
	public void setValue(Object value) {
		((JTextField) getField()).setText(value.toString());
	}

	@SuppressWarnings("rawtypes")
	public Object getValue() {
		return ((JTextField) getField()).getText();
	}
	
	@SuppressWarnings("rawtypes")
	public void setEnabled(boolean enabled) {
		((JTextField) getField()).setEditable(enabled);
		((JTextField) getField()).setEnabled(enabled);
	}
}
