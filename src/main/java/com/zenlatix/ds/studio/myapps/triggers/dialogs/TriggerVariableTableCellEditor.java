/*
 * Table cell editor for a trigger argument value that reuses one text field editor for every edit,
 * with the trigger variable insert menu attached. The text shown comes only from the constructor
 * value. getCellEditorValue syncs the typed text back through a StringField before returning it.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs;

import com.zenlatix.ds.gui.comp.fieldeditor.TextFieldFieldEditor;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.model.field.StringField;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;

public class TriggerVariableTableCellEditor extends AbstractCellEditor implements TableCellEditor {

    /**
     * Backing model for the editor; getCellEditorValue writes the current text into it on each
     * read.
     */
    private StringField field;

    private final TextFieldFieldEditor editor;

    TriggerVariableTableCellEditor(Services services, String value, int triggerType, int ioType) {
        field = new StringField("args", value);

        editor = new TextFieldFieldEditor(field);

        editor.setEditorActionProvider(new TriggerVariableInsertActionProvider(services, triggerType, ioType));
        editor.setText(field.getValueAsString());
        editor.setBorder(BorderFactory.createEmptyBorder());
        // Selects the initial text so the first keystroke replaces it.
        editor.selectAll();
    }

    /**
     * Listeners attach to the editor's own document, so they see typed text as well as inserted
     * variables.
     */
    synchronized void addDocumentListener(DocumentListener l) {
        editor.getDocument().addDocumentListener(l);
    }

    synchronized void removeDocumentListener(DocumentListener l) {
        editor.getDocument().removeDocumentListener(l);
    }

    // implements javax.swing.table.TableCellEditor
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // Returns the same component whatever value the table passes, so the cell keeps showing
        // the constructor text or the last edit.
        return editor;
    }

    // implements javax.swing.CellEditor
    public Object getCellEditorValue() {
        field.setValueObject(editor.getText());
        return field.getValueObject();
    }

}
