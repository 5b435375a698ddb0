/*
 * Builds an ODBC bridge URL from the configured DSN, then appends the database name through an
 * overridable step.
 */
package com.zenlatix.ds.dp.share.adapter.db.compat;

import com.zenlatix.ds.dp.share.adapter.db.resource.JDBCODBCConnectionResourceFactory;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

/**
 * "jdbc:odbc:DSN" の URL を作ります。DATABASE_NAME があれば ";DATABASE=..." を付けます
 * （addDatabaseName で変えられます）。
 */
public class DefaultOdbcToConnectionURLAction implements Actions.GetToConnectionURL {

	public String run(ActionHolder holder, ResourceConfiguration conf) throws Exception {
		StringBuffer sb = new StringBuffer("jdbc:odbc:");
		sb.append(conf.getValue(JDBCODBCConnectionResourceFactory.KEY_DSN).toString(""));
		// addDatabaseName appends to the same buffer. DSN sales with database name db1 gives
		// "jdbc:odbc:sales;DATABASE=db1", and an empty database name leaves "jdbc:odbc:sales".
		addDatabaseName(conf, sb);
		return sb.toString();
	}

	protected void addDatabaseName(ResourceConfiguration conf, StringBuffer sb) {
		String db = conf.getValue(JDBCODBCConnectionResourceFactory.KEY_DATABASE_NAME).toString("");
		if (db.length() > 0) {
			sb.append(";DATABASE=").append(db);
		}
	}
}
