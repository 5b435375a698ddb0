/*
 * Callback interface for the stages of a shutdown, from detection through its start.
 */
package com.zenlatix.ds.common.kernel;

public interface ModuleShutdownListener {

	public void shutdownDetected(long shutdownStartTime, boolean isSafe);

	public void beforeShutdown(long shutdownStartTime);

	public void startShutdown();
}
