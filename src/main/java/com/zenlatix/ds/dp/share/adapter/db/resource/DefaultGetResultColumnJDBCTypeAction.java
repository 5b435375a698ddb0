/*
 * Returns the column's JDBC type exactly as ResultSetMetaData#getColumnType reports it.
 */
package com.zenlatix.ds.dp.share.adapter.db.resource;

import java.sql.ResultSetMetaData;

public class DefaultGetResultColumnJDBCTypeAction implements Actions.GetResultColumnJDBCType {

	public int run(ResultSetMetaData md, int column, DBResourceImpl resource) throws Exception {
		return md.getColumnType(column);
	}
}
