/*
 * Supplies only a standalone editor for a FileSelectionAction constraint by wrapping the property
 * holder in a FileSelectionActionFieldEditor. The services argument is not used for this. Table
 * cell editing and custom rendering are not offered: both of those methods return null.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.pe.FieldConstraintEditorFactory;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;

import javax.swing.JComponent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Field editor factory for FileSelectionAction.
 */
public class FileSelectionActionEditorFactory implements FieldConstraintEditorFactory {
	public JComponent createEditor(Services services,
			PropertyValueHolder valueHolder) throws Exception {
		return new FileSelectionActionFieldEditor(valueHolder);
	}

	public TableCellEditor createCellEditor(Services services, PropertyValueHolder valueHolder) throws Exception {
		// cell editor not supported
		return null;
	}

	public TableCellRenderer createCellRenderer(Services services,
			PropertyValueHolder valueHolder) throws Exception {
		return null;
	}

}
