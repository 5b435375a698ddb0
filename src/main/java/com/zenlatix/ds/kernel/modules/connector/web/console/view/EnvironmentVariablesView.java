/*
 * Carries the environment variables for display together with a reloaded flag that starts false.
 * The flag is the only field that can change after construction, and the array is kept as passed,
 * not copied.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view;

import com.zenlatix.ds.common.env.EnvironmentVariable;

public class EnvironmentVariablesView {

	private final EnvironmentVariable[] environmentVariables;

	private boolean reloaded = false;
	
	public EnvironmentVariablesView(EnvironmentVariable[] environmentVariables) {
		this.environmentVariables = environmentVariables;
	}

	public EnvironmentVariable[] getEnvironmentVariables() {
		return environmentVariables;
	}

	public void setReloaded(boolean reloaded) {
		this.reloaded = reloaded;
	}

	public boolean isReloaded() {
		return reloaded;
	}
}
