/*
 * Combo-box editor offering the LEFT and RIGHT constants, which show their display names. setValue
 * and getValue pass Justification objects, not strings.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import java.awt.GridLayout;

import javax.swing.JComboBox;

public class JustificationFieldEditor extends StructuredTextFieldEditor {

	private static final String LABEL = Messages.getString("JustificationFieldEditor.0"); //$NON-NLS-1$
	
	public JustificationFieldEditor() {
		super(new JComboBox());
		init();
	}
	
	private void init() {
		setLayout(new GridLayout(1,1));
		((JComboBox) getField()).addItem(Justification.LEFT);
		((JComboBox) getField()).addItem(Justification.RIGHT);
	}
	
	public String getLabel() {
		return LABEL;
	}
	
	/**
	 * The combo box is not editable, so a value that is not one of the two constants leaves the
	 * current selection unchanged.
	 */
	public void setValue(Object value) {
		((JComboBox) getField()).setSelectedItem(value);
	}
	
	public Object getValue() {
		return ((JComboBox) getField()).getSelectedItem();
	}
	
	public void setEnabled(boolean b) {
		
	}
}
