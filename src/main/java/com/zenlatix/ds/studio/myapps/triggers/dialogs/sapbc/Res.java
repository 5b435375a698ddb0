/*
 * Offers a static facade over the sapbc message bundle: a ResourceStrings loaded through this
 * class's class loader, and an ILogAPI named "ds.studio" that draws its texts from it. The
 * overloads accept either a ResourceKey or a raw key string, with no, one or several format
 * arguments.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.sapbc;

import com.zenlatix.ds.common.fw.ResourceManager;
import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

class Res implements LocalKeys {

	/**
	 * res must be declared before studio, because static fields initialise in textual order and
	 * studio is built from res.
	 */
	private static final ResourceStrings res = ResourceManager.getInstance().createResourceStrings(new String[] { "com.zenlatix.ds.studio.myapps.triggers.dialogs.sapbc" }, Res.class.getClassLoader());

	private static final ILogAPI studio = ResourceManager.getInstance().createLogAPI("ds.studio", res);

	/**
	 * The private constructor prevents instances; all access goes through the static methods.
	 */
	private Res() {
	}

	public static String getString(ResourceKey key) {
		return res.getString(key.key);
	}

	public static String getString(ResourceKey key, Object o1) {
		return res.getString(key.key, o1);
	}

	public static String getString(ResourceKey key, Object[] o1) {
		return res.getString(key.key, o1);
	}

	public static String getString(String key) {
		return res.getString(key);
	}

	public static String getString(String key, Object o1) {
		return res.getString(key, o1);
	}

	public static String getString(String key, Object[] o1) {
		return res.getString(key, o1);
	}

	public static ILogAPI studio() {
		return studio;
	}
}
