/*
 * Provides password editors for PasswordFillin constraints. Forms get a password field on the
 * holder's field. Tables get an editor on the field from cloneField, plus a renderer that shows
 * asterisks. The renderer never displays the value itself; it decrypts the stored value once, at
 * construction, only to count its characters.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.common.dp.constraint.PasswordFillin;
import com.zenlatix.ds.common.fw.util.Crypto;
import com.zenlatix.ds.gui.comp.fieldeditor.PasswordFieldFieldEditor;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.model.field.ListField;
import com.zenlatix.ds.studio.pe.FieldConstraintEditorFactory;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;
import com.l2fprod.common.swing.renderer.DefaultCellRenderer;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class PasswordFillinEditorFactory implements FieldConstraintEditorFactory {
    public JComponent createEditor(Services services, PropertyValueHolder valueHolder) throws Exception {
    	PasswordFillin passwordFillin = (PasswordFillin)valueHolder.getConstraint();
    	
        // Editability here comes from the PasswordFillin constraint, whereas the cell editor uses
        // valueHolder.isEditable().
        PasswordFieldFieldEditor c = new PasswordFieldFieldEditor(valueHolder.asField(), true, true);
        c.setEditable(passwordFillin.isEditable());

        return c;
    }

    public TableCellEditor createCellEditor(Services services, PropertyValueHolder valueHolder) throws Exception {
        return new PasswordFillinCellEditor(valueHolder);
    }

    public TableCellRenderer createCellRenderer(Services services, PropertyValueHolder valueHolder) throws Exception {
        return new PasswordFillinCellRenderer(valueHolder);
    }

    /**
     * Built once and reused for every edit of the cell. The value read back in getCellEditorValue
     * comes from the field returned by cloneField, not from the value argument.
     */
    private class PasswordFillinCellEditor extends AbstractCellEditor implements TableCellEditor {
        private final ListField field;
        private final PasswordFieldFieldEditor editor;

        PasswordFillinCellEditor(PropertyValueHolder valueHolder) throws Exception {
            field = valueHolder.cloneField();
            editor = new PasswordFieldFieldEditor(field, true, true);
            editor.setBorder(BorderFactory.createEmptyBorder());
            editor.setEditable(valueHolder.isEditable());
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            return editor;
        }

        public Object getCellEditorValue() {
            return field.getValue();
        }
    }
    
    private class PasswordFillinCellRenderer extends DefaultCellRenderer implements TableCellRenderer {
        /**
         * The number of asterisks to draw. It is fixed when the renderer is built and is not
         * updated from the value passed to getTableCellRendererComponent.
         */
        private int characterCount;
        
        PasswordFillinCellRenderer(PropertyValueHolder valueHolder) throws Exception {
            String value = valueHolder.getValue();
            
            // A null value renders as empty text. Otherwise the decrypted text's length is used;
            // for example, a value that decrypts to "secret" gives 6 and renders as six asterisks.
            if(value == null) {
                characterCount = 0;
            } else {
                String plainText = null;
                
                try {
                    plainText = Crypto.decrypt(value);
                } catch(Exception e) {
                    // 復号に失敗した場合は、そのまま
                    plainText = value;
                }
                
                characterCount = plainText.length();
            }
        }
        
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            // The parent renderer prepares the label for the cell, and its text is then replaced
            // by characterCount asterisks.
            JLabel comp = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            
            StringBuilder sb = new StringBuilder();
            for(int i = 0; i < characterCount; i++) {
                sb.append("*");
            }
            
            comp.setText(sb.toString());
            return comp;
        }
    }
}
