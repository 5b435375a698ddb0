/*
 * Holds the package's single ResourceStrings instance, created once from the
 * "com.zenlatix.ds.studio.cp.env" resource base with this class's loader. It also holds a
 * "ds.studio" logger built on those strings. The static getString overloads forward a key, given
 * as a ResourceKey or a raw string, with optional placeholder arguments.
 */
package com.zenlatix.ds.studio.cp.env;

import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

class Res implements LocalKeys {

	private static final ResourceStrings res;
	static {
		res = com.zenlatix.ds.common.fw.ResourceManager.getInstance()
				.createResourceStrings(
						new String[] { "com.zenlatix.ds.studio.cp.env" },
						Res.class.getClassLoader());
	}

	private static final ILogAPI studio;

	static {
		// Static initializers run in source order, so res is already set when it is handed to
		// createLogAPI here; swapping the two blocks would pass null.
		studio = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createLogAPI("ds.studio", res);
	}

	/**
	 * Private so the class is used only through its static methods.
	 */
	private Res() {
		// Do nothing
	}

	public static String getString(ResourceKey key) {
		return res.getString(key.key);
	}

	public static String getString(ResourceKey key, Object arg) {
		return res.getString(key.key, arg);
	}

	/**
	 * The array elements fill placeholders {0}, {1} and so on in order.
	 */
	public static String getString(ResourceKey key, Object args[]) {
		return res.getString(key.key, args);
	}

	public static String getString(String key) {
		return res.getString(key);
	}
	
	public static String getString(String key, Object arg) {
		return res.getString(key, arg);
	}

	public static String getString(String key, Object args[]) {
		return res.getString(key, args);
	}

	public static ILogAPI studio() {
		return studio;
	}

}
