package com.zenlatix.ds.common.kernel.modules;

import com.zenlatix.ds.common.kernel.ModuleEventListenerProxy;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * Adds shutdown control to a node module. Shutdown listeners are registered as
 * ModuleEventListenerProxy instances.
 */
public interface DataSpiderServerNodeModule extends NodeModule {
	
	/**
	 * server shutdown with sr container namespace.
	 */
	public void shutdown(long waitSecond, boolean srNamespace) throws GeneralSecurityException, IOException;
	
	
	public void addShutdownListener(ModuleEventListenerProxy listener);
}
