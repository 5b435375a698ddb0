/*
 * Models one table in the wizard: a fixed name, an optional alias, a list of column names, a
 * stored Point, and one TableListener that is told of alias changes. For SELECT, setColumnNames
 * puts an asterisk first, and getActualColumnNames strips it out again. The naming methods build
 * the forms a statement needs: name plus alias, qualified column names that use the alias or the
 * name, and a display name.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import com.zenlatix.ds.common.fw.Assert;

import java.awt.Point;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//
// テーブルクラス
//
class Table implements Serializable {

    private static final String ASTERISK = "*";

    private final String tableName;

    /**
     * Null after the one-argument constructor until setColumnNames is called; the count and lookup
     * methods need it set.
     */
    private String[] columnNames; //SELECTの場合、最初のアイテムは*とする

    private String tableAlias;

    private TableListener listener;

    private Point point;

    Table(final String tableName) {
        this(tableName, null);
    }

    /**
     * The array is stored as given, not copied.
     */
    Table(final String tableName, final String[] columnNames) {
        Assert.notNull(tableName, "tableName");
        this.tableName   = tableName;
        this.columnNames = columnNames;
    }

    //
    // リスナーをセットする
    //
    void addTableListener(final TableListener listener) {
        this.listener = listener;
    }

    //
    // テーブル名を返す
    //
    String getTableName() {
        return tableName;
    }

    //
    // テーブル名＋エイリアスを返す
    //
    String getTableNameWithTableAlias() {
        if (tableAlias == null || tableAlias.length() == 0) {
            return tableName;
        }
        // Example: EMP with alias e gives EMP e; a null or empty alias gives EMP.
        return tableName + " " + tableAlias;
    }

    //
    // カラム名リストをセットする
    //
    void setColumnNames(final String[] columnNames, final boolean isSelect) {
        Assert.notNull(columnNames, "columnNames");

        // Example: {ID, NAME} with isSelect true is stored as {*, ID, NAME}, so index 0 holds the
        // asterisk.
        final List list = new ArrayList();
        if (isSelect) {
            list.add(ASTERISK);
        }
        list.addAll(Arrays.asList(columnNames));
        this.columnNames = (String[]) list.toArray(new String[0]);
    }

    //
    // 指定のインデックスにあるカラム名を返す
    //
    String getColumnNameAt(final int index) {
        // Only the lower bound is asserted; an index past the end fails at the array access.
        Assert.notLessThan(0, index, "index");
        return columnNames[index];
    }

    //
    // カラムの数を返す
    //
    int getColumnCount() {
        return columnNames.length;
    }

    //
    // カラム名の配列を返す
    //
    String[] getColumnNames() {
        return columnNames;
    }

    //
    // 実際に存在するカラム名の配列を返す
    //
    String[] getActualColumnNames() {
        final List list = new ArrayList();
        for (int i = 0; i < columnNames.length; i++) {
            // Drops every asterisk entry, so {*, ID, NAME} yields {ID, NAME}.
            if (columnNames[i].equals(ASTERISK)) {
                continue;
            }
            list.add(columnNames[i]);
        }
        return (String[]) list.toArray(new String[0]);
    }

    //
    // テーブルエイリアスをセットする
    //
    void setTableAlias(final String tableAlias) {
        this.tableAlias = tableAlias;
        fireTableAliasChanged();
    }

    //
    // テーブルエイリアスを返す
    //
    String getTableAlias() {
        return tableAlias;
    }

    //
    // テーブルを表示する名前を返す
    //
    String getDisplayTableName() {
        String tableDisplayName;
        // Only a null alias is skipped here, so EMP with alias e shows as EMP (e), and an empty
        // alias shows as EMP ().
        if (tableAlias != null) {
            tableDisplayName = getTableName() + " (" + tableAlias + ")";
        } else {
            tableDisplayName = getTableName();
        }
        return tableDisplayName;
    }

    //
    // テーブル名付きカラム名を返す
    //
    String getColumnNameWithTableNameAt(final int index) {
        // Example: alias e and index 1 of {*, ID, NAME} give e.ID.
        final String tableName = getTableNameOrTableAlias();
        final String columnName = getColumnNameAt(index);
        return tableName + "." + columnName;
    }

    //
    // Tableオブジェクトをコピーして返す
    //
    Table copy() {
        // The copy shares this table's column array. Its alias is set before the listener is
        // attached, so no alias event fires for the copy.
        final Table table = new Table(getTableName(), getColumnNames());
        table.setTableAlias(getTableAlias());

        if (listener != null) {
            // The copy notifies the same listener as this table.
            table.addTableListener(listener);
        }

        return table;
    }

    public String toString() {
        return tableName;
    }

    //
    // テーブルエイリアスが変更されたことを通知する
    //
    private void fireTableAliasChanged() {
        if (listener != null) {
            listener.tableAliasChanged();
        }
    }

    //
    // エイリアスがある場合はエイリアスを、無い場合はテーブル名を返す
    //
    private String getTableNameOrTableAlias() {
        if (tableAlias != null && tableAlias.length() != 0) {
            return tableAlias;
        }
        return tableName;
    }

    /**
     * pointを返す.
     * @return Returns the point.
     */
    Point getPoint() {
        return point;
    }

    /**
     * pointをセットする.
     * @param point the point to set.
     */
    void setPoint(Point point) {
        this.point = point;
    }

} // class Table
