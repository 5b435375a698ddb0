package com.zenlatix.ds.studio.pe;

import com.zenlatix.ds.gui.core.Services;

import javax.swing.JComponent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Create editor components correspond to field constraints.
 * 
 *
 */
public interface FieldConstraintEditorFactory {

    /**
     * Create a component to edit a list field.
     * 
     * @param services the service container.
     * @param valueHolder the value holder to edit.
     * @return a component for editing the list field.
     * @throws Exception if something wrong.
     */
    public JComponent createEditor(Services services,
            PropertyValueHolder valueHolder) throws Exception;

    /**
     * Create a table cell editor to edit a table field.
     * 
     * @param services the service container.
     * @param valueHolder the value holder to edit.
     * @return a table cell editor for editing the list field.
     * @throws Exception if something wrong.
     */
    public TableCellEditor createCellEditor(Services services,
            PropertyValueHolder valueHolder) throws Exception;

    /**
     * Create a table cell renderer to render a table field.
     * 
     * @param services the service container.
     * @param valueHolder the value holder to edit.
     * @return a table cell renderer for rendering the list field.
     * @throws Exception if something wrong.
     */
    public TableCellRenderer createCellRenderer(Services services,
            PropertyValueHolder valueHolder) throws Exception;
}
