/*
 * Wraps a TableDataBuilder so that a row can be abandoned before it reaches the wrapped builder.
 * When clearable is set, startRow only opens a buffer, and each column call stores a lambda that
 * replays its value. endRow then replays the buffer into the wrapped builder between that
 * builder's own startRow and endRow. clearRow discards the buffer and closes the row.
 * Construction, result and column-type calls always go straight through.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common;

import com.zenlatix.ds.common.xmlfw.table.TableDataBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * A TableDataBuilder which, when row clearing is on, keeps the columns of the current row until
 * {@link #endRow()}, so that {@link #clearRow()} can drop a row which failed half-way. With row
 * clearing off, every call goes straight to the wrapped builder.
 */
class RowClearableTableDataBuilder implements TableDataBuilder {

    private final TableDataBuilder builder;

    private final boolean clearable;

    /**
     * This holds the replays for the current row only, and the same list is reused for every row.
     */
    private final List<ColumnWriter> row = new ArrayList<ColumnWriter>();

    private interface ColumnWriter {
        void write(TableDataBuilder b) throws Exception;
    }

    /**
     * True from startRow until endRow or clearRow, in clearable mode only. While it is false,
     * column calls go straight to the wrapped builder.
     */
    private boolean inRow;

    RowClearableTableDataBuilder(TableDataBuilder builder, boolean clearable) {
        this.builder = builder;
        this.clearable = clearable;
    }

    /**
     * Drops the columns of the current row; the row is not written.
     */
    void clearRow() {
        row.clear();
        inRow = false;
    }

    public int[] getColumnTypes() {
        return builder.getColumnTypes();
    }

    public void startConstruction() throws Exception {
        builder.startConstruction();
    }

    public void setProducerThreadException(Throwable t) {
        builder.setProducerThreadException(t);
    }

    public void startRow() throws Exception {
        if (clearable) {
            // Clearing here drops the leftovers of a row that was started but neither ended nor
            // cleared.
            row.clear();
            inRow = true;
        } else {
            builder.startRow();
        }
    }

    public void column(boolean data) throws Exception {
        // The primitive value is captured by value, so what is written is the value at call time.
        if (clearable && inRow) row.add(b -> b.column(data)); else builder.column(data);
    }

    public void column(byte data) throws Exception {
        if (clearable && inRow) row.add(b -> b.column(data)); else builder.column(data);
    }

    public void column(double data) throws Exception {
        if (clearable && inRow) row.add(b -> b.column(data)); else builder.column(data);
    }

    public void column(float data) throws Exception {
        if (clearable && inRow) row.add(b -> b.column(data)); else builder.column(data);
    }

    public void column(int data) throws Exception {
        if (clearable && inRow) row.add(b -> b.column(data)); else builder.column(data);
    }

    public void column(long data) throws Exception {
        if (clearable && inRow) row.add(b -> b.column(data)); else builder.column(data);
    }

    public void column(short data) throws Exception {
        if (clearable && inRow) row.add(b -> b.column(data)); else builder.column(data);
    }

    public void column(Object data) throws Exception {
        // The lambda keeps a reference, so a mutable object changed before endRow is written in
        // its changed state.
        if (clearable && inRow) row.add(b -> b.column(data)); else builder.column(data);
    }

    public void endRow() throws Exception {
        if (clearable) {
            if (!inRow) {
                // After clearRow, endRow does nothing. For example, startRow, column(1), clearRow,
                // endRow writes no row.
                return;
            }
            // The wrapped builder sees startRow only here, so an abandoned row never opens a row
            // in it.
            builder.startRow();
            for (ColumnWriter column : row) {
                column.write(builder);
            }
            builder.endRow();
            // This runs only after the whole row replays. If a column write throws, the buffer and
            // inRow are left as they were.
            clearRow();
        } else {
            builder.endRow();
        }
    }

    public void endConstruction() throws Exception {
        builder.endConstruction();
    }

    public Object getResult() {
        return builder.getResult();
    }
}
