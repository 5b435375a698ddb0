/*
 * Shows the wizard model's selected columns as a two-column grid. The first column holds a
 * read-only qualified column name on a gray label; the second holds an editable value whose header
 * text depends on the statement type. The table listens to the model: selectedColumnChanged
 * replaces the rows with the model's current SelectedColumn array, and statementTypeChanged swaps
 * the header texts. Edits in the value column go straight into SelectedColumn.setValue, which
 * notifies that column's own listener.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import java.awt.Component;
import java.awt.SystemColor;
import java.io.Serializable;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

//
// 選択カラムテーブルクラス
//
class SelectedColumnTable extends JTable implements SelectedColumnModelListener,
                                                    StatementTypeModelListener {

    /**
     * Index 0 is the qualified column name and index 1 is the value; the table model and the
     * TableColumns are both keyed by these.
     */
    private static final int INDEX_FIRST = 0;
    private static final int INDEX_SECOND = 1;

    /**
     * Header text pairs by statement type, in the order SELECT, INSERT, UPDATE. They are filled
     * from resources once, when the class loads.
     */
    private static final String[][] columnNamesArray = {
        // SELECT文の場合
        {Res.getString(LocalKeys.SELECTED_SELECT_COLUMN_FIRST),
         Res.getString(LocalKeys.SELECTED_SELECT_COLUMN_SECOND)},
        // INSERT文の場合
        {Res.getString(LocalKeys.SELECTED_INSERT_COLUMN_FIRST),
         Res.getString(LocalKeys.SELECTED_INSERT_COLUMN_SECOND)},
        // UPDATE文の場合
        {Res.getString(LocalKeys.SELECTED_UPDATE_COLUMN_FIRST),
         Res.getString(LocalKeys.SELECTED_UPDATE_COLUMN_SECOND)}
    };

    /**
     * The header pair in use; its length also sets the table model's column count.
     */
    private String[] columnNames;
    /**
     * Kept so changeHeaderValues can relabel and re-add the same column objects.
     */
    private TableColumn firstColumn;
    private TableColumn secondColumn;

    //
    // コンストラクタ
    //
    SelectedColumnTable() {
        this(SQLWizardModel.TYPE_SELECT);
    }

    SelectedColumnTable(final int statementType) {
        // Must run first, because the table model's column count and the header values set in
        // createColumnModel both read columnNames.
        setupColumnNames(statementType);
        setModel(new SelectedColumnTableModel());
        setColumnModel(createColumnModel());
        getTableHeader().setReorderingAllowed(false);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    //
    // テーブルのセルが編集可能か否かを返す
    //
    public boolean isCellEditable(final int row, final int column) {
        // 先頭のカラムはカラム名なので編集不可
        if (column == INDEX_FIRST) {
            return false;
        }
        return true;
    }

    /**
     * A DELETE type leaves the current header pair in place; any type not listed throws
     * IllegalArgumentException.
     */
    private void setupColumnNames(final int statementType) {
        switch (statementType) {
        case SQLWizardModel.TYPE_SELECT:
            columnNames = columnNamesArray[0];
            break;
        case SQLWizardModel.TYPE_INSERT:
            columnNames = columnNamesArray[1];
            break;
        case SQLWizardModel.TYPE_UPDATE:
            columnNames = columnNamesArray[2];
            break;
        case SQLWizardModel.TYPE_DELETE:
            break;
        default:
            throw new IllegalArgumentException("unknown statementType: " + statementType);
        }
    }

    //
    // カラムモデルを作成する
    //
    private TableColumnModel createColumnModel() {
        final TableColumnModel columnModel = new DefaultTableColumnModel();

        // カラム名
        firstColumn = new TableColumn(INDEX_FIRST);
        // The name column prefers 200 pixels and uses the gray label renderer; the value column
        // keeps the defaults.
        firstColumn.setPreferredWidth(200);
        firstColumn.setHeaderValue(columnNames[INDEX_FIRST]);
        firstColumn.setCellRenderer(new SelectedColumnNameCellRenderer());

        // 値
        secondColumn = new TableColumn(INDEX_SECOND);
        secondColumn.setHeaderValue(columnNames[INDEX_SECOND]);

        // カラムをモデルに追加する
        columnModel.addColumn(firstColumn);
        columnModel.addColumn(secondColumn);

        return columnModel;
    }

    //
    // ヘッダの値を変更する
    //
    private void changeHeaderValues() {
        final TableColumnModel columnModel = getColumnModel();

        // Removing and re-adding the same columns makes the column model fire events, so the
        // header repaints with the new text; widths already set on the columns are kept.
        columnModel.removeColumn(firstColumn);
        columnModel.removeColumn(secondColumn);

        firstColumn.setHeaderValue(columnNames[INDEX_FIRST]);
        secondColumn.setHeaderValue(columnNames[INDEX_SECOND]);

        columnModel.addColumn(firstColumn);
        columnModel.addColumn(secondColumn);
    }

    private SelectedColumnTableModel getSelectedColumnTableModel() {
        return (SelectedColumnTableModel) getModel();
    }

    /**
     * Replaces the rows wholesale with the model's array, which setData holds by reference rather
     * than copying.
     */
    public void selectedColumnChanged(final SQLWizardModelEvent event) {
        final SQLWizardModel model = event.getModel();
        final SelectedColumn[] selectedColumns = model.getSelectedColumns();
        getSelectedColumnTableModel().setData(selectedColumns);
    }

    /**
     * Changes only the header text; the rows stay as they are.
     */
    public void statementTypeChanged(final SQLWizardModelEvent e) {
        final SQLWizardModel model = e.getModel();
        final int statementType = model.getStatementType();

        setupColumnNames(statementType);
        changeHeaderValues();
    }

    //
    // 選択カラムテーブルモデルクラス
    //
    private class SelectedColumnTableModel extends AbstractTableModel {

        /**
         * Null until the first setData; getRowCount reports that as zero rows.
         */
        private SelectedColumn[] selectedColumns;

        SelectedColumnTableModel()
        {
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            if (selectedColumns == null) {
                return 0;
            }
            return selectedColumns.length;
        }

        public Object getValueAt(final int row, final int col) {
            // A null entry in the array shows as an empty row and ignores edits.
            final SelectedColumn selectedColumn = selectedColumns[row];
            if (selectedColumn == null) {
                return null;
            }
            switch (col) {
            case INDEX_FIRST:
                return selectedColumn.getColumnNameWithTableName();
            case INDEX_SECOND:
                return selectedColumn.getValue();
            default:
                // Only two columns exist, so any other index is rejected.
                throw new IllegalArgumentException("unknown col index: " + col);
            }
        }

        public void setValueAt(final Object value, final int row, final int col) {
            final SelectedColumn selectedColumn = selectedColumns[row];
            if (selectedColumn == null) {
                return;
            }
            if (col == INDEX_FIRST) {
                return;
            }
            // Assumes the editor hands back a String. The value goes to the SelectedColumn, whose
            // listener is told of the change.
            selectedColumn.setValue((String) value);
        }

        void setData(final SelectedColumn[] selectedColumns) {
            this.selectedColumns = selectedColumns;
            // Tells the table that all rows may have changed, so it rereads the row count and
            // every cell.
            fireTableDataChanged();
        }

    }

    //
    // カラム名セルレンダラー
    //
    private class SelectedColumnNameCellRenderer implements TableCellRenderer, Serializable {

        public Component getTableCellRendererComponent(final JTable table,
                                                       final Object value,
                                                       final boolean isSelected,
                                                       final boolean hasFocus,
                                                       final int row,
                                                       final int col) {
            // Builds a new opaque label on each call. isSelected and hasFocus are not used, so
            // name cells keep the control color even in selected rows.
            final JLabel label = new JLabel();
            label.setBorder(new EmptyBorder(0, 5, 0, 5));
            label.setText((String) value);
            label.setOpaque(true);
            label.setBackground(SystemColor.control);
            return label;
        }

    }

}
