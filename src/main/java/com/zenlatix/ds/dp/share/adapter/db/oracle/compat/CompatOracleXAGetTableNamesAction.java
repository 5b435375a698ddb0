/*
 * Lists table and view names for the XA path through JDBC metadata, up to a limit, and skips
 * recycle-bin names containing "BIN$". Each name is wrapped as an unqualified DBTableName. The
 * catalog argument is a thin URL string built from the SERVICE value, and the schema is the
 * connection's user name.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.compat;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultGetTableNamesAction;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBTableName;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CompatOracleXAGetTableNamesAction extends DefaultGetTableNamesAction {

	public CompatOracleXAGetTableNamesAction(int limit) {
		super(limit);
	}

	public DBTableName[] run(Connection connection, DBResourceImpl resource, ResourceConfiguration conf) throws Exception {
		// Asserts the resource is non-null before any metadata call.
		Assert.notNull(resource, "resource"); //$NON-NLS-1$
		DatabaseMetaData dmd = connection.getMetaData();
		return getTableNames(dmd, conf);
	}
	
	private DBTableName[] getTableNames(
			DatabaseMetaData dmd,
			ResourceConfiguration conf) throws SQLException {
		int limit = getLimit();
		// A limit of 0 returns an empty array without querying. A negative limit fails the limit >
		// 0 test in the loop, so every row is read.
		if(limit == 0){
			return new DBTableName[0];
		}
		String catlog = buildCatalog(conf);
		String schema = getSchemaName(dmd);
		String[] types = new String[] { "TABLE", "VIEW" };
		ResultSet rset = null;
		
		List<DBTableName> dbtablenamelist = new ArrayList<DBTableName>();
	    try {
			rset = dmd.getTables(catlog, schema, "%", types);
			int i = 0;
			final String key = "TABLE_NAME";
			while(rset.next()) {
				// Only added names advance i, so skipped "BIN$" rows do not use up the limit: with
				// limit 2 and rows A, BIN$x, B, C the result is A and B.
				if(i >= limit && limit > 0) {
					break;
				}
				String tablename = rset.getString(key);
				// dropped tables in the recycle bin have "BIN$" in their name
				if(tablename.indexOf("BIN$") >= 0){
					continue;
				}
				// the table name is stored without a qualifier
				dbtablenamelist.add(new DBTableName(null, tablename));
				i++;
			}
		} finally {
			if(rset != null) {
				rset.close();
			}
		}

		// Returns an empty array when no rows remain after filtering.
		return dbtablenamelist.toArray(new DBTableName[0]);
	}

	private String buildCatalog(ResourceConfiguration conf) {
		// Gives "jdbc:oracle:thin:@" followed by the SERVICE value, for example
		// "jdbc:oracle:thin:@orcl" for service orcl; this string is passed as the catalog to
		// getTables.
		String service = conf.getValue(CompatOracleOciConnectionResourceFactory.KEY_SERVICE).toString();
		StringBuffer sb = new StringBuffer("jdbc:oracle:thin:@"); //$NON-NLS-1$
		sb.append(service);
		return sb.toString();
	}
	
	/**
	 * Returns schema name
	 * 
	 * @param dmd DatabaseMetaData
	 * @return String
	 * @throws SQLException 
	 */
	private String getSchemaName(DatabaseMetaData dmd) throws SQLException {
		String schema = null;
		schema = dmd.getUserName();
		return schema;
	}

}
