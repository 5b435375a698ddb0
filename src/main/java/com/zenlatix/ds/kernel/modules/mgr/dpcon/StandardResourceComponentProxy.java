/*
 * Supplies a ResourceComponent by asking the connection manager for a named resource of a module,
 * with the stored properties and connection. The proxy base class calls loadComponent lazily and
 * caches what it returns.
 */
package com.zenlatix.ds.kernel.modules.mgr.dpcon;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.dp.mgr.ResourceComponent;

import java.io.IOException;
import java.util.Map;

class StandardResourceComponentProxy extends ResourceComponentProxy {
	private String moduleName;
	private String resourceName;
	private Map resourceProperties;
	StandardResourceComponentProxy(String moduleName, String resourceName, Map resourceProperties, DataSpiderDataProcessingConnectionManagerImpl connectionManager, DataProcessingConnectionImpl connectionImpl) {
		super(connectionManager, connectionImpl);
		this.moduleName = moduleName;
		this.resourceName = resourceName;
		this.resourceProperties = resourceProperties;
	}
	
	/**
	 * DataProcessingException passes through unchanged; any other exception from the manager is
	 * wrapped in one, so callers see one checked type.
	 */
	ResourceComponent loadComponent() throws DataProcessingException, IOException {
		try {
			return connectionManager.getResource(moduleName, resourceName, resourceProperties, connectionImpl);
		} catch (DataProcessingException e) {
			throw e;
		} catch (Exception e) {
			throw new DataProcessingException(e);
		}
	}
}
