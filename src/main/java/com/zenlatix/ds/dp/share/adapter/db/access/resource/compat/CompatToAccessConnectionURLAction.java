package com.zenlatix.ds.dp.share.adapter.db.access.resource.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.DefaultOdbcToConnectionURLAction;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

public class CompatToAccessConnectionURLAction extends DefaultOdbcToConnectionURLAction {

	/**
	 * Appends no database name to the connection URL.
	 * 
	 * @param conf
	 * @param buff
	 */
	protected void addDatabaseName(ResourceConfiguration conf, StringBuffer buff) {

	}

}
