/*
 * Lists table and view names through DatabaseMetaData.getTables. Catalog and schema come from the
 * holder's actions by default, or from subclasses that override getCatalog and getSchema.
 */
package com.zenlatix.ds.dp.share.adapter.db.compat;

import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * テーブルとビューの名前です。カタログとスキーマはアクション（GetDatabaseCatalog, GetSchema）で決めます。
 * limit が 0 なら空、負なら無制限です。
 */
public class DefaultGetTableNames implements Actions.GetTableNames {

	private final int limit;

	public DefaultGetTableNames(int limit) {
		this.limit = limit;
	}

	public int getLimit() {
		return limit;
	}

	public String[] run(ActionHolder holder, ResourceConfiguration conf, Connection con) throws Exception {
		// A limit of zero returns before any catalog, schema or metadata call is made.
		if (limit == 0) {
			return new String[0];
		}
		return list(con, getCatalog(holder, conf, con), getSchema(holder, conf, con));
	}

	protected String getCatalog(ActionHolder holder, ResourceConfiguration conf, Connection con) throws Exception {
		return holder.getGetDatabaseCatlog().run(holder, conf, con);
	}

	protected String getSchema(ActionHolder holder, ResourceConfiguration conf, Connection con) throws Exception {
		// The schema action gets a null table name because the listing covers every table.
		return holder.getGetSchema().run(holder, conf, con, null);
	}

	private String[] list(Connection con, String catalog, String schema) throws Exception {
		List<String> names = new ArrayList<String>();
		ResultSet rs = con.getMetaData().getTables(catalog, schema, "%", new String[] { "TABLE", "VIEW" });
		try {
			// rs.next runs before the limit test. With limit 2, a third row is advanced to but not
			// added. A negative limit reads every row.
			while (rs.next() && (names.size() < limit || limit < 0)) {
				names.add(rs.getString("TABLE_NAME"));
			}
		} finally {
			// Closed in finally, so the result set is released even if reading a name fails.
			rs.close();
		}
		return names.toArray(new String[0]);
	}
}
