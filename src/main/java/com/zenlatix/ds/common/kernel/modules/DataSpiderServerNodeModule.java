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
	 * Shuts the server down after the given milliseconds; reboot true restarts it afterwards.
	 */
	public void shutdown(long afterMillisec, boolean reboot) throws GeneralSecurityException, IOException;
	
	
	public void addShutdownListener(ModuleEventListenerProxy listener);
}
