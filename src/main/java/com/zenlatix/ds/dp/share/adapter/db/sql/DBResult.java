/*
 * Wraps a JDBC result set and resolves each column's JDBC type once, at construction, through the
 * resource factory. Each value read then looks up a per-type action from that cached type and
 * hands it the current row number. Callers advance with next() before calling getValue().
 */
package com.zenlatix.ds.dp.share.adapter.db.sql;

import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.JDBCConnectionResourceFactory;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

/**
 * 問い合わせ結果です。列の値はファクトリの JDBC 型ごとの取得アクションで読み出します。
 */
public class DBResult {

	private final DBResourceImpl resource;

	private final ResultSet resultSet;

	private final ResultSetMetaData meta;

	/**
	 * JDBC type chosen by the factory action for each column; index 0 holds column 1, so column
	 * numbers are shifted down by one on lookup.
	 */
	private final int[] types;

	/**
	 * Count of rows reached by next(): 0 before the first call, 1 on the first row. It is passed
	 * to the value action with each read.
	 */
	private int row = 0;

	public DBResult(DBResourceImpl resource, ResultSet resultSet) throws Exception {
		this.resource = resource;
		this.resultSet = resultSet;
		this.meta = resultSet.getMetaData();
		JDBCConnectionResourceFactory f = resource.getFactory();
		types = new int[meta.getColumnCount()];
		for (int i = 0; i < types.length; i++) {
			types[i] = f.getGetResultColumnJDBCTypeAction().run(meta, i + 1, resource);
		}
	}

	public int getColumnCount() {
		return types.length;
	}

	public String getColumnName(int column) throws Exception {
		return meta.getColumnLabel(column);
	}

	/** 結果列の JDBC 型です（1 始まり）。 */
	public int getColumnType(int column) {
		return types[column - 1];
	}

	public boolean next() throws Exception {
		boolean b = resultSet.next();
		if (b) {
			row++;
		}
		return b;
	}

	/** 現在行の値です（1 始まり）。 */
	public Object getValue(int column) throws Exception {
		int type = types[column - 1];
		return resource.getFactory().getGetResultValueAction(type).run(resultSet, meta, row, column, type,
				meta.getColumnTypeName(column), meta.getPrecision(column), meta.getScale(column),
				meta.isNullable(column), resource);
	}

	public void close() throws Exception {
		resultSet.close();
	}
}
