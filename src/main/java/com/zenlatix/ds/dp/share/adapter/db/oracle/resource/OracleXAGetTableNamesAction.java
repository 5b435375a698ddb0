/*
 * Lists table and view names for an Oracle connection through JDBC DatabaseMetaData, restricted to
 * the connected user's schema and capped by the limit given at construction. run passes the
 * connection's metadata to getTableNames, which builds the catalog argument from the SERVICE
 * configuration value. It then reads the TABLE_NAME column of each row and skips names containing
 * BIN$.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.resource;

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

/**
 * 
 * Lists the tables and views of the connected user's schema, skipping
 * recycle-bin entries.
 * 
 */
public class OracleXAGetTableNamesAction extends DefaultGetTableNamesAction {

	public OracleXAGetTableNamesAction(int limitation) {
		super(limitation);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.zenlatix.ds.dp.share.adapter.db.resource.DefaultGetTableNamesAction#run(java.sql.Connection,
	 *      com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl,
	 *      com.zenlatix.ds.dp.spi.ResourceConfiguration)
	 */
	@Override
	public DBTableName[] run(Connection conn, DBResourceImpl resource, ResourceConfiguration configuration)
			throws Exception {
		Assert.notNull(resource, "resource");	

		DBTableName[] tableNames = null;
		tableNames = getTableNames(conn.getMetaData(), configuration);

		return tableNames;
	}

	private DBTableName[] getTableNames(DatabaseMetaData meta, ResourceConfiguration conf) throws SQLException {

		int limit = getLimit();
		// A limit of 0 returns an empty array without querying; a negative limit lets the loop
		// below read every row.
		if (limit == 0)
			return new DBTableName[0];

		String tablename = "%";
		// The catalog argument is "jdbc:oracle:thin:@" followed by the SERVICE value; for example,
		// SERVICE "orcl" gives jdbc:oracle:thin:@orcl.
		String serviceName = getServiceUrl(conf);
		String schemaName = getSchemaName(meta);

		String[] types = new String[] { "TABLE", "VIEW" }; //$NON-NLS-1$ //$NON-NLS-2$

		ResultSet rs = null;
		List<DBTableName> tableNames = new ArrayList<DBTableName>();

		try {

			rs = meta.getTables(serviceName, schemaName, tablename, types);

			int c = 0;

			String tableColLabel = "TABLE_NAME";  //$NON-NLS-1$
			// c counts only kept names, so skipped BIN$ rows do not use up the limit: with limit 2
			// and rows A, BIN$x, B, C, the result is A and B.
			while (rs.next() && (c < limit || limit <= 0)) {
				String tableName = rs.getString(tableColLabel);
				// Names containing BIN$ anywhere are dropped, not only names that start with it.
				if (tableName.indexOf("BIN$") < 0) { //$NON-NLS-1$ 					
					// The first DBTableName argument is left null, so the returned names carry
					// only the table name.
					tableNames.add(new DBTableName(null, tableName));
					c++;
				}
			}
		} finally {
			// Closing in finally releases the result set even when reading a row throws.
			if (rs != null)
				rs.close();
		}

		return tableNames.toArray(new DBTableName[0]);
	}

	private String getServiceUrl(ResourceConfiguration conf) {
		String sid = conf.getValue("SERVICE").toString(); //$NON-NLS-1$
		StringBuffer retvalue = new StringBuffer("jdbc:oracle:thin:@"); //$NON-NLS-1$
		retvalue.append(sid);
		return retvalue.toString();
	}

	/*
	 * Returns the schema name of the user. It is used to filter the
	 * tables/views.
	 */
	private String getSchemaName(DatabaseMetaData dbmd) throws SQLException {
		// The user name reported by the driver is passed as the schema pattern to getTables.
		return dbmd.getUserName();
	}
}
