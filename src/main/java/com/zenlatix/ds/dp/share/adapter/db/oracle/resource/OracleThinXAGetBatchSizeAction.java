package com.zenlatix.ds.dp.share.adapter.db.oracle.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultGetBatchSizeAction;

public class OracleThinXAGetBatchSizeAction extends DefaultGetBatchSizeAction {

	/**
	 * Fixed at 50 rows per batch, whatever the size of the data.
	 */
	private static final int BATCH_SIZE = 50;

	/**
	 * Returns a fixed batch size, regardless of the data size.
	 * 
	 * {@inheritDoc}
	 * 
	 * @see com.zenlatix.ds.dp.share.adapter.db.resource.DefaultGetBatchSizeAction#run(int,
	 *      com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl)
	 */
	public int run(int dataSize, DBResourceImpl resourceImpl) throws Exception {
		// dataSize is ignored on purpose, so batches always hold 50 rows.
		return BATCH_SIZE;
	}

}
