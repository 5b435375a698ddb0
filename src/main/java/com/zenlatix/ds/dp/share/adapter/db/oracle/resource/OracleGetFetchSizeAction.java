/*
 * Sets the Oracle default fetch size to 100 rows, passed as a string to the base fetch-size action
 * together with the module context.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultGetFetchSizeAction;
import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;

/**
 * Get oracle's fetch size
 * <p>
 * 
 */
public class OracleGetFetchSizeAction extends DefaultGetFetchSizeAction {

	private static final String DEFAULT_FETCH_SIZE = "100";

	public OracleGetFetchSizeAction(DataProcessingModuleContext p) {
		super(p, DEFAULT_FETCH_SIZE);
	}
}
