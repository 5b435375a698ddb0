/*
 * Holds one column's sort direction for an ORDER BY list, starting as ascending. It renders as the
 * table-qualified column name, a space, then ASC or DESC, and setAsc notifies the single
 * registered listener after storing the new flag.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import java.io.Serializable;

/**
 * Sortオブジェクトを表すクラス。
 * 
 */
class OrderBy implements Serializable {
    static final String ASC = "ASC";
    static final String DESC = "DESC";
    private final SelectedColumn selectedColumn;
    private boolean asc;
    private OrderByListener listener;
    
    OrderBy(SelectedColumn selectedColumn) {
        this.selectedColumn = selectedColumn;
        asc = true;
    }
    /**
     * Keeps only one listener: each call replaces the previous one, and passing null turns
     * notification off.
     */
    void addOrderByListener(OrderByListener l) {
        this.listener = l;
    }
    SelectedColumn getSelectedColumn() {
        return selectedColumn;
    }
    String getColumnNameWithTableName() {
        return selectedColumn.getColumnNameWithTableName();
    }
    void setAsc(boolean b) {
        asc = b;
        fireSortOrderChanged();
    }
    boolean isAsc() {
        return asc;
    }
    public String toString() {
        String order = asc ? ASC : DESC;
        StringBuffer buff = new StringBuffer();
        buff.append(selectedColumn.getColumnNameWithTableName());
        buff.append(" ");
        buff.append(order);
        return buff.toString();
    }
    private void fireSortOrderChanged() {
        if (listener != null) {
            listener.sortOrderChanged();
        }
    }
}
