/*
 * Checks whether a DB2 connection is still usable by having the inherited check run a fixed
 * catalog query.
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.CheckConnAvailabilityByExecStatement;
import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;

public class Db2udbCheckConnAvailabilityAction extends CheckConnAvailabilityByExecStatement {


	/**
	 * The query reads the SYSIBM.SYSTABLES catalog, which is expected on any DB2 connection, so
	 * its success shows the connection still works.
	 */
	private static final String QUERY = "SELECT 1 FROM SYSIBM.SYSTABLES";
	
	public Db2udbCheckConnAvailabilityAction() {
	}

	protected String getCheckQuery( DBResourceImpl resource ) {
		return QUERY;
	}
	
}
