/*
 * Loads a proxied component from a named pool, choosing the pool's entry by an execution type
 * taken from the runtime context and optionally retrying with the default type.
 */
package com.zenlatix.ds.kernel.modules.mgr.dpcon;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.script.ExecutionTypes;
import com.zenlatix.ds.dp.mgr.ResourceComponent;
import com.zenlatix.ds.script.runtime.RuntimeContext;

import java.io.IOException;

/**
 * Represents pooled ResourceComponent proxy.
 *
 */
class PooledResourceComponentProxy extends ResourceComponentProxy {
	private String poolName;
	private String type;
	private boolean enableTypeSwitch;

	/**
	 * constructor
	 */
	PooledResourceComponentProxy(String poolName, DataSpiderDataProcessingConnectionManagerImpl connectionManager, DataProcessingConnectionImpl connectionImpl, RuntimeContext runtimeContext) {
		super(connectionManager, connectionImpl);
		this.poolName = poolName;
		// With no runtime context the type is default and switching is off; with one, a TYPE
		// option that maps to no type still falls back to default.
		if (runtimeContext != null) {
			// タイプ
			type = ExecutionTypes.toType(runtimeContext.getScriptRunnerOption("TYPE"));
			if (type == null) {
				type = "default";
			}
			enableTypeSwitch = runtimeContext.getScriptRunnerOptionForBoolean("ENABLE_TYPE_SWITCH");
		} else {
			type = "default";
			enableTypeSwitch = false;
		}
	}

	ResourceComponent loadComponent() throws DataProcessingException, IOException {
		try {
			try {
				return connectionManager.getPooledResource(poolName, type, connectionImpl);
			} catch (DataProcessingException e) {
				// A non-default type with switching enabled retries once with default after a
				// DataProcessingException. With switching off, or when the type is already
				// default, the first error is rethrown, and other exceptions are wrapped in
				// DataProcessingException.
				if (!"default".equals(type) && enableTypeSwitch) {
					return connectionManager.getPooledResource(poolName, "default", connectionImpl);
				} else {
					throw e;
				}
			}
		} catch (DataProcessingException e) {
			throw e;
		} catch (Exception e) {
			throw new DataProcessingException(e);
		}
	}
}
