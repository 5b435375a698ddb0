/*
 * Lists the names of tables and views visible to the connected user, capped by the parent's limit.
 * `run` builds the connection URL through the resource factory's URL action. It passes the text
 * after the URL's last colon as the catalog and the user name as the schema to `getTables`. Names
 * containing `BIN$` are skipped, and each kept name is wrapped with a null first argument.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.resource;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultGetTableNamesAction;
import com.zenlatix.ds.dp.share.adapter.db.resource.JDBCConnectionResourceFactory;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBTableName;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class OracleGetTableNamesAction extends DefaultGetTableNamesAction {

	public OracleGetTableNamesAction(int limit) {
		super(limit);
	}

	public DBTableName[] run(Connection con, DBResourceImpl resource, ResourceConfiguration conf) throws Exception {
		Assert.notNull(resource, "resource");
		DatabaseMetaData md = con.getMetaData();
		JDBCConnectionResourceFactory factory = resource.getFactory();
		String url = factory.getToConnectionURLAction().run(conf, resource.getContext(), factory);
		return listTables(md, url);
	}
	private DBTableName[] listTables(DatabaseMetaData md, String url) throws SQLException {
		int limit = getLimit();
		// A limit of 0 returns an empty array without querying. A negative limit means no cap,
		// through the `limit <= 0` test in the loop.
		if(limit == 0) {
			return new DBTableName[0];
		}
		String catalog = lastSegment(url);
		String schema = schemaName(md);
		String[] tableTypes = new String[] {"TABLE","VIEW"};
		ResultSet rs = null;
		List<DBTableName> list = new ArrayList<DBTableName>();
		try {
			rs = md.getTables(catalog, schema, "%", tableTypes);
			int count = 0;
			String tableNameColumn = "TABLE_NAME";
			// `count` rises only for kept names, so skipped `BIN$` rows do not use up the limit.
			// With a limit of 2, scanning stops once two names have been kept.
			while(rs.next() && (count < limit || limit <= 0)) {
				String tableName = rs.getString(tableNameColumn);
				if (tableName.indexOf("BIN$") < 0) {
					list.add(new DBTableName(null, tableName));
					count ++;
				}
			}
		} finally {
			if (rs != null) {
				rs.close();
			}
		}
		return list.toArray(new DBTableName[0]);
	}
	/*
	 catalog is the last segment of the connection URL (the SID).
	*/
	private String lastSegment(String url) {
		// For a URL ending `...:1521:ORCL` the catalog is `ORCL`. A URL without a colon is
		// returned whole, since `lastIndexOf` gives -1. A null or empty URL gives a null catalog.
		if (url != null && !url.equals("")) {
			return url.substring(url.lastIndexOf(":") + 1);
		} else {
			return null;
		}
	}
	private String schemaName(DatabaseMetaData md) throws SQLException {
		return md.getUserName();
	}
}
