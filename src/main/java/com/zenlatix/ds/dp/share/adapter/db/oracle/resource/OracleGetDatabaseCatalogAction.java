/*
 * Derives the catalog name from the text after the last colon of the connection URL. A null or
 * empty URL returns null.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.Actions;
import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;

/**
 * Get Oracle catalog name
 * <p>
 * 
 */
public class OracleGetDatabaseCatalogAction implements Actions.GetDatabaseCatalog {

	public String run(Connection conn, DBResourceImpl res, ResourceConfiguration conf) throws java.lang.Exception {
		String url = conn.getMetaData().getURL();
		if (url != null && !url.equals("")) {
			// For example, "jdbc:oracle:thin:@dbhost:1521:ORCL" gives "ORCL". A URL with no colon
			// gives an index of -1, so the whole URL is returned.
			int index = url.lastIndexOf(":");
			return url.substring(index + 1);
		}
		return null;
	}
}
