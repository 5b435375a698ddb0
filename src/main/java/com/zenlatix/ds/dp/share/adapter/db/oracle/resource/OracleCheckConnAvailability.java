/*
 * Supplies the statement used to probe an Oracle connection: the same query against the one-row
 * DUAL table, whatever resource is passed.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.CheckConnAvailabilityByExecStatement;
import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;

public class OracleCheckConnAvailability extends CheckConnAvailabilityByExecStatement {
	private static final String CHECK_QUERY = "select 1 from dual";

	protected String getCheckQuery(DBResourceImpl resource) {
		return CHECK_QUERY;
	}
}
