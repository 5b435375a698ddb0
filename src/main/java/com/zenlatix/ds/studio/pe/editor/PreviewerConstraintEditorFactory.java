/*
 * Chooses a previewer editor from the runtime type of the holder's constraint. Text, XML schema
 * and table structure constraints each get their own editor, and every other constraint falls
 * through to the table previewer. The previewers are offered only as standalone editors; table
 * cell editing and rendering both return null.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.common.dp.constraint.FieldConstraint;
import com.zenlatix.ds.common.dp.constraint.internal.TableStructureConstraint;
import com.zenlatix.ds.common.dp.constraint.internal.TextPreviewerConstraint;
import com.zenlatix.ds.common.dp.constraint.internal.XMLSchemaPreviewerConstraint;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.pe.FieldConstraintEditorFactory;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;

import javax.swing.JComponent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class PreviewerConstraintEditorFactory implements FieldConstraintEditorFactory {
    public JComponent createEditor(Services services, PropertyValueHolder valueHolder) throws Exception {
        FieldConstraint constraint = valueHolder.getConstraint();
        
        // The checks run in order and the first match wins. The final else means an unexpected
        // constraint type still gets a table previewer rather than an error.
        if(constraint instanceof TextPreviewerConstraint) {
            return new TextPreviewerFieldEditor(valueHolder);
        } else if(constraint instanceof XMLSchemaPreviewerConstraint) {
            return new XmlSchemaPreviewerFieldEditor(valueHolder);
        } else if(constraint instanceof TableStructureConstraint) {
            return new TableStructurePreviewerFieldEditor(valueHolder);
        } else {
            return new TablePreviewerFieldEditor(valueHolder);
        }
    }

    public TableCellEditor createCellEditor(Services services, PropertyValueHolder valueHolder) throws Exception {
        // サポートしない
        return null;
    }

    public TableCellRenderer createCellRenderer(Services services, PropertyValueHolder valueHolder) throws Exception {
        // サポートしない
        return null;
    }
}
