/*
 * Provides editors for MultipleLineFillin constraints. For standalone use it returns a text area
 * bound to the holder's field, with editability taken from the constraint. In tables it returns an
 * ActionCellEditor whose action opens the MultipleLineFieldEditAction dialog, titled with the
 * constraint's label. createCellRenderer returns null.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.common.dp.constraint.MultipleLineFillin;
import com.zenlatix.ds.gui.comp.celleditor.ActionCellEditor;
import com.zenlatix.ds.gui.comp.fieldeditor.TextAreaFieldEditor;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.pe.FieldConstraintEditorFactory;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;

import javax.swing.JComponent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class MultipleLineFillinEditorFactory implements FieldConstraintEditorFactory {
    public JComponent createEditor(Services services, PropertyValueHolder valueHolder) throws Exception {
        MultipleLineFillin multipleLineFillin = (MultipleLineFillin)valueHolder.getConstraint();
        
        TextAreaFieldEditor editor = new TextAreaFieldEditor(valueHolder.asField());
        editor.setEditable(multipleLineFillin.isEditable());
        
        return editor;
    }

    public TableCellEditor createCellEditor(Services services, PropertyValueHolder valueHolder)
        throws Exception {
        MultipleLineFillin multipleLineFillin = (MultipleLineFillin)valueHolder.getConstraint();

        // The table cell holds no text editor of its own. Editing happens in the dialog, which
        // writes back through the value holder on OK.
        ActionCellEditor editor = new ActionCellEditor();
        editor.setAction(
            new MultipleLineFieldEditAction(services, multipleLineFillin.getLabel(), valueHolder));

        return editor;
    }

    public TableCellRenderer createCellRenderer(Services services, PropertyValueHolder valueHolder) throws Exception {
        return null;
    }
}
