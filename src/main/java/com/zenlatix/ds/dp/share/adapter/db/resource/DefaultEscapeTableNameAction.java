/*
 * Applies no quoting: escape and removeEscapeString return the table name unchanged.
 */
package com.zenlatix.ds.dp.share.adapter.db.resource;

/** テーブル名はそのまま使います。 */
public class DefaultEscapeTableNameAction implements Actions.EscapeTableName {

	public String escape(String tableName) throws Exception {
		return tableName;
	}

	/**
	 * Always false, because escape never adds quotes.
	 */
	public boolean isTableNameEscaped(String tableName) {
		return false;
	}

	public String removeEscapeString(String tableName) {
		return tableName;
	}
}
