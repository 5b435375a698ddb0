/*
 * Builds ODBC connection URLs with the inherited default, except that the database-name step adds
 * nothing.
 */
package com.zenlatix.ds.dp.share.adapter.db.access.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultOdbcToConnectionURLAction;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

public class ToAccessConnectionURLAction extends DefaultOdbcToConnectionURLAction {

	@Override
	protected void addDatabaseName(ResourceConfiguration conf, StringBuffer sb) {
		// URLにデータベース名は付けない
	}
}
