/*
 * Loads this package's resource strings through the framework ResourceManager using Res's class
 * loader, and builds the "ds.studio" log API on them. The static getString overloads delegate
 * lookups; the ResourceKey variants pass key.key. Implementing LocalKeys makes the key constants
 * reachable as Res.X.
 */
package com.zenlatix.ds.studio.cp.applog;

import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

class Res implements LocalKeys {

	private final static ResourceStrings res
		= com.zenlatix.ds.common.fw.ResourceManager.getInstance().createResourceStrings( new String[] { "com.zenlatix.ds.studio.cp.applog" } , Res.class.getClassLoader());
	
	/**
	 * Static initializers run in textual order, so res is already built when it is passed here.
	 */
	private final static ILogAPI studio
		= com.zenlatix.ds.common.fw.ResourceManager.getInstance().createLogAPI("ds.studio"  , res);
	
	private Res() {
	}
	public static String getString(ResourceKey key) {
		return res.getString(key.key);
	}
	public static String getString(ResourceKey key,Object arg1) {
		return res.getString(key.key,arg1);
	}
	public static String getString(ResourceKey key,Object[] args) {
		return res.getString(key.key,args);
	}
	public static String getString(String key) {
		return res.getString(key);
	}
	public static String getString(String key,Object arg1) {
		return res.getString(key,arg1);
	}
	public static String getString(String key,Object[] args) {
		return res.getString(key,args);
	}
	public static ILogAPI studio(){
		return studio;
	}
	
}
