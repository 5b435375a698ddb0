/*
 * Lists a table's primary-key column names through JDBC metadata. run checks its arguments,
 * resolves the connection URL with the factory's URL action and stores it in a field.
 * getPrimaryKeyNames then queries the keys, using the URL's last colon-separated segment as the
 * catalog and the connected user as the schema. run must set the field before the catalog is
 * derived.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.resource;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultGetPrimaryKeysAction;
import com.zenlatix.ds.dp.share.adapter.db.resource.JDBCConnectionResourceFactory;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class OracleGetPrimaryKeysAction extends DefaultGetPrimaryKeysAction {

	/**
	 * Written by each run call and read only by getCatalogFromUrl, so it holds the most recently
	 * resolved URL.
	 */
	private String connectionUrl;
	
	public OracleGetPrimaryKeysAction() {
		super();
	}

	public String[] run(Connection connection, DBResourceImpl resource, ResourceConfiguration conf, String tableName) throws Exception {
		Assert.notNull(connection, "connection");
		Assert.notNull(resource, "resource");
		Assert.notNull(conf, "conf");
		Assert.notNullNorBlank(tableName, "tableName");
		
		DatabaseMetaData dmd = connection.getMetaData();
		
		JDBCConnectionResourceFactory factory =
			resource.getFactory();
		
		connectionUrl = factory.getToConnectionURLAction().run(conf, resource.getContext(), factory);
		
		return getPrimaryKeyNames(dmd, tableName);
	}

	private String[] getPrimaryKeyNames(DatabaseMetaData dmd, String tableName) 
			throws SQLException {
		
		String catalog = getCatalogFromUrl();
		String schema = getSchemaName(dmd);
		
		ResultSet rs = null;
		
		try {
			rs = dmd.getPrimaryKeys(catalog, schema, tableName);
			
			List list = new ArrayList();
			// Column 4 of the getPrimaryKeys result is COLUMN_NAME in the JDBC metadata layout.
			int columnIndex = 4;
			
			while (rs.next()) {
				String columnName = rs.getString(columnIndex);
				
				// Null names become empty strings, so the array keeps one entry per result row.
				// The result set is closed even if reading fails.
				if ( columnName == null ) {
					columnName = "";
				}
				
				list.add(columnName);
			}
			
			return (String[]) list.toArray(new String[0]);
		} finally {
			if (rs != null) {
				rs.close();
			}
		}
	}

	private String getCatalogFromUrl() {
		String catalog = null;
		
		if (connectionUrl != null && !connectionUrl.equals("")) {
			int index = connectionUrl.lastIndexOf(":");
			// For example, a URL ending ":1521:ORCL" gives "ORCL". A null or empty URL leaves the
			// catalog null, which JDBC treats as no catalog filter.
			catalog = connectionUrl.substring(index + 1);
		}
		
		return catalog;
	}
	
	private String getSchemaName(DatabaseMetaData dmd) throws SQLException{
		return dmd.getUserName();
	}
}
