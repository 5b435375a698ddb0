/*
 * Tabular result holding column names and string rows as two independent lists. A row's length is
 * not checked against the column count.
 */
package com.zenlatix.ds.common.dbmodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SQLWizardResultSet implements Serializable {

    private static final long serialVersionUID = 6549994581237961528L;
    
    private List columnNames;
    private List data;

    public SQLWizardResultSet() {
        columnNames = new ArrayList();
        data = new ArrayList();
    }

    public void addColumnName(String columnName) {
        columnNames.add(columnName);
    }
    
    public void addRow(String row[]) {
        data.add(row);
    }

    public String[] getColumnNames() {
        return (String[]) columnNames.toArray(new String[0]);
    }

    public String[][] getRowData() {
        // A new outer array is built on each call, but the row arrays inside it are the same ones
        // passed to addRow.
        return (String[][]) data.toArray(new String[0][0]);
    }
    
    public int getColumnCount() {
        return columnNames.size();
    }

    public int getRowCount() {
        return data.size();
    }
}
