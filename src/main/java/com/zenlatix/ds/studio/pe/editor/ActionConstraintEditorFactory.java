/*
 * Supplies action-field editors: createEditor wraps the value holder in a
 * DefaultActionFieldEditor, while both table methods return null, so this factory gives action
 * fields no table cell editor or renderer.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.pe.FieldConstraintEditorFactory;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;

import javax.swing.JComponent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Create component to handle action field editors.
 * 
 *
 */
public class ActionConstraintEditorFactory implements FieldConstraintEditorFactory {

    public JComponent createEditor(Services services, PropertyValueHolder valueHolder)
    		throws Exception {
        return new DefaultActionFieldEditor(valueHolder);
    }

	public TableCellEditor createCellEditor(Services services, PropertyValueHolder valueHolder)
			throws Exception {
		return null;
	}

	public TableCellRenderer createCellRenderer(Services services, PropertyValueHolder valueHolder)
			throws Exception {
		return null;
	}
}
