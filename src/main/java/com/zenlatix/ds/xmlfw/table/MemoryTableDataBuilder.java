/*
 * Collects table rows in memory as Object arrays, with one slot per column type given at
 * construction, and wraps them in a MemoryTableData when getResult is called. Callers drive it as
 * a small state machine: startRow, then one column call per column in order, then endRow, which
 * stores the row and resets the cursor. endConstruction and startRow fail while a row is open, and
 * column and endRow fail when none is. Each column call checks the value against the type of the
 * column the cursor points at before storing it.
 */
package com.zenlatix.ds.xmlfw.table;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.xmlfw.table.TableDataBuilder;
import com.zenlatix.ds.common.xmlfw.table.TableDataType;
import com.zenlatix.ds.common.xmlfw.table.TableDataTypeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>MemoryTableDataBuilder</code>
 * 
 * Builds a MemoryTableData object of given column types.
 */
public class MemoryTableDataBuilder implements TableDataBuilder {

    /**
     * Type code per column; its length fixes the width of every row array.
     */
    private final int[] columnTypes;

    /**
     * Finished rows, each an Object[] in column order, passed as they are to the MemoryTableData
     * built by getResult.
     */
    private final List rows = new ArrayList();

    private Object[] currentRow;

    /**
     * Position the next column call writes to; it is 0 at the start of each row.
     */
    private int columnIndex;

    private boolean rowStarted = false;
    
    
    
    public MemoryTableDataBuilder(int[] columnTypes) {
        Assert.notNull(columnTypes, "ColumnTypes");
        this.columnTypes = columnTypes;
        this.currentRow = new Object[columnTypes.length];
    }


    public int[] getColumnTypes() {
        return this.columnTypes;
    }


    public void startConstruction() {}


    public void endConstruction() {
        checkRowNotStarted();
    }


    public void startRow() {
        checkRowNotStarted();
        rowStarted = true;
    }


    public void endRow() {
        checkRowStarted();
        // Columns never set in the row stay null, because endRow does not check that the cursor
        // reached the last column.
        addRow();
    }


    private void addRow() {
        rows.add(currentRow);
        // A fresh array is needed because the previous one now belongs to rows; reusing it would
        // overwrite the row just stored.
        currentRow = new Object[columnTypes.length];
        columnIndex = 0;
        rowStarted = false;
    }


    public void column(Object value) {
        checkRowStarted();
        // Null passes for any column type. A non-null value is checked first, so a rejected value
        // leaves the cursor where it was.
        if (value != null)
            TableDataTypeUtil.checkDataType(columnTypes[columnIndex], value);
        currentRow[columnIndex] = value;
        columnIndex++;
    }


    public void column(boolean value) {
        checkRowStarted();
        // Primitive overloads demand an exact type match, so column(int) on a TYPE_LONG column
        // throws rather than widening. The check comes before the store, so on failure columnIndex
        // does not advance.
        if (columnTypes[columnIndex] != TableDataType.TYPE_BOOLEAN) {
            throw new IllegalStateException(
                    "Failed to set boolean data. Type of current column is " +
                            TableDataTypeUtil.toString(columnTypes[columnIndex]));
        }
        currentRow[columnIndex++] = Boolean.valueOf(value);
    }


    public void column(byte value) {
        checkRowStarted();
        if (columnTypes[columnIndex] != TableDataType.TYPE_BYTE) {
            throw new IllegalStateException(
                    "Failed to set byte data. Type of current column is " +
                            TableDataTypeUtil.toString(columnTypes[columnIndex]));
        }
        currentRow[columnIndex++] = Byte.valueOf(value);
    }


    public void column(double value) {
        checkRowStarted();
        if (columnTypes[columnIndex] != TableDataType.TYPE_DOUBLE) {
            throw new IllegalStateException(
                    "Failed to set double data. Type of current column is " +
                            TableDataTypeUtil.toString(columnTypes[columnIndex]));
        }
        currentRow[columnIndex++] = Double.valueOf(value);        
    }


    public void column(float value) {
        checkRowStarted();
        if (columnTypes[columnIndex] != TableDataType.TYPE_FLOAT) {
            throw new IllegalStateException(
                    "Failed to set float data. Type of current column is " +
                            TableDataTypeUtil.toString(columnTypes[columnIndex]));
        }
        currentRow[columnIndex++] = Float.valueOf(value);
    }


    public void column(int value) {
        checkRowStarted();
        if (columnTypes[columnIndex] != TableDataType.TYPE_INT) {
            throw new IllegalStateException(
                    "Failed to set int data. Type of current column is " +
                            TableDataTypeUtil.toString(columnTypes[columnIndex]));
        }
        currentRow[columnIndex++] = Integer.valueOf(value);
    }


    public void column(long value) {
        checkRowStarted();
        if (columnTypes[columnIndex] != TableDataType.TYPE_LONG) {
            throw new IllegalStateException(
                    "Failed to set long data. Type of current column is " +
                            TableDataTypeUtil.toString(columnTypes[columnIndex]));
        }
        currentRow[columnIndex++] = Long.valueOf(value);        
    }


    public void column(short value) {
        checkRowStarted();
        if (columnTypes[columnIndex] != TableDataType.TYPE_SHORT) {
            throw new IllegalStateException(
                    "Failed to set short data. Type of current column is " +
                            TableDataTypeUtil.toString(columnTypes[columnIndex]));
        }
        currentRow[columnIndex++] = Short.valueOf(value);        
    }


    public void setProducerThreadException(Throwable cause) {
        throw new UnsupportedOperationException(
                "setThrowable() is not supported in NON-PSP mode.");
    }


    /**
     * Each call wraps the same columnTypes array and rows list in a new MemoryTableData.
     */
    public Object getResult() {
        return new MemoryTableData(this.columnTypes, this.rows);
    }


    private void checkRowStarted() {
        if (!rowStarted) {
            throw new IllegalArgumentException("Row is not started.");
        }
    }


    private void checkRowNotStarted() {
        if (rowStarted) {
            throw new IllegalStateException("Row is started.");
        }
    }
}
