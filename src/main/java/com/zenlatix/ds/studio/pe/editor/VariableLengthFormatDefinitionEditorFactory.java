/*
 * Supplies the property editor for a variable-length format definition as a standalone component:
 * a link-button panel that opens a wizard. Both table-cell hooks return null, so no cell editor or
 * renderer is provided for table use.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.pe.FieldConstraintEditorFactory;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;

import javax.swing.JComponent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class VariableLengthFormatDefinitionEditorFactory implements FieldConstraintEditorFactory {

    public JComponent createEditor(Services service, PropertyValueHolder valueHolder) throws Exception {
        return new VariableLengthFormatDefinitionFieldEditor(valueHolder);
    }

    public TableCellEditor createCellEditor(Services service, PropertyValueHolder valueHolder) throws Exception {
        return null;
    }

    public TableCellRenderer createCellRenderer(Services service, PropertyValueHolder valueHolder) throws Exception {
        return null;
    }
}
