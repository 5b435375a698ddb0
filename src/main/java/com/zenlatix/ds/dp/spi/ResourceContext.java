package com.zenlatix.ds.dp.spi;

import com.zenlatix.ds.common.fw.LoggingContext;

import java.io.File;

/**
 * This resource context interface.
 * <p>
 * Constructed information of context.
 *
 */
public interface ResourceContext {

	/**
	 * Gets the module name.
	 *
	 * @return the module name
	 */
	public String getModuleName();
	
	/**
	 * Gets the module directory.
	 *
	 * @return the module directory
	 */
	public File getModuleDir();
	
	/**
	 * Check interrupted.
	 *
	 * @throws InterruptedException the interrupted exception
	 */
	public void checkInterrupted() throws InterruptedException;
	
	/**
	 * Log.
	 *
	 * @return the logging context
	 */
	public LoggingContext log();
	
	/**
	 * Gets the class loader.
	 *
	 * @return the class loader
	 */
	public ClassLoader getClassLoader();
	
	/**
	 * Gets the proxy.
	 *
	 * @param name the name
	 * @return the proxy
	 * @throws Exception the exception
	 */
	public Object getProxy(Class name) throws Exception;
}
