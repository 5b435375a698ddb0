/*
 * Puts a DateFormatField in a one-cell grid and maps the editor's value calls to the combo's
 * selected item.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import java.awt.GridLayout;

@SuppressWarnings("serial")
public class DateFormatFieldEditor extends StructuredTextFieldEditor {
	private static final String LABEL = Messages
	.getString("DateFormatFieldEditor.0"); //$NON-NLS-1$
	
	public DateFormatFieldEditor() {
		super(new DateFormatField());
		setLayout(new GridLayout(1, 1));
	}

	public String getLabel() {
		return LABEL;
	}

	public void setValue(Object value) {
		((DateFormatField)getField()).setSelectedItem(value);
	}

	public Object getValue() {
		return ((DateFormatField)getField()).getSelectedItem();
	}
	
	/**
	 * Disabling also turns off typing, so the user can neither select nor enter a pattern.
	 */
	public void setEnabled(boolean enabled) {
		((DateFormatField)getField()).setEditable(enabled);
		((DateFormatField)getField()).setEnabled(enabled);
	}
}
