/*
 * Provides editors for SQLFillin constraints. createEditor returns an SQLWizardFieldEditor
 * configured with the constraint's mode. Table cells use an ActionCellEditor that opens the
 * multi-line text dialog, titled with the constraint's label. createCellRenderer returns null.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.common.dp.constraint.MultipleLineFillin;
import com.zenlatix.ds.common.dp.constraint.SQLFillin;
import com.zenlatix.ds.gui.comp.celleditor.ActionCellEditor;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.pe.FieldConstraintEditorFactory;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;

import javax.swing.JComponent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class SQLFillinEditorFactory implements FieldConstraintEditorFactory {    
    public JComponent createEditor(Services services, PropertyValueHolder valueHolder)
        throws Exception {
        SQLFillin sqlFillin = (SQLFillin)valueHolder.getConstraint();

        return new SQLWizardFieldEditor(
            valueHolder, sqlFillin.getMode());
    }

    public TableCellEditor createCellEditor(Services services, PropertyValueHolder valueHolder)
        throws Exception {
        // The constraint is cast to MultipleLineFillin here only to read its label for the dialog
        // title. The dialog edits the value as plain multi-line text.
        MultipleLineFillin multipleLineFillin = (MultipleLineFillin)valueHolder.getConstraint();

        ActionCellEditor editor = new ActionCellEditor();
        editor.setAction(
            new MultipleLineFieldEditAction(services, multipleLineFillin.getLabel(), valueHolder));

        return editor;
    }

    public TableCellRenderer createCellRenderer(Services services, PropertyValueHolder valueHolder) throws Exception {
        return null;
    }
}
