/*
 * Builds Swing editors for Multi constraints in the property editor. createEditor picks a
 * standalone field editor from the constraint's style. createCellEditor returns a table cell
 * editor that always shows a combo box, and createCellRenderer returns null. Every editor here is
 * bound to the field from valueHolder.asField(), so edits land in that field, and the cell editor
 * reads its result back from it. A FillinMulti constraint lets the combo boxes accept typed text,
 * and radio-button editors get a shortcut manager that maps item values to shortcuts read from the
 * constraint.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.common.dp.constraint.FieldConstraint;
import com.zenlatix.ds.common.dp.constraint.FillinMulti;
import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.Multi;
import com.zenlatix.ds.gui.comp.fieldeditor.AutoCompletionComboBoxFieldEditor;
import com.zenlatix.ds.gui.comp.fieldeditor.ComboBoxFieldEditor;
import com.zenlatix.ds.gui.comp.fieldeditor.ListFieldEditor;
import com.zenlatix.ds.gui.comp.fieldeditor.RadioButtonFieldEditor;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.model.field.ListField;
import com.zenlatix.ds.studio.pe.ConstraintUtil;
import com.zenlatix.ds.studio.pe.FieldConstraintEditorFactory;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class MultiEditorFactory implements FieldConstraintEditorFactory {
    public JComponent createEditor(Services services, PropertyValueHolder valueHolder) throws Exception {
        // The cast throws ClassCastException if the holder's constraint is not a Multi.
        Multi multi = (Multi)valueHolder.getConstraint();
        
        switch (multi.getStyle()) {
        case Multi.STYLE_COMBOBOX:
            // The second argument is true only when the constraint is a FillinMulti; a plain Multi
            // gets a selection-only combo box.
            ComboBoxFieldEditor comboBoxEditor =
                new ComboBoxFieldEditor(
                    valueHolder.asField(), multi instanceof FillinMulti);
            return comboBoxEditor;
        case Multi.STYLE_RADIOBUTTON:
            // Shortcuts are collected once, when the manager is built, so it reflects the
            // constraint's items at the moment the editor is created.
            RadioButtonFieldEditor.ShortcutManager shortcutManager =
                new RadioButtonShortcutManager(valueHolder);

            RadioButtonFieldEditor radioButtonEditor =
                new RadioButtonFieldEditor(
                    valueHolder.asField(), shortcutManager);
            return radioButtonEditor;
        case Multi.STYLE_LIST:
            ListFieldEditor listEditor = new ListFieldEditor(valueHolder.asField());
            return listEditor;
        case Multi.STYLE_COMBOBOX_AUTOCOMP:
            AutoCompletionComboBoxFieldEditor autoComboBoxEditor =
                new AutoCompletionComboBoxFieldEditor(
                    valueHolder.asField(), multi instanceof FillinMulti);
            return autoComboBoxEditor;
        default:
            // Any style outside the four handled cases fails here instead of producing an editor.
            throw new IllegalArgumentException(
                "Unsupported style for Multi.: " + multi.getStyle());
        }
    }

    public TableCellEditor createCellEditor(Services services, PropertyValueHolder valueHolder)
        throws Exception {
        return new MultiCellEditor(services, valueHolder);
    }

    public TableCellRenderer createCellRenderer(Services services, PropertyValueHolder valueHolder) throws Exception {
        return null;
    }

    /**
     * Each call to getTableCellEditorComponent builds a new combo box on the same shared field,
     * and getCellEditorValue returns that field's value once the edit ends.
     */
    private class MultiCellEditor extends AbstractCellEditor implements TableCellEditor {
        private final ListField field;
        private final Services services;
        private final boolean editable;

        MultiCellEditor(Services services, PropertyValueHolder valueHolder) throws Exception {
            this.services = services;
            
            this.field = valueHolder.asField();

            FieldConstraint constraint = valueHolder.getConstraint();
            // Typing is allowed only when both conditions hold: the constraint is a FillinMulti
            // and it is editable. A plain Multi or a read-only FillinMulti gives a selection-only
            // combo box.
            editable =
                valueHolder.getConstraint() instanceof FillinMulti && constraint.isEditable();
        }

        public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
            ComboBoxFieldEditor editor = new ComboBoxFieldEditor(field, editable);
            // Borders are cleared on both the combo box and its inner editor component so the
            // widget fits flush inside the table cell.
            editor.setBorder(BorderFactory.createEmptyBorder());
            ComboBoxEditor comboBoxEditor = editor.getEditor();
            
            // getEditor may return null, hence the guard, and only a JComponent editor component
            // can take a border.
            if(comboBoxEditor != null) {
                Component comboBoxEditorComp = comboBoxEditor.getEditorComponent();
                if(comboBoxEditorComp instanceof JComponent) {
                    ((JComponent)comboBoxEditorComp).setBorder(BorderFactory.createEmptyBorder());
                }
            }

            return editor;
        }

        public Object getCellEditorValue() {
            return field.getValue();
        }
    }

    /**
     * Maps item values to shortcut strings and is filled once in the constructor. Items whose
     * shortcut is null are left out, so lookups for them return null.
     */
    private static class RadioButtonShortcutManager implements RadioButtonFieldEditor.ShortcutManager {
        private final PropertyValueHolder valueHolder;
        private final Multi multi;
        private final Map<String, String> shortcutMap;

        RadioButtonShortcutManager(PropertyValueHolder valueHolder) throws Exception {
            this.valueHolder = valueHolder;
            this.multi = (Multi)valueHolder.getConstraint();

            shortcutMap = new HashMap<String, String>();
            for(Item item : multi.getItems()) {
                String itemValue = item.getValue();
                String shortcut = multi.getShortcutForItem(itemValue);

                if(shortcut != null) {
                    shortcutMap.put(itemValue, shortcut);
                }
            }
        }

        /**
         * The radio buttons pass a display string, so ConstraintUtil.toValue converts it to the
         * item value before the map lookup. The method returns the shortcut found, or null when
         * none is mapped or the constraint has no items.
         */
        public String getShortcutForItem(String itemDisplayString) {
            try {
                for(Item item : multi.getItems()) {
                    String itemValue = ConstraintUtil.toValue(multi, itemDisplayString);

                    String shortcutForItem = shortcutMap.get(itemValue);
                    if(shortcutForItem != null) {
                        return shortcutForItem;
                    }
                }

                return null;
            } catch (Exception e) {
                // A conversion failure is logged through the package's studio log and treated as
                // having no shortcut, so the editor keeps working.
                Res
                    .studio()
                    .warn(
                        "Failed to get shortcut information for Multi. itemDisplayString="//$NON-NLS-1$
                            + itemDisplayString, e);
                
                return null;
            }
        }
    }
}
