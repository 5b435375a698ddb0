/*
 * A combo-box editor in a one-cell grid that lists a no-charset entry first, then every name from
 * CharsetUtil.getCharsetNames, and reads and writes the selected item.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.common.fw.util.CharsetUtil;

import java.awt.GridLayout;

import javax.swing.JComboBox;

public class FieldCharsetFieldEditor extends StructuredTextFieldEditor {

	public FieldCharsetFieldEditor() {
		super(new JComboBox());
		init();
	}

	private void init() {
		setLayout(new GridLayout(1, 1));
		((JComboBox) getField()).addItem(StructuredTextConstants.FIELD_CHARSET_NONE);
		for (String charset : CharsetUtil.getCharsetNames()) {
			((JComboBox) getField()).addItem(charset);
		}
	}

	public String getLabel() {
		return StructuredTextConstants.FIELD_CHARSET_DISPNAME;
	}

	public Object getValue() {
		return ((JComboBox) getField()).getSelectedItem();
	}

	public void setValue(Object value) {
		((JComboBox) getField()).setSelectedItem(value);
	}

	/**
	 * Enabling also makes the combo editable, so a charset name missing from the list can be
	 * typed.
	 */
	public void setEnabled(boolean enabled) {
		((JComboBox) getField()).setEditable(enabled);
		((JComboBox) getField()).setEnabled(enabled);
	}
}
