/*
 * Provides only a standalone editor for the fixed-length property by wrapping the holder in
 * FixedLengthFormatDefinitionFieldEditor. Table cell editing and custom rendering are unsupported,
 * and both of those methods return null.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.pe.FieldConstraintEditorFactory;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;

import javax.swing.JComponent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Field editor factory for FixedLength constraint.
 */
public class FixedLengthFormatDefinitionEditorFactory implements FieldConstraintEditorFactory {

	public JComponent createEditor(Services services, PropertyValueHolder valueHolder)
			throws Exception {
		return new FixedLengthFormatDefinitionFieldEditor(valueHolder);
	}

	public TableCellEditor createCellEditor(Services services,
			PropertyValueHolder valueHolder) throws Exception {
		return null;
	}

	public TableCellRenderer createCellRenderer(Services services,
			PropertyValueHolder valueHolder) throws Exception {
		return null;
	}

}
