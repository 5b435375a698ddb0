/*
 * Holds one chosen column of a Table together with an optional value, and renders it as a
 * qualified name for a SELECT list. The table and column name are fixed and must not be null. The
 * value can change, and each change is reported to the single registered SelectedColumnListener.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import com.zenlatix.ds.common.fw.Assert;

import java.io.Serializable;

//
// 選択カラム情報
//
class SelectedColumn implements Serializable {

    private static final String DOT = ".";

    private static final String AS  = " AS ";

    private final Table table;

    private final String columnName;

    private String value;

    /**
     * Only one listener is kept; a later add replaces the earlier one.
     */
    private SelectedColumnListener listener;

    SelectedColumn(final Table table, final String columnName) {
        Assert.notNull(table,      "table");
        Assert.notNull(columnName, "columnName");

        this.table      = table;
        this.columnName = columnName;
    }

    //
    // リスナーをセットする
    //
    void addSelectedColumnListener(final SelectedColumnListener listener) {
        this.listener = listener;
    }

    //
    // テーブルを取得する
    //
    Table getTable() {
        return table;
    }

    //
    // カラム名を取得する
    //
    String getColumnName() {
        return columnName;
    }

    //
    // テーブル名付きカラム名を取得する
    //
    String getColumnNameWithTableName() {
        // Example: table EMP with alias e and column NAME gives e.NAME; with no alias it gives
        // EMP.NAME.
        final StringBuffer buffer = new StringBuffer();

        // A non-null, non-empty alias wins; like Table.getTableNameOrTableAlias,
        // this also falls back on an empty alias.
        if (table.getTableAlias() != null && table.getTableAlias().length() != 0) {
            buffer.append(table.getTableAlias());
        } else {
            buffer.append(table.getTableName());
        }

        buffer.append(DOT);
        buffer.append(columnName);

        return buffer.toString();
    }

    //
    // 値をセットする
    //
    void setValue(final String value) {
        // Notifies the listener on every call, even when the value is unchanged or null.
        this.value = value;
        fireValueChanged();
    }

    //
    // 値を取得する
    //
    String getValue() {
        return value;
    }

    //
    // SQLのSELECT文に使用するカラム名を生成する
    //
    String getColumnNameForSelect() {
        // Example: e.NAME with value N becomes e.NAME AS N; a null or empty value leaves e.NAME.
        final StringBuffer buffer = new StringBuffer();
        buffer.append(getColumnNameWithTableName());
        // 値が設定されている場合は、エイリアスを付加する
        if (value != null && value.length() != 0) {
            buffer.append(AS);
            buffer.append(value);
        }
        return buffer.toString();
    }

    //
    // 値が変更されたことを通知する
    //
    private void fireValueChanged() {
        if (listener != null) {
            listener.valueChanged();
        }
    }

}
