/*
 * Returns a batch size fixed at construction, 100 unless another value is passed. Holder,
 * configuration, connection and context are ignored.
 */
package com.zenlatix.ds.dp.share.adapter.db.compat;

import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;

/** バッチで実行する行数です（既定 100）。 */
public class DefaultGetBatchSize implements Actions.GetBatchSize {

	private static final int DEFAULT_BATCH_SIZE = 100;

	private final int batchSize;

	public DefaultGetBatchSize() {
		this(DEFAULT_BATCH_SIZE);
	}

	/**
	 * The value is not checked, so zero or a negative count is returned as given.
	 */
	public DefaultGetBatchSize(int batchSize) {
		this.batchSize = batchSize;
	}

	public int run(ActionHolder holder, ResourceConfiguration conf, Connection con, DataProcessingModuleContext context) throws Exception {
		return batchSize;
	}
}
