/*
 * Edits a zone nibble value as plain text: one text field editor, built around a NibbleField named
 * "zoneNibble", fills a one-by-one grid and passes values in and out as strings.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.gui.comp.fieldeditor.TextFieldFieldEditor;

import java.awt.GridLayout;

/**
 * ZoneNibbleFieldEditor user interface.
 */
public class ZoneNibbleFieldEditor extends StructuredTextFieldEditor {
    
    private static final String LABEL = Messages.getString("ZoneNibbleFieldEditor.0"); //$NON-NLS-1$
    
    public ZoneNibbleFieldEditor() {
        super(new TextFieldFieldEditor(new NibbleField("zoneNibble")));
        
        setLayout(new GridLayout(1, 1));
    }
    
    @Override
    public String getLabel() {
        return LABEL;
    }
    
    /**
     * Calls toString on the value, so a null value throws NullPointerException.
     */
    @Override
    public void setValue(Object value) {
        ((TextFieldFieldEditor) getField()).setText(value.toString());
    }
    
    @Override
    public Object getValue() {
        return ((TextFieldFieldEditor) getField()).getText();
    }
    
    /**
     * Sets both editable and enabled, so a disabled editor also refuses typing.
     */
    @Override
    public void setEnabled(boolean enabled) {
        ((TextFieldFieldEditor) getField()).setEditable(enabled);
        ((TextFieldFieldEditor) getField()).setEnabled(enabled);
    }
}
