/*
 * Escapes a DB2 table or column name by wrapping it in double quotes, so EMP becomes "EMP".
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultEscapeTableColumnNameAction;

public class Db2EscapeTableColumnNameAction extends DefaultEscapeTableColumnNameAction {

	/**
	 * No check is made for existing quotes, so an already quoted name gets a second pair.
	 */
	public String run(String tableColumnName) throws Exception {
		StringBuilder builder = new StringBuilder();
	    builder.append("\"").append(tableColumnName).append("\"");
	    return builder.toString();
	}
}
