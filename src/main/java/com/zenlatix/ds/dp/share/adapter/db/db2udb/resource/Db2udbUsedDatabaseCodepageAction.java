/*
 * Reads the database codepage from the sysibmadm.dbcfg row named codepage and returns null when no
 * such row exists. The nested finally blocks close the result before the statement, even when the
 * query throws.
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultGetDatabaseCodepageAction;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBConnection;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBResult;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBStatement;

public class Db2udbUsedDatabaseCodepageAction extends DefaultGetDatabaseCodepageAction {

	public String run(DBConnection conn) throws Exception {
		String codepage = null;
		DBStatement statement = null;
		try {
			statement = conn.createStatement();
			DBResult result = null;
			try {
				result = statement.executeQuery("select value from sysibmadm.dbcfg where name='codepage'");
				if (result.next()) {
					// Only the first row is read, and its value is cast to String.
					codepage = (String) result.getValue(1);
				}
			} finally {
				if (result != null) result.close();
			}
		} finally {
			if (statement != null) {
				statement.close();
				statement = null;
			}
		}
		return codepage;
	}

}
