package com.zenlatix.ds.dp.spi;

import java.util.Map;

/**
 * This operation interface.
 * <p>
 * data processing operation is implements this class.
 *
 */
public interface Operation {

	/**
	 * Execute.
	 *
	 * @param values the values
	 * @return the output values
	 * @throws Exception the exception
	 */
	public Map execute(Map values) throws Exception;
	
	/**
	 * Destroy.
	 *
	 * @throws Exception the exception
	 */
	public void destroy() throws Exception;
}
