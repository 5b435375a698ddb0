package com.zenlatix.ds.dp.spi;

/**
 * This resource interface.
 *
 */
public interface Resource {

	/**
	 * Setup.
	 *
	 * @throws Exception the exception
	 */
	public void setup() throws Exception;
	
	/**
	 * Cleanup.
	 *
	 * @throws Exception the exception
	 */
	public void cleanup() throws Exception;
	
	/**
	 * Destroy.
	 *
	 * @throws Exception the exception
	 */
	public void destroy() throws Exception;
}
