/*
 * Shows one row per IN parameter: a numbered label and a cell for the column name. The names are
 * held in a String array owned by a private two-column model. The constructor sizes that array to
 * the parameter count and puts an editable combo box of the input column names on column 1.
 * getColumnNames hands back the array in row order.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * IN パラメータごとに、値を取り出すカラム名を設定する表です。
 * <p>
 * 1 列目は IN パラメータ名、2 列目は入力データのカラム名から選ぶか直接入力するカラム名です。
 */
class InParameterSettingTable extends JTable {

    private final InParameterSettingTableModel tableModel;

    /**
     * @param paramCount IN パラメータの数（行数）
     * @param columnNames 選択候補のカラム名
     */
    InParameterSettingTable(final int paramCount, final String[] columnNames) {
        tableModel = new InParameterSettingTableModel(paramCount);
        setModel(tableModel);
        // The model addresses columns by index (0 is the label, 1 the name), so reordering is
        // turned off.
        getTableHeader().setReorderingAllowed(false);

        final JComboBox combo = new JComboBox(columnNames);
        combo.setEditable(true);
        // Column 1 exists here only because setModel above built the column model from the
        // two-column model.
        getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(combo));
    }

    /**
     * 行の順に設定されたカラム名を返します。未設定の行は null です。
     * @return カラム名の配列
     */
    String[] getColumnNames() {
        // Returns a copy, so changing the returned array does not alter the rows shown.
        return tableModel.values.clone();
    }

    private static class InParameterSettingTableModel extends AbstractTableModel {

        private final String[] values;

        InParameterSettingTableModel(final int paramCount) {
            values = new String[paramCount];
        }

        public int getRowCount() {
            return values.length;
        }

        public int getColumnCount() {
            return 2;
        }

        public String getColumnName(final int column) {
            // The header reuses the parameter label pattern with an empty argument and trims away
            // the leftover spacing.
            return column == 0 ? Res.getString(LocalKeys.COLUMN_NAME_CONFIG_PARAMETER_LABEL, new String[] { "" })
                    .trim() : Res.getString(LocalKeys.COLUMN_NAME_CONFIG_EXAMPLE_LABEL_COLUMN_NAME);
        }

        public Object getValueAt(final int row, final int column) {
            if (column == 0) {
                // Labels are numbered from 1: row 0 is formatted with "1".
                return Res.getString(LocalKeys.COLUMN_NAME_CONFIG_PARAMETER_LABEL,
                        new String[] { String.valueOf(row + 1) });
            }
            return values[row];
        }

        public boolean isCellEditable(final int row, final int column) {
            return column == 1;
        }

        public void setValueAt(final Object value, final int row, final int column) {
            final String s = value == null ? null : value.toString();
            // An empty string is stored as null, so a cleared cell and an untouched one read the
            // same.
            values[row] = (s == null || s.length() == 0) ? null : s;
            fireTableCellUpdated(row, column);
        }
    }
}
