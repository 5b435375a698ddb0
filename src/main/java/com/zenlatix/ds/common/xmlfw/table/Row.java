package com.zenlatix.ds.common.xmlfw.table;

/**
 * One row of table data: its columns in order.
 */
public final class Row {

    private final Column[] columns;

    public Row(Column[] columns) {
        if (columns == null) {
            throw new IllegalArgumentException("Columns cannot be null.");
        }
        // The given array is kept, not copied, so later changes to it show in this row. An empty
        // array is allowed.
        this.columns = columns;
    }

    public int getColumnCount() {
        return columns.length;
    }

    public Column getColumn(int index) {
        // An index outside 0..getColumnCount()-1 throws ArrayIndexOutOfBoundsException.
        return columns[index];
    }

    /**
     * @return the data of each column, in column order
     */
    public Object[] getColumnValues() {
        Object[] ret = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            ret[i] = columns[i].getData();
        }
        return ret;
    }
}
