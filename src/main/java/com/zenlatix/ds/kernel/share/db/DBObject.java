/*
 * Holds one table row as three parallel arrays indexed by column number and sized from the table's
 * column count: the values, whether each column was set, and whether each is an UPDATE key.
 * setValue marks a column as assigned even when the value is null, so the assigned flag, not a
 * non-null value, decides which columns take part. newInstance clones the row and gives it fresh
 * arrays, producing an empty row of the same runtime class that shares only the table metadata.
 */
package com.zenlatix.ds.kernel.share.db;

import java.io.Serializable;

/**
 * リポジトリDBのテーブルの1行を表す基底クラスです。カラムごとに1つのプロパティを持ちます。
 * <p>
 * 値を設定したカラムだけが INSERT/UPDATE の対象、また SELECT/DELETE の条件になります。
 * {@link #setKey(int)} で指定したカラムは UPDATE の WHERE 句の条件になります。
 * SELECT の結果は条件と同じ実行時クラスの配列で返されます。
 */
public abstract class DBObject implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private final DBTableMetaData table;
    private Object[] values;
    private boolean[] assigned;
    private boolean[] keys;

    protected DBObject(DBTableMetaData table) {
        this.table = table;
        // Valid column indexes run from 0 to n-1; any other index throws
        // ArrayIndexOutOfBoundsException in every accessor.
        int n = table.getColumns().length;
        this.values = new Object[n];
        this.assigned = new boolean[n];
        this.keys = new boolean[n];
    }

    public DBTableMetaData getTable() {
        return this.table;
    }

    public String getTableName() {
        return this.table.getName();
    }

    public DBTableColumn[] getColumns() {
        return this.table.getColumns();
    }

    /** 指定したカラムを UPDATE の条件にします。 */
    public void setKey(int column) {
        setKey(column, true);
    }

    public void setKey(int column, boolean key) {
        this.keys[column] = key;
    }

    public boolean isKey(int column) {
        return this.keys[column];
    }

    /** 指定したカラムに値が設定されているかどうか */
    public boolean isAssigned(int column) {
        return this.assigned[column];
    }

    public Object getValue(int column) {
        return this.values[column];
    }

    public void setValue(int column, Object value) {
        this.values[column] = value;
        // The column counts as assigned even when value is null.
        this.assigned[column] = true;
    }

    protected String getString(int column) {
        return (String) this.values[column];
    }

    protected int getInt(int column) {
        Object v = this.values[column];
        // A null column reads as 0 here, so this getter cannot tell null from zero; use getValue
        // or isAssigned for that.
        return v == null ? 0 : ((Number) v).intValue();
    }

    protected long getLong(int column) {
        Object v = this.values[column];
        return v == null ? 0L : ((Number) v).longValue();
    }

    protected byte[] getBytes(int column) {
        return (byte[]) this.values[column];
    }

    /** 同じ実行時クラスの、値を持たない行を生成します。 */
    public DBObject newInstance() {
        try {
            DBObject obj = (DBObject) super.clone();
            int n = this.values.length;
            // super.clone copies only the array references, so without new arrays the copy would
            // share, and overwrite, this row's values and flags.
            obj.values = new Object[n];
            obj.assigned = new boolean[n];
            obj.keys = new boolean[n];
            return obj;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
