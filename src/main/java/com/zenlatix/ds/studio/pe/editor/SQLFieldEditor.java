/*
 * A text-area field editor that exposes its inherited textArea through getTextArea, so callers can
 * reach the JTextArea directly.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.gui.comp.fieldeditor.TextAreaFieldEditor;
import com.zenlatix.ds.gui.core.model.field.StringField;

import javax.swing.JTextArea;

class SQLFieldEditor extends TextAreaFieldEditor {
    public SQLFieldEditor(StringField field) {
        super(field);
    }
    
    public JTextArea getTextArea() {
        return textArea;
    }
}
