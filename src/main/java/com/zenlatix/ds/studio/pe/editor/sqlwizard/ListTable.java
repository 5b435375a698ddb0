/*
 * Provides a read-only, single-selection JTable with a fully transparent grid, paired with an
 * inner model that lists SelectedColumn objects in a single column. Every constructor ends in
 * initGUI, so these settings hold however the table was built. The no-argument and column-model
 * constructors install a fresh DefaultListTableModel. The others keep the model they are given,
 * and unless that model is a DefaultListTableModel, getDefaultModel returns null and
 * setDefaultListTableModelData does nothing. Each row shows its column through
 * getColumnNameWithTableName, and every mutator of the model fires a full data-changed event.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import java.awt.Color;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

class ListTable extends JTable {

    /**
     * 테이블의 구분선 수직, 수평 모두 투명한 색
     */
    private static final Color GRID_COLOR = new Color(0, 0, 0, 0);
    /**
     * Its length sets the model's column count. A second name here would also need a case in
     * getValueAt, which throws for any index but 0.
     */
    private static final String[] DEFAULT_COLUMNS = { Res.getString(LocalKeys.LIST_COLUMN_DEFAULT) };

    ListTable() {
        super();

        TableModel model = new DefaultListTableModel();
        TableColumnModel columnModel = createDefaultListTableColumnModel();
        // The model is set before the column model. With the JTable default constructor, setModel
        // rebuilds columns from the model, and setColumnModel afterwards replaces them with the
        // column carrying the DEFAULT_COLUMNS header.
        this.setModel(model);
        this.setColumnModel(columnModel);

        initGUI();
    }

    /**
     * @precondition
     *      rowData != null
     *      columnNames != null
     */
    ListTable(Object[][] rowData, Object[] columnNames) {
        // JTable wraps these arrays in a model of its own, so getDefaultModel returns null for a
        // table built this way.
        super(rowData, columnNames);

        initGUI();
    }

    ListTable(TableModel model) {
        super(model);

        initGUI();
    }

    ListTable(TableColumnModel columnModel) {
        super();

        TableModel model = new DefaultListTableModel();
        // As in the no-argument constructor, the given column model goes in after the model so
        // that it is not replaced by columns built from the model.
        this.setModel(model);
        this.setColumnModel(columnModel);

        initGUI();
    }

    /**
     * @precondition
     *      TableModel과 TableColumnModel이 Null이 아니어야 한다.
     */
    ListTable(TableModel model, TableColumnModel columnModel) {
        super(model, columnModel);

        initGUI();
    }

    /**
     * Table에 대한 기본적인 설정, single selection과 Grid Color 를 설정한다.
     */
    private void initGUI() {
        /* Table 의 경우에는 single selection 모드만 설정해 놓는다. */
        this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        setGridColor(GRID_COLOR);
    }

    /**
     * Table 안의 셀은 수정할 수 없다. (항상 false)
     */
    @Override
    public boolean isCellEditable(int row, int columnIndex) {
        return false;
    }

    void setDefaultListTableModelData(final SelectedColumn[] selectedColumns) {
        DefaultListTableModel model = getDefaultModel();
        // This call does nothing when another model is in use, for example one built from arrays.
        // The array must be non-null, since Arrays.asList throws NullPointerException on a null
        // array.
        if (model != null) {
            model.setSelectedColumns(selectedColumns);
        }
    }

    /**
     * @return Model이 DefaultListTableModel의 형태가 아닌 경우에는 NULL을 반환.
     */
    DefaultListTableModel getDefaultModel() {
        if (!(getModel() instanceof DefaultListTableModel)) {
            return null;
        }
        return (DefaultListTableModel) getModel();
    }

    /**
     * 첫번째 컬럼 한 개만 가지는 기본 ColumnModel을 생성한다.
     */
    private TableColumnModel createDefaultListTableColumnModel() {
        // Model index 0 is the only column DefaultListTableModel serves.
        TableColumn col = new TableColumn(0);
        col.setHeaderValue(DEFAULT_COLUMNS[0]);
        TableColumnModel columnModel = new DefaultTableColumnModel();
        columnModel.addColumn(col);

        return columnModel;
    }

    /**
     * SelectedColumn 목록을 한 개의 컬럼으로 보여주는 TableModel.
     */
    class DefaultListTableModel extends AbstractTableModel {

        /**
         * Holds the rows in display order. setSelectedColumns replaces the whole list, and the
         * other mutators change it in place.
         */
        private List selectedColumnList = new LinkedList();

        public int getColumnCount() {
            return DEFAULT_COLUMNS.length;
        }

        public int getRowCount() {
            return selectedColumnList.size();
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            // LinkedList.get walks the list, and an index outside 0 to size-1 throws
            // IndexOutOfBoundsException. A null entry, which addRow accepts, yields a null cell.
            SelectedColumn column = (SelectedColumn) selectedColumnList.get(rowIndex);
            if (column == null) {
                return null;
            }

            switch (columnIndex) {
            case 0:
                return column.getColumnNameWithTableName();
            default:
                throw new IllegalArgumentException("unknown col index: " + columnIndex);
            }
        }

        void setSelectedColumns(final SelectedColumn[] selectedColumns) {
            // The array is copied into a LinkedList because the fixed-size list from Arrays.asList
            // would reject the later add and remove calls, and because writes to the caller's
            // array would otherwise show through.
            selectedColumnList = new LinkedList(Arrays.asList(selectedColumns));
            fireTableDataChanged();
        }

        SelectedColumn getSelectedColumnAt(int rowIndex) {
            return (SelectedColumn) selectedColumnList.get(rowIndex);
        }

        void removeRow(int rowIndex) {
            // rowIndex is an int, so remove(int) is chosen and the row is removed by position, not
            // by value.
            selectedColumnList.remove(rowIndex);
            fireTableDataChanged();
        }

        void removeAllRow() {
            selectedColumnList.clear();
            fireTableDataChanged();
        }

        /**
         * Appends at the end without checking for duplicates or null.
         */
        void addRow(SelectedColumn selectedColumn) {
            selectedColumnList.add(selectedColumn);
            fireTableDataChanged();
        }
    }
}
