/*
 * Holds one log API for the "ds.studio" category, created when the class loads and shared through
 * studio().
 */
package com.zenlatix.ds.studio.common;

import com.zenlatix.ds.common.fw.ResourceManager;
import com.zenlatix.ds.common.fw.log.LogAPI;

class Res{
	private Res(){
	}

	private final static LogAPI studio = ResourceManager.getInstance().createLogAPI("ds.studio");
	
	public static LogAPI studio(){
		return studio;
	}
	
}
