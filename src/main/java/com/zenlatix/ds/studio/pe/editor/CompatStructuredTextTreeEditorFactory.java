/*
 * Supplies the structured-text tree editor for a property: createEditor builds a new editor on the
 * given value holder, and no table cell editor or renderer is offered.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.pe.FieldConstraintEditorFactory;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;

import javax.swing.JComponent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class CompatStructuredTextTreeEditorFactory implements
		FieldConstraintEditorFactory {

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.studio.pe.FieldConstraintEditorFactory#createEditor(com.zenlatix.ds.gui.core.Services, com.zenlatix.ds.studio.pe.PropertyValueHolder)
	 */
	public JComponent createEditor(Services services,
			PropertyValueHolder valueHolder) throws Exception {
		
		// The services argument is not passed on; the editor installs its renderer only when its
		// Serviceable init is called with services.
		return new CompatStructuredTextTreeConfigElementFieldEditor(valueHolder);
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.studio.pe.FieldConstraintEditorFactory#createCellEditor(com.zenlatix.ds.gui.core.Services, com.zenlatix.ds.studio.pe.PropertyValueHolder)
	 */
	public TableCellEditor createCellEditor(Services services,
			PropertyValueHolder valueHolder) throws Exception {
		
		// Null means no table cell editor is offered, so callers must handle a null result.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.studio.pe.FieldConstraintEditorFactory#createCellRenderer(com.zenlatix.ds.gui.core.Services, com.zenlatix.ds.studio.pe.PropertyValueHolder)
	 */
	public TableCellRenderer createCellRenderer(Services services,
			PropertyValueHolder valueHolder) throws Exception {
		
		// Likewise null: no table cell renderer is supplied for this property.
		return null;
	}


}
