/*
 * Resolves this package's resource keys to display text and holds a log API bound to those
 * strings. Both are created once in the static initializer, and the string source comes first
 * because the log API is built from it. Each getString overload takes either a ResourceKey,
 * unwrapped to its key string, or a plain string, with no, one or several format arguments. All of
 * them delegate to the same ResourceStrings instance.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.http;

import com.zenlatix.ds.common.fw.ResourceManager;
import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

class Res implements LocalKeys {
	private static final ResourceStrings res;
	private static final ILogAPI studio;
	
	static {
		// The strings are loaded with this class's own class loader, using the package name as the
		// base name.
		res = ResourceManager.getInstance().createResourceStrings(new String[] {"com.zenlatix.ds.studio.myapps.triggers.dialogs.http"}, Res.class.getClassLoader());
		
		studio = ResourceManager.getInstance().createLogAPI("ds.studio", res);
	}
	
	/** 
	 * コンストラクタ
	 */
	private Res() {
	}

	public static String getString(ResourceKey key) {
		return res.getString(key.key);
	}

	public static String getString(ResourceKey key, Object arg1) {
		return res.getString(key.key, arg1);
	}

	public static String getString(ResourceKey key, Object[] args) {
		return res.getString(key.key, args);
	}
	
	public static String getString(String key) {
		return res.getString(key);
	}

	public static String getString(String key, Object arg1) {
		return res.getString(key, arg1);
	}

	public static String getString(String key, Object[] args) {
		return res.getString(key, args);
	}
	
	public static ILogAPI studio() {
		return studio;
	}
}
