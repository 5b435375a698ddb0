/*
 * Non-instantiable holder for the shared "ds.studio" log, created once when the class loads and
 * used for transaction warnings.
 */
package com.zenlatix.ds.studio.pe;

import com.zenlatix.ds.common.fw.ResourceManager;
import com.zenlatix.ds.common.fw.log.LogAPI;

/**
 * Simple resouce accessor.
 *
 */
class Res {

	/*
	 * Prevent instantiation.
	 */
	private Res() { }

	private static final LogAPI studio =
		ResourceManager.getInstance().createLogAPI("ds.studio");

	public static LogAPI studio() {
		return studio;
	}
}
