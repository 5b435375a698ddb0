/*
 * Holds one shared log handle for the studio category, created once when the class loads; the
 * private constructor blocks instances.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.common.fw.ResourceManager;
import com.zenlatix.ds.common.fw.log.LogAPI;

class Res {

	private static final LogAPI studio = ResourceManager.getInstance().createLogAPI("ds.studio");
	
	private Res() {}
	
	public static LogAPI studio() {
		return studio;
	}
}
