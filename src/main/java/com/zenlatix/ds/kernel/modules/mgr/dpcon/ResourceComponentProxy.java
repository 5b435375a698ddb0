/*
 * Hands out one ResourceComponent per proxy and fetches it only when first needed. The two
 * newInstance factories choose the subclass: a standard proxy identified by module name, resource
 * name and properties, or a pooled proxy identified by a pool name and a runtime context.
 * getComponent calls the subclass's loadComponent once and caches the result; close closes that
 * component and clears the cache, so a later getComponent loads a new one.
 */
package com.zenlatix.ds.kernel.modules.mgr.dpcon;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.dp.mgr.ResourceComponent;
import com.zenlatix.ds.script.runtime.RuntimeContext;

import java.io.IOException;
import java.util.Map;

abstract class ResourceComponentProxy {
	
	static ResourceComponentProxy newInstance(String moduleName, String resourceName, Map resourceProperties, DataSpiderDataProcessingConnectionManagerImpl connectionManager, DataProcessingConnectionImpl connectionImpl) {
		return new StandardResourceComponentProxy(moduleName, resourceName, resourceProperties, connectionManager, connectionImpl);
	}
	
	static ResourceComponentProxy newInstance(String poolName, DataSpiderDataProcessingConnectionManagerImpl connectionManager, DataProcessingConnectionImpl connectionImpl, RuntimeContext runtimeContext) {
		return new PooledResourceComponentProxy(poolName, connectionManager, connectionImpl, runtimeContext);
	}
	
	private ResourceComponent component = null;
	final DataProcessingConnectionImpl connectionImpl;
	final DataSpiderDataProcessingConnectionManagerImpl connectionManager;
	ResourceComponentProxy(DataSpiderDataProcessingConnectionManagerImpl connectionManager, DataProcessingConnectionImpl connectionImpl) {
		this.connectionManager = connectionManager;
		this.connectionImpl = connectionImpl;
	}
	
	/**
	 * Called only from getComponent while nothing is cached; each call is expected to produce a
	 * fresh component.
	 */
	abstract ResourceComponent loadComponent() throws DataProcessingException, IOException;
	
	/**
	 * A null cache triggers a load; if loadComponent throws, nothing is cached and the next call
	 * tries again.
	 */
	ResourceComponent getComponent() throws DataProcessingException, IOException {
		if (component == null) {
			component = loadComponent();
		}
		return component;
	}
	
	/**
	 * Clearing the field in finally means a component whose close throws is still dropped. The
	 * exception still propagates, and a repeated close does nothing.
	 */
	void close() throws Exception {
		if (component != null) {
			try {
				component.close();
			} finally {
				component = null;
			}
		}
	}
}
