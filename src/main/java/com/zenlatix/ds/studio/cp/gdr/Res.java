/*
 * Package-wide lookup for localized strings and for the studio logger. Both are built once through
 * the shared framework ResourceManager. Every getString overload goes to the same ResourceStrings,
 * passing either a ResourceKey's key field or a raw key, with no, one or several format arguments.
 */
package com.zenlatix.ds.studio.cp.gdr;

import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

class Res implements LocalKeys{
	private static final ResourceStrings res = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createResourceStrings(new String[]{"com.zenlatix.ds.studio.cp.gdr"}, Res.class.getClassLoader());
	/**
	 * Declared after res because static fields are initialized in source order, and the logger is
	 * built over those strings.
	 */
	private static final ILogAPI studio = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createLogAPI("ds.studio", res);
	
	private Res(){
		// no instance
	}
	public static String getString(ResourceKey key) {
		return res.getString(key.key);
	}
	public static String getString(ResourceKey key, Object param) {
		return res.getString(key.key, param);
	}
	public static String getString(ResourceKey key, Object[] params) {
		return res.getString(key.key, params);
	}
	public static String getString(String key) {
		return res.getString(key);
	}
	public static String getString(String key, Object param) {
		return res.getString(key, param);
	}
	public static String getString(String key, Object[] params) {
		return res.getString(key, params);
	}
	
	public static ILogAPI studio(){
		return studio;
	}
}
