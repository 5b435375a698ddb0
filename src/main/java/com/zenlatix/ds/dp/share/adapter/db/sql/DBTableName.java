/*
 * Immutable pair of an optional schema name and a table name, rendered as a qualified name for SQL
 * text.
 */
package com.zenlatix.ds.dp.share.adapter.db.sql;

/**
 * スキーマ名とテーブル名の組です。スキーマ名は null のことがあります。
 */
public class DBTableName {

	private final String schema;

	private final String name;

	public DBTableName(String schema, String name) {
		this.schema = schema;
		this.name = name;
	}

	public String getSchema() {
		return schema;
	}

	public String getName() {
		return name;
	}

	/**
	 * スキーマ名があれば "スキーマ.テーブル"、なければテーブル名だけを返します。
	 */
	public String toString() {
		// For example, ("HR", "EMP") gives "HR.EMP", while a null schema gives just "EMP".
		return (schema == null || schema.length() == 0) ? name : schema + "." + name;
	}
}
