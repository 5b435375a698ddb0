/*
 * Reports no database code page: run returns null for every connection.
 */
package com.zenlatix.ds.dp.share.adapter.db.resource;

import com.zenlatix.ds.dp.share.adapter.db.sql.DBConnection;

/** コードページは指定しません（null）。 */
public class DefaultGetDatabaseCodepageAction implements Actions.GetDatabaseCodepage {

	public String run(DBConnection conn) throws Exception {
		return null;
	}
}
