/*
 * Builds text editors for a Fillin constraint. The standalone editor is a TextFieldFieldEditor
 * bound to the holder's field and uses the constraint's editable flag. The cell editor works on a
 * cloned field. No renderer is supplied.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.gui.comp.fieldeditor.TextFieldFieldEditor;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.model.field.ListField;
import com.zenlatix.ds.studio.pe.FieldConstraintEditorFactory;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class FillinEditorFactory implements FieldConstraintEditorFactory {
	public JComponent createEditor(Services services, PropertyValueHolder valueHolder) throws Exception {
		Fillin fillin = (Fillin) valueHolder.getConstraint();

		TextFieldFieldEditor editor = new TextFieldFieldEditor(valueHolder.asField());
		editor.setEditable(fillin.isEditable());

		return editor;
	}

	public TableCellEditor createCellEditor(Services services, PropertyValueHolder valueHolder) throws Exception {
		return new FillinCellEditor(services, valueHolder);
	}

	public TableCellRenderer createCellRenderer(Services services, PropertyValueHolder valueHolder) throws Exception {
		return null;
	}

	private class FillinCellEditor extends DefaultCellEditor implements TableCellEditor {
		private final ListField field;

		private final TextFieldFieldEditor editor;

		FillinCellEditor(Services services, PropertyValueHolder valueHolder) throws Exception {
			// This JTextField is not the component handed to the table;
			// getTableCellEditorComponent returns the field editor instead.
			super(new JTextField());

			field = valueHolder.cloneField();
			editor = new TextFieldFieldEditor(field);
			editor.setBorder(BorderFactory.createEmptyBorder());
			// Here editability comes from the holder, whereas createEditor takes it from the
			// constraint.
			editor.setEditable(valueHolder.isEditable());
		}

		/**
		 * The same editor is returned for every cell and the passed value is ignored, so the cell
		 * shows the cloned field's text and not the table's value.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			return editor;
		}

		public Object getCellEditorValue() {
			return editor.getText();
		}

		/**
		 * The field editor is flushed into its field before the superclass stops editing.
		 */
		public boolean stopCellEditing() {
			editor.forceToUpdate();

			return super.stopCellEditing();
		}
	}
}
