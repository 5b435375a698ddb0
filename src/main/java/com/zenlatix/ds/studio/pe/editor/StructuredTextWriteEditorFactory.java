/*
 * Factory for the structuredTextWrite constraint that builds a StructuredTextWriteFieldEditor for
 * the field. The services argument is not handed to the editor here; the editor implements
 * Serviceable and gets its services through init. No table cell editor or renderer is offered:
 * both methods return null, so this factory gives no in-table editing.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.pe.FieldConstraintEditorFactory;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;

import javax.swing.JComponent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The factory for the structuredTextWrite constraint.
 * 
 */
public class StructuredTextWriteEditorFactory
	implements FieldConstraintEditorFactory {

	/* Methods */

	/**
	 * @see com.zenlatix.ds.studio.pe.FieldConstraintEditorFactory#createEditor(com.zenlatix.ds.gui.core.Services, com.zenlatix.ds.studio.pe.PropertyValueHolder)
	 */
	public JComponent createEditor(Services services, PropertyValueHolder field)
		throws Exception {
		// The editor reads the field's constraint in its constructor, so the field must carry a
		// StructuredTextWriteFieldConstraint.
		return new StructuredTextWriteFieldEditor(field);
	}

	/**
	 * @see com.zenlatix.ds.studio.pe.FieldConstraintEditorFactory#createCellEditor(com.zenlatix.ds.gui.core.Services, com.zenlatix.ds.studio.pe.PropertyValueHolder)
	 */
	public TableCellEditor createCellEditor(
		Services services,
		PropertyValueHolder field)
		throws Exception {
		return null;
	}
	/**
	 * @see com.zenlatix.ds.studio.pe.FieldConstraintEditorFactory#createCellRenderer(com.zenlatix.ds.gui.core.Services, com.zenlatix.ds.studio.pe.PropertyValueHolder)
	 */
	public TableCellRenderer createCellRenderer(
		Services services,
		PropertyValueHolder field)
		throws Exception {
		return null;
	}
}
