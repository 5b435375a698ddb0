/*
 * Wraps the package's resource bundle in static lookup helpers and builds a logging channel named
 * ds.studio that shares the same strings.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.hulft;

import com.zenlatix.ds.common.fw.ResourceManager;
import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

class Res implements LocalKeys {

	/**
	 * Built once from the bundle base name, which equals this package's name, using this class's
	 * class loader.
	 */
	private static final ResourceStrings res;
	static {
		String[] bundleNames = new String[] { "com.zenlatix.ds.studio.myapps.triggers.dialogs.hulft" };
		res = ResourceManager.getInstance()
				.createResourceStrings(bundleNames, Res.class.getClassLoader());
	}

	private static final ILogAPI studio;
	static {
		// Static blocks run in source order, so res is already assigned when it is handed to the
		// logger here.
		studio = ResourceManager.getInstance().createLogAPI("ds.studio", res);
	}

	private Res() {
	}

	/**
	 * The ResourceKey overloads unwrap key.key and query res the same way as the String overloads.
	 * The param variants pass one value or an array alongside the key, for templates with
	 * {0}-style markers.
	 */
	public static String getString(ResourceKey key) {
		return res.getString(key.key);
	}

	public static String getString(ResourceKey key, Object param) {
		return res.getString(key.key, param);
	}

	public static String getString(ResourceKey key, Object[] param) {
		return res.getString(key.key, param);
	}

	public static String getString(String key) {
		return res.getString(key);
	}

	public static String getString(String key, Object param) {
		return res.getString(key, param);
	}

	public static String getString(String key, Object[] param) {
		return res.getString(key, param);
	}

	public static ILogAPI studio() {
		return studio;
	}
}
