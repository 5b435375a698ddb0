/*
 * Describes a table-shaped parameter: an ordered list of uniquely keyed columns, a table
 * constraint, an optional loader for initial rows, the rows currently stored in the configuration,
 * and a pending grid of new values. Columns keep insertion order, so a column's index matches its
 * position in getColumns.
 */
package com.zenlatix.ds.dp.spi;

import com.zenlatix.ds.common.dp.constraint.DuplicatedKeyException;
import com.zenlatix.ds.common.dp.constraint.TableConstraint;
import com.zenlatix.ds.common.fw.Assert;

import java.util.Iterator;
import java.util.LinkedList;

public class TableParameter extends ParameterObject {

    private static final long serialVersionUID = -5810410443334843522L;

    private final TableConstraint constraint;
    /**
     * Holds TableColumn instances in insertion order; addColumn is the only path that adds to it,
     * so the keys here stay unique.
     */
    private LinkedList list = new LinkedList();
    private TableInitialValueLoader initialValueLoader;

    private String[][] newValues;

    public TableParameter(String key, TableConstraint constraint) {
        super(key);
        this.constraint = constraint;
    }

    public TableConstraint getConstraint() {
        return constraint;
    }

    /**
     * Adds columns in array order; if a later element repeats a key, the columns before it stay
     * added when DuplicatedKeyException is thrown.
     */
    public void setColumns(TableColumn[] columns) {
        Assert.notNull(columns, "columns");
        for (int i = 0; i < columns.length; i++) {
            addColumn(columns[i]);
        }
    }

    /**
     * Scans every existing column, so adding n columns costs a quadratic number of key
     * comparisons.
     */
    public void addColumn(TableColumn column) {
        Assert.notNull(column, "column");
        Iterator i = list.iterator();
        while (i.hasNext()) {
            final TableColumn c = (TableColumn) i.next();
            if (c.getKey().equals(column.getKey())) {
                throw new DuplicatedKeyException(column.getKey());
            }
        }
        list.add(column);
    }

    public TableColumn[] getColumns() {
        return (TableColumn[]) list.toArray(new TableColumn[0]);
    }

    public TableColumn getColumn(String key) {
        Iterator i = list.iterator();
        while (i.hasNext()) {
            final TableColumn c = (TableColumn) i.next();
            if (c.getKey().equals(key)) {
                return c;
            }
        }
        return null;
    }

    /**
     * The index follows insertion order; an index outside the list makes LinkedList.get throw
     * IndexOutOfBoundsException.
     */
    public TableColumn getColumn(int columnIndex) {
        return (TableColumn) list.get(columnIndex);
    }

    public TableInitialValueLoader getInitialValueLoader() {
        return initialValueLoader;
    }

    public void setInitialValueLoader(TableInitialValueLoader newInitialValueLoader) {
        initialValueLoader = newInitialValueLoader;
    }

    public String[][] getCurrentValues() {
        Configuration conf = getConfiguration();
        if (conf == null) {
            return null;
        }
        return conf.getTable(getKey()).toStringArray();
    }

    public String[][] getNewValues() {
        return newValues;
    }

    public void setNewValues(String[][] newValues) {
        this.newValues = newValues;
    }

}
