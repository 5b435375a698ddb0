/*
 * Builds the editing components for table-typed constraints. The full editor is a
 * TableConfigElementFieldEditor configured from the TableConstraint's buttons, auto-resize, layout
 * and editable settings. Cells get a TableActionCellEditor, and no specific renderer is supplied.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.common.dp.constraint.TableConstraint;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.pe.FieldConstraintEditorFactory;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;

import javax.swing.JComponent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class TableConstraintEditorFactory implements FieldConstraintEditorFactory {
	
	/*
	 * (non-Javadoc)
	 * @see com.zenlatix.ds.studio.pe.FieldConstraintEditorFactory#createEditor(com.zenlatix.ds.gui.core.Services, com.zenlatix.ds.studio.pe.PropertyValueHolder)
	 */
	public JComponent createEditor(Services services, PropertyValueHolder valueHolder) throws Exception {
		// The cast assumes the holder carries a TableConstraint; any other constraint type raises
		// ClassCastException.
		TableConstraint tableConstraint = (TableConstraint) valueHolder.getConstraint();
		// layout type 1 places the edit buttons at the bottom.
		boolean bottomLayout = (tableConstraint.getLayoutType() == TableConstraint.LAYOUT_TYPE_BOTTOM_BUTTON);
		
		TableConfigElementFieldEditor editor = new TableConfigElementFieldEditor(valueHolder,
				tableConstraint.isDisplayEditButtons(), tableConstraint.isAutoResize(), bottomLayout);
		// Editability is applied after construction, on top of the options passed to the
		// constructor.
		editor.setEditable(tableConstraint.isEditable());
		return editor;
	}

	/*
	 * (non-Javadoc)
	 * @see com.zenlatix.ds.studio.pe.FieldConstraintEditorFactory#createCellEditor(com.zenlatix.ds.gui.core.Services, com.zenlatix.ds.studio.pe.PropertyValueHolder)
	 */
	public TableCellEditor createCellEditor(Services services, PropertyValueHolder valueHolder) throws Exception {
		return new TableActionCellEditor(services, valueHolder);
	}

	/*
	 * (non-Javadoc)
	 * @see com.zenlatix.ds.studio.pe.FieldConstraintEditorFactory#createCellRenderer(com.zenlatix.ds.gui.core.Services, com.zenlatix.ds.studio.pe.PropertyValueHolder)
	 */
	public TableCellRenderer createCellRenderer(Services services, PropertyValueHolder valueHolder) throws Exception {
		// Callers must handle a null result by choosing their own renderer.
		return null;
	}
}
