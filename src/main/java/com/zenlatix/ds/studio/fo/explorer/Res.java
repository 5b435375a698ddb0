/*
 * Gives the package static access to one localized string source and one log channel, both created
 * once when the class loads. Callers pass either a ResourceKey or its raw key string, with
 * optional message arguments.
 */
package com.zenlatix.ds.studio.fo.explorer;

import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

class Res implements LocalKeys {

private static final ResourceStrings res;
	
	private static final ILogAPI studio;
	
	static {
		// res must be created first, because the log API built on the next line takes it as its
		// message source.
		res = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createResourceStrings(new String[] {"com.zenlatix.ds.studio.fo.explorer"}, Res.class.getClassLoader());
		
		// Log channel named "ds.studio"; it reports failures such as an icon that cannot be
		// loaded.
		studio = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createLogAPI("ds.studio", res);
	}
	
	
	/**
	 * Only static members are used, so no instances are created.
	 */
	private Res() {}
	
	/**
	 * Overloads taking a ResourceKey unwrap its key field and then behave like the String-key
	 * overloads below.
	 */
	public static String getString(ResourceKey key) {
		return res.getString(key.key);
	}
	
	public static String getString(ResourceKey key, Object arg) {
		return res.getString(key.key, arg);
	}
	
	public static String getString(ResourceKey key, Object[] args) {
		return res.getString(key.key, args);
	}
	
	public static String getString(String key) {
		return res.getString(key);
	}
	
	public static String getString(String key, Object arg) {
		return res.getString(key, arg);
	}
	
	public static String getString(String key, Object[] args) {
		return res.getString(key, args);
	}
	
	public static ILogAPI studio() {
		return studio;
	}

}
