/*
 * Module component interface with start and stop operations that may throw any exception.
 */
package com.zenlatix.ds.common.kernel;

public interface ModuleService extends ModuleComponent {

	public void startService() throws Exception;

	public void stopService() throws Exception;
}
