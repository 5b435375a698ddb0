/*
 * Mutable bean describing one column. getColumns in PutTableByLoaderOperation fills one from each
 * row of the SCHEMA table.
 */
package com.zenlatix.ds.dp.share.adapter.db.operation;

/**
 * テーブルの列（または作成できる列の型）の情報です。
 */
public class ColumnObject {

	private String name;

	private String nativeTypeName;

	/**
	 * A java.sql.Types code. Its setter is spelled setJDBCType while its getter is getJdbcType.
	 */
	private int jdbcType;

	/**
	 * Starts as the string 0, the same value getColumns writes when the length cell is blank.
	 */
	private String length = "0";

	private int precision;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNativeTypeName() {
		return nativeTypeName;
	}

	public void setNativeTypeName(String nativeTypeName) {
		this.nativeTypeName = nativeTypeName;
	}

	public int getJdbcType() {
		return jdbcType;
	}

	public void setJDBCType(int jdbcType) {
		this.jdbcType = jdbcType;
	}

	/** 表示幅（文字数）を文字列で返します。 */
	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public int getPrecision() {
		return precision;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}
}
