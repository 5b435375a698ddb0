/*
 * Text editor for a nibble value. It wraps a TextFieldFieldEditor bound to a NibbleField, so typed
 * text is checked by StructuredFieldModel.validateNibble, and values pass in and out as text.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.gui.comp.fieldeditor.TextFieldFieldEditor;

import java.awt.GridLayout;

public class MinusNibbleFieldEditor extends StructuredTextFieldEditor {

	private static final String LABEL = Messages.getString("MinusNibbleFieldEditor.0"); //$NON-NLS-1$

	public MinusNibbleFieldEditor() {
		super(new TextFieldFieldEditor(new NibbleField(Messages.getString("MinusNibbleFieldEditor.1")))); //$NON-NLS-1$
		setLayout(new GridLayout(1,1));
	}
	
	public String getLabel() {
		return LABEL;
	}

	public void setValue(Object value) {
		((TextFieldFieldEditor) getField()).setText(value.toString());
	}
	
	public Object getValue() {
		return ((TextFieldFieldEditor) getField()).getText();
	}

	public void setEnabled(boolean b) {
		((TextFieldFieldEditor) getField()).setEditable(b);
		((TextFieldFieldEditor) getField()).setEnabled(b);
	}
}
