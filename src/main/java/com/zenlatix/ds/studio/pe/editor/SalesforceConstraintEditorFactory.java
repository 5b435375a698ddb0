/*
 * Factory for the Salesforce constraint that returns a SalesforceFieldEditor for the field as its
 * standalone editor. It offers no table cell editor or renderer and returns null for both.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.pe.FieldConstraintEditorFactory;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;

import javax.swing.JComponent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class SalesforceConstraintEditorFactory
	implements FieldConstraintEditorFactory {

	public JComponent createEditor(Services services, PropertyValueHolder field)
		throws Exception {
		return new SalesforceFieldEditor(field);
	}

	public TableCellEditor createCellEditor(
		Services services,
		PropertyValueHolder field)
		throws Exception {
		return null;
	}

	public TableCellRenderer createCellRenderer(
		Services services,
		PropertyValueHolder field)
		throws Exception {
		return null;
	}

}
