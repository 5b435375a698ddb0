/*
 * Returns each column name as given, without any quoting.
 */
package com.zenlatix.ds.dp.share.adapter.db.resource;

/** 列名はそのまま使います。 */
public class DefaultEscapeTableColumnNameAction implements Actions.EscapeTableColumnName {

	public String run(String columnName) throws Exception {
		return columnName;
	}
}
