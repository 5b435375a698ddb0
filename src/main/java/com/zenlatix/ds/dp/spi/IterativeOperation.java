package com.zenlatix.ds.dp.spi;

import java.util.Map;

/**
 * This iterative operation interface.
 */
public interface IterativeOperation extends Operation {

	/**
	 * Next.
	 * <p>
	 * output values.
	 * @return output values
	 * @throws Exception the exception
	 */
	public Map next() throws Exception;

}
