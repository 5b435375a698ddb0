/*
 * Reports batching as supported for every column type and type name.
 */
package com.zenlatix.ds.dp.share.adapter.db.compat;

public class DefaultIsBatchSupportedFor implements Actions.IsBatchSupportedFor {

	public boolean run(int columnType, String columnTypeName) throws Exception {
		return true;
	}
}
