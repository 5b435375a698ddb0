/*
 * Single-line text editor for a field's tag value; a one-cell GridLayout makes the text field fill
 * the editor.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import java.awt.GridLayout;

import javax.swing.JTextField;

public class TagValueFieldEditor extends StructuredTextFieldEditor {

    private static final String LABEL= Messages.getString("TagValueFieldEditor.0"); //$NON-NLS-1$

    public TagValueFieldEditor() {
        super(new JTextField());
        setLayout(new GridLayout(1, 1));
    }

    public String getLabel() {
        return LABEL;
    }

    /**
     * The value's toString() is shown, so a null value throws NullPointerException.
     */
    public void setValue(Object value) {
        ((JTextField) getField()).setText(value.toString());
    }

    public Object getValue() {
        return ((JTextField) getField()).getText();
    }

    /**
     * Disabling turns off both editing and the enabled look of the field.
     */
    public void setEnabled(boolean enabled) {
        ((JTextField) getField()).setEditable(enabled);
        ((JTextField) getField()).setEnabled(enabled);
    }
}
