/*
 * Supplies the DB2 fetch-size action by reusing the default fetch-size logic unchanged, passing
 * null as its second argument.
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultGetFetchSizeAction;
import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;

/**
 * DB2GetFetchSizeAction Class
 */
public class DB2GetFetchSizeAction extends DefaultGetFetchSizeAction {

	public DB2GetFetchSizeAction(DataProcessingModuleContext co) {
		super(co, null);
	}
}
