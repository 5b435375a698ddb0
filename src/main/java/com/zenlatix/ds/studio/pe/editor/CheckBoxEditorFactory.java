/*
 * Builds check-box editors for boolean properties whose values travel as the strings "true" and
 * "false". createEditor binds a CheckBoxFieldEditor to the holder's field with the constraint's
 * label and shortcut, then wraps it in CheckBoxEditor for form layout; the table methods give a
 * check-box cell editor and a BooleanCellRenderer.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.common.dp.constraint.CheckBox;
import com.zenlatix.ds.gui.comp.BooleanCellRenderer;
import com.zenlatix.ds.gui.comp.fieldeditor.CheckBoxFieldEditor;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.pe.FieldConstraintEditorFactory;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Create a check-box editor for a property.  A check-box provides a field 
 * for a boolean value so that it will represent as 'true' on the check-box 
 * is selected and 'false' otherwise.
 * 
 *
 */
public class CheckBoxEditorFactory implements FieldConstraintEditorFactory {

    /**
     * Create a check-box editor.
     */
	public JComponent createEditor(Services services, PropertyValueHolder valueHolder)
			throws Exception {

		CheckBox checkBox = (CheckBox) valueHolder.getConstraint();
		CheckBoxFieldEditor editor = new CheckBoxFieldEditor(valueHolder.asField());
		editor.setMnemonicString(checkBox.getLabel(), checkBox.getShortcut());
        String shortcut = checkBox.getShortcut();
        // A blank shortcut sets no mnemonic; otherwise its first character is upper-cased, so
        // shortcut "enable" yields mnemonic 'E'.
        if (shortcut != null && !shortcut.trim().equals("")) {
        	editor.setMnemonic(shortcut.toUpperCase().charAt(0));
        }
		return new CheckBoxEditor(editor);
	}
    
	public TableCellEditor createCellEditor(Services services,
            PropertyValueHolder valueHolder) throws Exception {
        return new CheckBoxTableCellEditor(valueHolder);
	}

	public TableCellRenderer createCellRenderer(Services services,
            PropertyValueHolder valueHolder) throws Exception {
        return new BooleanCellRenderer();
	}

    private static class CheckBoxTableCellEditor extends DefaultCellEditor
            implements TableCellEditor, TableCellRenderer {

        private final JCheckBox checkBox;

        CheckBoxTableCellEditor(PropertyValueHolder valueHolder) throws Exception {
            super(new JCheckBox());
            checkBox = (JCheckBox) this.getComponent();
            // Starts selected only when the holder's value is exactly "true"; "TRUE", null or any
            // other string leaves it unchecked.
            if (Boolean.TRUE.toString().equals(valueHolder.getValue())) {
                checkBox.setSelected(true);
            }
            checkBox.setHorizontalAlignment(JCheckBox.CENTER);
            checkBox.setBorderPaintedFlat(true);
        }

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            // Rendering reuses the editing component, so the same JCheckBox is set to the cell
            // value and returned.
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }

    	/**
    	 * String.valueOf turns the Boolean held by the check box into "true" or "false", the same
    	 * text form the constructor compares against.
    	 */
    	@Override
    	public Object getCellEditorValue() {
    		// the value is handed on as a string
    		return String.valueOf(super.getCellEditorValue());
    	}
    }
}
