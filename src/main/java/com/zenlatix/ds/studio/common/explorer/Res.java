/*
 * Holds one ResourceStrings for this package's bundle name and a log API named "ds.studio" built
 * on it. Both are created once, when the class initializes. Every getString overload only
 * forwards: the ResourceKey forms pass the key's string.
 */
package com.zenlatix.ds.studio.common.explorer;

import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

class Res implements LocalKeys {
	
	private Res() {
		// empty
	}

	/**
	 * Uses the fully qualified framework ResourceManager because this package has its own class of
	 * that name. It passes this class's loader for bundle lookup.
	 */
	private static final ResourceStrings res = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createResourceStrings(
			new String[] {
				"com.zenlatix.ds.studio.common.explorer"
			},
			Res.class.getClassLoader()
	);
	
	/**
	 * Static fields initialize in textual order, so res must stay above this line; otherwise the
	 * log API would be built with a null res.
	 */
	private static final ILogAPI studio = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createLogAPI("ds.studio", res);
	
	public static String getString(ResourceKey key) {
		return res.getString(key.key);
	}
	
	public static String getString(ResourceKey key, Object obj) {
		return res.getString(key.key, obj);
	}
	
	public static String getString(ResourceKey key, Object[] objects) {
		return res.getString(key.key, objects);
	}
	
	public static String getString(String key) {
		return res.getString(key);
	}
	
	public static String getString(String key, Object obj) {
		return res.getString(key, obj);
	}
	
	public static String getString(String key,Object[] objects) {
		return res.getString(key, objects);
	}
	
	public static ILogAPI studio() {
		return studio;
	}
}
