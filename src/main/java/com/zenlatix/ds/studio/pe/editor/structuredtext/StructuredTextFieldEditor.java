/*
 * Panel that hosts one editing widget, either a text field or a combo box, and builds a matching
 * DefaultCellEditor around that same widget so it can also edit table cells. Subclasses supply
 * label, value access and enabling. The inner editors toggle editability and enabled state on the
 * widget held by the outer panel.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 構造化テキストで使用するフィールドEditor。
 */
public abstract class StructuredTextFieldEditor extends JPanel {

    /** 編集フィールド */
    private final JComponent field;
    /** 編集フィールドに対応するセルエディタ */
    private final DefaultCellEditor cellEditor;

    /**
     * コンストラクタ。
     * @param field 編集フィールド（JTextField または JComboBox）
     */
    public StructuredTextFieldEditor(final JComponent field) {

        this.field = field;

        // Only JTextField and JComboBox are supported; any other component throws before the panel
        // adds it.
        if (field instanceof JTextField) {
            this.cellEditor = new TextFieldCellEditor((JTextField) field);
        } else if (field instanceof JComboBox) {
            this.cellEditor = new ComboBoxCellEditor((JComboBox) field);
        } else {
            throw new IllegalArgumentException("Not supported JComponent.: " + field);
        }

        // The panel and the cell editor share one component instance.
        add(field);
    }

    /**
     * フィールドのラベルを取得。
     * @return ラベル
     */
    public abstract String getLabel();

    /**
     * フィールドの値セット。
     * @param obj セットする値
     */
    public abstract void setValue(Object obj);

    /**
     * フィールドの値取得。
     * @return フィールド値
     */
    public abstract Object getValue();

    /**
     * フィールドの有効・無効指定。
     * @param b true:有効 / false:無効
     */
    public abstract void setEnabled(boolean b);

    /**
     * フィールドを取得。
     * @return フィールド
     */
    public JComponent getField() {
        return this.field;
    }

    /**
     * セルエディタの取得。
     * @return セルエディタ
     */
    public DefaultCellEditor getDefaultCellEditor() {
        return this.cellEditor;
    }

    /**
     * テキストボックス編集用のCellEditor。
     */
    private class TextFieldCellEditor extends DefaultCellEditor implements FieldCellEditor {

        public TextFieldCellEditor(final JTextField tf) {
            super(tf);
        }

        /**
         * Uses the outer panel's field, the same text field this editor wraps, turning off both
         * editing and enabled state together.
         */
        public void setEnabled(final boolean b) {
            ((JTextField) field).setEditable(b);
            ((JTextField) field).setEnabled(b);
        }
    }

    /**
     * コンボボックス編集用のCellEditor。
     */
    private class ComboBoxCellEditor extends DefaultCellEditor implements FieldCellEditor {

        public ComboBoxCellEditor(final JComboBox cb) {
            super(cb);
        }

        /**
         * Same for the combo box: disabling also turns off its editable text part.
         */
        public void setEnabled(final boolean b) {
            ((JComboBox) field).setEditable(b);
            ((JComboBox) field).setEnabled(b);
        }
    }

    /**
     * セルエディタ用。編集フィールドの有効・無効を切り替える。
     */
    public interface FieldCellEditor {

        /**
         * Lets a caller toggle a cell editor's widget without knowing whether it wraps a text
         * field or a combo box.
         */
        public void setEnabled(boolean b);

    }
}
