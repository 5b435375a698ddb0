package com.zenlatix.ds.dp.share.adapter.db.oracle.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultEscapeTableColumnNameAction;

/**
 * Escapes a column name by enclosing it in double quotes.
 */
public class OracleEscapeTableColumnNameAction extends DefaultEscapeTableColumnNameAction {

	/**
	 * The name is wrapped in double quotes without checking for existing quotes, so "A" becomes
	 * ""A"".
	 */
	public String run(String name) throws java.lang.Exception {
		StringBuilder escapedString = new StringBuilder();
		escapedString.append("\"").append(name).append("\"");

		return escapedString.toString();
	}
}
