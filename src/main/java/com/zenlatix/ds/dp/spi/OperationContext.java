package com.zenlatix.ds.dp.spi;

import com.zenlatix.ds.common.fw.LoggingContext;

import java.io.File;

/**
 * This operation context interface.
 * <p>
 * this has operation datas.
 *
 */
public interface OperationContext {
	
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
	
	/**
	 * Gets the resource.
	 *
	 * @param id the resource id
	 * @return the resource
	 * @throws Exception the exception
	 */
	public Resource getResource(String id) throws Exception;
	
	/**
	 * Checks if is parallel stream processing.
	 *
	 * @return true, if is parallel stream processing
	 * @throws Exception the exception
	 */
	public boolean isParallelStreamProcessing() throws Exception;
	
	/**
	 * Gets the option.
	 *
	 * @param key the option key
	 * @return the option
	 * @throws Exception the exception
	 */
	public String getOption(String key) throws Exception;
	
	/**
	 * Gets the attribute.
	 *
	 * @param key the attribute key
	 * @return the attribute
	 * @throws Exception the exception
	 */
	public Object getAttribute(Object key) throws Exception;
	
	/**
	 * Sets the attribute.
	 *
	 * @param key the attribute key
	 * @param value the attribute value
	 * @return the object
	 * @throws Exception the exception
	 */
	public Object setAttribute(Object key, Object value) throws Exception;
}
