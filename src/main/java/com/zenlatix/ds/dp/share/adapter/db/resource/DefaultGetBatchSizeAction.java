/*
 * Returns a fixed batch size of 100, whatever the data size or resource.
 */
package com.zenlatix.ds.dp.share.adapter.db.resource;

public class DefaultGetBatchSizeAction implements Actions.GetBatchSize {

	private static final int BATCH_SIZE = 100;

	public int run(int dataSize, DBResourceImpl resource) throws Exception {
		return BATCH_SIZE;
	}
}
