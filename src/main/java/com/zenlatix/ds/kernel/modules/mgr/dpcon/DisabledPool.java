/*
 * Serves configurations with pooling turned off. Each request builds, initializes and sets up a
 * fresh component through the base class. Each close cleans that component up and destroys it, so
 * nothing is kept between requests. The only state is a count of components handed out and not yet
 * closed, so start, stop, gc and destroy have nothing to act on.
 */
package com.zenlatix.ds.kernel.modules.mgr.dpcon;

import com.zenlatix.ds.common.dp.connection.PoolConf;
import com.zenlatix.ds.common.dp.connection.PoolInfo;
import com.zenlatix.ds.dp.mgr.ConnectionContext;
import com.zenlatix.ds.dp.mgr.ResourceComponent;

class DisabledPool extends Pool {
	/**
	 * Rises in getResourceComponent and falls in resourceClosed; being volatile, getCurrentLoad
	 * and getInfo read its latest written value from any thread.
	 */
	private volatile int currentLoad = 0;

	public DisabledPool(
		DataSpiderDataProcessingConnectionManagerImpl connectionManager,
		PoolConf conf) throws Exception {
		super(connectionManager, conf);
	}

	/* (non Javadoc)
	 * @see com.zenlatix.ds.kernel.modules.mgr.dpcon.Pool#getType()
	 */
	public int getType() {
		return PoolInfo.TYPE_DISABLED;
	}

	/* (non Javadoc)
	 * @see com.zenlatix.ds.kernel.modules.mgr.dpcon.Pool#getCurrentLoad()
	 */
	public int getCurrentLoad() {
		return currentLoad;
	}

	/* (non Javadoc)
	 * @see com.zenlatix.ds.kernel.modules.mgr.dpcon.Pool#getPassiveSize()
	 */
	public int getPassiveSize() {
		return 0;
	}

	/* (non Javadoc)
	 * @see com.zenlatix.ds.kernel.modules.mgr.dpcon.Pool#start()
	 */
	public void start() throws Exception {
	}

	/* (non Javadoc)
	 * @see com.zenlatix.ds.kernel.modules.mgr.dpcon.Pool#stop()
	 */
	public void stop() {
	}

	/* (non Javadoc)
	 * @see com.zenlatix.ds.kernel.modules.mgr.dpcon.Pool#gc()
	 */
	public int gc() {
		return 0;
	}

	/* (non Javadoc)
	 * @see com.zenlatix.ds.kernel.modules.mgr.dpcon.Pool#destroy()
	 */
	public void destroy() {
	}

	/* (non Javadoc)
	 * @see com.zenlatix.ds.kernel.modules.mgr.dpcon.Pool#getResourceComponent(com.zenlatix.ds.dp.mgr.ConnectionContext)
	 */
	public ResourceComponent getResourceComponent(ConnectionContext connectionContext) throws Exception {
		// Counted only after creation succeeds: if the module is missing or init or setup throws,
		// the component is already destroyed and the load stays unchanged.
		ResourceComponent c = createPoolDisabledResourceComponent(connectionContext);
		currentLoad++;
		return c;
	}

	/* (non Javadoc)
	 * @see com.zenlatix.ds.dp.mgr.ResourceComponent.Pool#resourceClosed(java.lang.Object, com.zenlatix.ds.dp.mgr.ResourceComponent)
	 */
	public void resourceClosed(Object key, ResourceComponent resource) throws Exception {
		currentLoad--;
		try {
			resource.cleanup();
		} finally {
			destroyResource(resource);
		}
	}
}
