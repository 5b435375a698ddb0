/*
 * Gives the inherited availability check one fixed query against QSYS2.SYSTABLES, whichever
 * resource is passed in.
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.CheckConnAvailabilityByExecStatement;
import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;

public class Db2udbiSeriesCheckConnAvailabilityAction
	      	extends CheckConnAvailabilityByExecStatement {

	@Override
	protected String getCheckQuery(DBResourceImpl dbResource) {
		return QUERY;
	}
	
	private static final String QUERY =
		"SELECT 1 FROM QSYS2.SYSTABLES";
}
