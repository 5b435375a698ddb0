/*
 * Immutable record of one parameter binding, holding its index and sqlIndex positions, its JDBC
 * type and the value created while binding.
 */
package com.zenlatix.ds.dp.share.adapter.db.sql;

/**
 * パラメータ設定時に作られた値（一時 LOB など）で、実行後に後始末が要るものを保持します。
 */
public class DBExecutedValue {

	/**
	 * All fields are final and set only in the constructor, so an instance never changes after
	 * creation.
	 */
	private final int index;

	private final int sqlIndex;

	private final int jdbcTypes;

	private final Object value;

	public DBExecutedValue(int index, int sqlIndex, int jdbcTypes, Object value) {
		this.index = index;
		this.sqlIndex = sqlIndex;
		this.jdbcTypes = jdbcTypes;
		this.value = value;
	}

	public int getIndex() {
		return index;
	}

	public int getSqlIndex() {
		return sqlIndex;
	}

	public int getJdbcTypes() {
		return jdbcTypes;
	}

	public Object getValue() {
		return value;
	}
}
