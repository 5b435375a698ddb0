/*
 * Creates the shared "ds.studio" log handle once, at class load, and returns it from a static
 * getter.
 */
package com.zenlatix.ds.studio.service;

import com.zenlatix.ds.common.fw.ResourceManager;
import com.zenlatix.ds.common.fw.log.LogAPI;

class Res {
	private static final LogAPI studio = ResourceManager.getInstance().createLogAPI("ds.studio");

	private Res() {
	}

	public static LogAPI studio() {
		return studio;
	}
}
