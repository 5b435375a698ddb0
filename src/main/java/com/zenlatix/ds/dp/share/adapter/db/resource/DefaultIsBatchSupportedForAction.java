/*
 * Reports batch execution as supported for every JDBC type and resource.
 */
package com.zenlatix.ds.dp.share.adapter.db.resource;

public class DefaultIsBatchSupportedForAction implements Actions.IsBatchSupportedFor {

	public boolean run(int jdbcType, DBResourceImpl resource) throws Exception {
		return true;
	}
}
