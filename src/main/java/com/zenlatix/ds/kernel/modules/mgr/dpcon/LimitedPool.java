/*
 * Caps the unlimited pool at a configured number of components. Once the current load reaches
 * maxCapacity, newEntry blocks on the caller's mutex instead of creating a component, and pooled
 * wakes those waiters when a component comes back.
 */
package com.zenlatix.ds.kernel.modules.mgr.dpcon;

import com.zenlatix.ds.common.dp.connection.PoolConf;
import com.zenlatix.ds.common.dp.connection.PoolInfo;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.TimeoutException;
import com.zenlatix.ds.dp.mgr.ConnectionContext;
import com.zenlatix.ds.dp.mgr.ResourceComponent;

class LimitedPool extends UnlimitedPool implements ResourceComponent.Pool {
	private final int maxCapacity;
	private final long timeout;

	public LimitedPool(
		DataSpiderDataProcessingConnectionManagerImpl connectionManager,
		PoolConf conf) throws Exception {
		super(connectionManager, conf);
		maxCapacity = conf.getMaxCapacity();
		Assert.greaterThan(0, maxCapacity, "MaxCapacity");
		Assert.notMoreThan(maxCapacity, conf.getInitialCapacity(), "InitialCapacity");
		timeout = conf.getTimeout();
	}

	/* (non Javadoc)
	 * @see com.zenlatix.ds.kernel.modules.mgr.dpcon.Pool#getType()
	 */
	public int getType() {
		return PoolInfo.TYPE_LIMITED;
	}

	/* (non Javadoc)
	 * @see com.zenlatix.ds.kernel.modules.mgr.dpcon.UnlimitedPool#newEntry(java.lang.Object, long, com.zenlatix.ds.dp.mgr.ConnectionContext)
	 */
	protected Pool.Entry newEntry(Object mutex, long lifetime, ConnectionContext connectionContext) throws Exception {
		if (getCurrentLoad() < maxCapacity) {
			return super.newEntry(mutex, lifetime, connectionContext);
		} else if (timeout > 0) {
			// Returning null means no entry was made this call; the deadline check tells a wake-up
			// from a timeout. Example: timeout 5000 at time 1000 gives deadline 6000, a notify at
			// 3000 returns null, and waking at 6000 or later throws TimeoutException.
			long timeoutDetected = System.currentTimeMillis() + timeout;
			mutex.wait(timeout);
			if (System.currentTimeMillis() < timeoutDetected) {
				return null;
			} else {
				throw new TimeoutException();
			}
		} else {
			// A timeout of zero or less waits with no limit; Object.wait requires the caller to
			// hold the mutex's monitor.
			mutex.wait();
			return null;
		}
	}

	/* (non Javadoc)
	 * @see com.zenlatix.ds.kernel.modules.mgr.dpcon.UnlimitedPool#pooled(java.lang.Object, com.zenlatix.ds.kernel.modules.mgr.dpcon.Pool.Entry)
	 */
	protected void pooled(Object mutex, Entry entry) {
		mutex.notifyAll();
	}
}
