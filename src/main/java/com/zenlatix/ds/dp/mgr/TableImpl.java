/*
 * Presents a table stored as flat string entries in a shared map under a base key. key::columns
 * lists the column keys joined by ::, key::rows holds the row count, and each cell lives at
 * key::row::<row>::column::<columnKey>. Column keys and the row count are read once in the
 * constructor and then kept in fields; setValues and insertRow update the count in both the field
 * and the map. Reads return values through the one ValueImpl passed in, so a value from getValue
 * is overwritten by the next call.
 */
package com.zenlatix.ds.dp.mgr;

import com.zenlatix.ds.dp.spi.Configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class TableImpl implements Configuration.Table {
    
    private final Map map;
    private final String key;  
    private final String prefix; 
    private String[] columns;
    private int rowCount;
    /**
     * Shared wrapper: every getValue call resets and returns this same object.
     */
    private final ValueImpl value;
    
    TableImpl(Map map, String key, ValueImpl value) {
        this.map = map;
        this.key = key;
        this.value = value;
        // For key t the prefix is t::row::, so row 2, column c is stored under
        // t::row::2::column::c.
        this.prefix = 
            new StringBuilder().append(key).append("::")
                 .append("row").append("::").toString();
        
        columns = loadColumnKeys();
        rowCount = loadRowCount();
    }
    
    public int getRowCount() {
        return rowCount; 
    }
    
    public String[] getColumnKeys() {
        return columns;
    }
    
    public Configuration.Value getValue(int rowIndex, int columnIndex) {
        // columnIndex indexes the column list loaded at construction; an index out of range throws
        // ArrayIndexOutOfBoundsException, and the row is not range-checked here.
        return getValue(rowIndex, columns[columnIndex]); 
    }
    
    public Configuration.Value getValue(int rowIndex, String columnKey) {
        // A cell with no entry yields a value whose isNull is true.
        return value.setValue(getRawString(rowIndex, columnKey));
    }
    
    public String getRawString(int rowIndex, int columnIndex) {
        return getRawString(rowIndex, columns[columnIndex]);
    }

    public String getRawString(int rowIndex, String columnKey) {
        return (String)map.get(new StringBuilder().append(prefix)
                .append(rowIndex).append("::").append("column")
                .append("::").append(columnKey).toString());
    }
        
    public String[][] toRawStringArray() {
        int columnCount = columns.length;
        String[][] values = new String[rowCount][columnCount];
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                values[i][j] = getRawString(i, columns[j]);
            }
        }
        
        return values;
    }
    
    public String[][] toStringArray() {
        int columnCount = columns.length;
        String[][] values = new String[rowCount][columnCount];
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                // Goes through getValue, so each cell is the value wrapper's toString text instead
                // of the raw map entry returned by toRawStringArray.
                values[i][j] = getValue(i, columns[j]).toString();
            }
        }
        
        return values;
    }
    
    /**
     * Row i, column j goes to the j-th known column key, or to the key String.valueOf(j) when a
     * row is wider than the column list; with columns [a, b], a third cell is stored under column
     * key 2.
     */
    public void setValues(String[][] values) {
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                for (int j = 0; j < values[i].length; j++) {
                    if (j < columns.length) {
                        setValue(i, columns[j], values[i][j]);
                    } else {
                        setValue(i, String.valueOf(j), values[i][j]);    
                    }
                }  
            }
            
            // delete old rows if those exist.
            for (int i = values.length; i < rowCount; i++) {
                // Runs for each row from values.length up to the old rowCount, so an old count of
                // 3 with one new row deletes rows 1 and 2. Known columns are removed first, then
                // numeric keys, stopping at the first cell that had no entry.
                String old = null;
                for (int j = 0; ; j++) {
                    if (j < columns.length) {
                        old = removeValue(i, columns[j]);
                    } else {
                        old = removeValue(i, String.valueOf(j));
                    }
                    if (old == null) break;
                }
            }
            this.rowCount = values.length;
        } else {
            // A null array sets the count to 0; the cell entries are left in the map.
            this.rowCount = 0;
        }
        
        // The new count is written under key::rows, so a later TableImpl over the same map reads
        // it; key::columns is not rewritten.
        map.put(new StringBuilder().append(key).append("::")
                .append("rows").toString(), String.valueOf(rowCount));
    }
    
    public void setValue(int rowIndex, int columnIndex, String value) {
        // Only existing rows can be set; the private overload below does no bounds check, and
        // setValues uses it to write rows beyond the old count.
        if (rowIndex >= rowCount || rowIndex < 0) {
            throw new ArrayIndexOutOfBoundsException(rowIndex);
        }
            
        setValue(rowIndex, columns[columnIndex], value);
    
    }
   
    private void setValue(int rowIndex, String columnKey, String value) {
        // Null is stored as an empty string, so a cell that was set never reads back as null.
        if (value == null) value = "";
        map.put(new StringBuilder().append(prefix).append(rowIndex).append("::")
          .append("column").append("::").append(columnKey).
          toString(), value);
    }
    
    public String removeValue(int rowIndex, int columnIndex) {
        if (rowIndex >= rowCount || rowIndex < 0) {
            throw new ArrayIndexOutOfBoundsException(rowIndex);
        }
        return removeValue(rowIndex, columns[columnIndex]);
    }
    
    private String removeValue(int rowIndex, String columnKey) {
        return (String)map.remove(new StringBuilder().append(prefix)
                .append(rowIndex).append("::").append("column").append("::")
                .append(columnKey).toString());
    }
    
    /**
     * Inserts an empty row and returns its index; a negative index becomes 0, and an index at or
     * past the new count appends. With 2 rows, insertRow(0) raises the count to 3, copies row 1 to
     * 2 and row 0 to 1, and blanks row 0; insertRow(7) returns 2.
     */
    public int insertRow(int rowIndex) {
        if (rowIndex < 0) rowIndex = 0;
        
        rowCount++;
        
        // update row count of the table
        map.put(new StringBuilder().append(key).append("::").append("rows")
                .toString(),
                String.valueOf(rowCount));
        
        if (rowIndex < rowCount) {
            // Copies run from the bottom up, so each row is moved before the row above overwrites
            // it.
            for (int i = rowCount - 2; i >= rowIndex; i--) {
                for (int j = 0; j < columns.length; j++) {
                    setValue(i + 1, columns[j], getValue(i, columns[j]).toString());
                }
            }
        } else {
            rowIndex = rowCount - 1;
        }
        
        for (int j = 0; j < columns.length; j++) {
            setValue(rowIndex, columns[j], "");       
        }
    
        return rowIndex;
    }
    
    public void swap(int rowIndexA, int rowIndexB) {
        if (rowIndexA >= rowCount || rowIndexA < 0) {
            throw new ArrayIndexOutOfBoundsException(rowIndexA);
        }
        if (rowIndexB >= rowCount || rowIndexB < 0) {
            throw new ArrayIndexOutOfBoundsException(rowIndexB);
        }
            
        String buf;
        for (int i = 0; i < columns.length; i++) {
            // buf holds row A's text as a String because the next getValue call reuses the shared
            // value object.
            buf = getValue(rowIndexA, columns[i]).toString();
            setValue(rowIndexA, columns[i], getValue(rowIndexB, columns[i]).toString());
            setValue(rowIndexB, columns[i], buf);
        }
    }
    
    private int loadRowCount() {
        String val = (String)map.get(new 
                StringBuilder().append(key).append("::").append("rows")
                    .toString());
        
        // A missing, empty or non-numeric count is read as 0.
        if (val == null || val.equals("")) return 0;
       
        try {
            return Integer.parseInt(val);
        } catch (Exception e) {
            return 0;
        }
    }
    
    private String[] loadColumnKeys() {
        String val = (String)map.get(new 
            StringBuilder().append(key).append("::").append("columns")
                .toString());
    
        if (val == null || val.equals("")) return new String[0];
        
        List list = new ArrayList();
        // StringTokenizer treats each ':' as a delimiter and drops empty tokens, so "a::b" and
        // "a:b" both give [a, b].
        StringTokenizer st = new StringTokenizer(val, "::");
        while (st.hasMoreTokens()) {
            list.add(st.nextToken());
        }
        
        return (String[])list.toArray(new String[0]);
    }
}
