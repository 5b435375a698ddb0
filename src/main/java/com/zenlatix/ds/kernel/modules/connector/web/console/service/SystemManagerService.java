/*
 * Passes system-level reads and the temporary-directory deletion straight through to a
 * SystemManager.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.service;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.SystemManager;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Locale;
import java.util.Properties;

/**
 * To be used by Business Layer The Main class whose task is managing Kernel Tab
 * 
 */
public class SystemManagerService {

	private SystemManager systemManager;

	public SystemManagerService(SystemManager systemManager) {
		// A null manager is rejected here, since no method below checks it again.
		Assert.notNull(systemManager, "SystemManager");
		this.systemManager = systemManager;

	}

	public String getVMID() {
		return systemManager.getVMID();
	}

	public Locale getLocale() {
		return systemManager.getLocale();
	}

	public Properties getProperties() {
		return systemManager.getProperties();
	}

	public int getAvailableProcessors() {
		return systemManager.getAvailableProcessors();
	}

	/**
	 * Security and I/O failures from the manager reach the caller unchanged.
	 */
	public void deleteTmpDir() throws GeneralSecurityException, IOException {
		systemManager.deleteTmpDir();
	}
}
