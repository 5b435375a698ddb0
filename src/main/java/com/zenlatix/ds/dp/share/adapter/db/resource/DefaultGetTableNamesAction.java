/*
 * Lists table and view names from the connection's JDBC metadata, capped by the limit fixed at
 * construction.
 */
package com.zenlatix.ds.dp.share.adapter.db.resource;

import com.zenlatix.ds.dp.share.adapter.db.sql.DBTableName;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * テーブルとビューの名前の一覧です。limit が 0 なら空、負なら無制限です。
 */
public class DefaultGetTableNamesAction implements Actions.GetTableNames {

	private final int limit;

	public DefaultGetTableNamesAction(int limit) {
		this.limit = limit;
	}

	protected int getLimit() {
		return limit;
	}

	public DBTableName[] run(Connection con, DBResourceImpl resource, ResourceConfiguration conf) throws Exception {
		// A limit of zero returns before any metadata query is made.
		if (limit == 0) {
			return new DBTableName[0];
		}
		List<DBTableName> list = new ArrayList<DBTableName>();
		ResultSet rs = con.getMetaData().getTables(null, null, "%", new String[] { "TABLE", "VIEW" });
		try {
			// rs.next() runs before the size check. With limit 2 and five tables the loop stops
			// after adding two. A negative limit keeps the second condition true, so every row is
			// read.
			while (rs.next() && (list.size() < limit || limit < 0)) {
				list.add(new DBTableName(rs.getString("TABLE_SCHEM"), rs.getString("TABLE_NAME")));
			}
		} finally {
			rs.close();
		}
		return list.toArray(new DBTableName[0]);
	}
}
