/*
 * Chooses the pool class for a configuration. The disabled flag wins over capacity; after that, a
 * maximum capacity of zero or less gives an unlimited pool and any positive one a limited pool.
 */
package com.zenlatix.ds.kernel.modules.mgr.dpcon;

import com.zenlatix.ds.common.dp.connection.PoolConf;

/**
 * represents Pool factory
 */
class PoolFactory {
	static Pool createPool(DataSpiderDataProcessingConnectionManagerImpl connectionManager, PoolConf conf, String owner) throws Exception {
		Pool pool = null;
		if (conf.getPoolDisabled()) {
			pool = new DisabledPool(connectionManager, conf);
		} else if (conf.getMaxCapacity() <= 0) {
			pool = new UnlimitedPool(connectionManager, conf);
		} else {
			pool = new LimitedPool(connectionManager, conf);
		}
		return pool;
	}
}
