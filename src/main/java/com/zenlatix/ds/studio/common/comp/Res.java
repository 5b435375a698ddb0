/*
 * Gives this package static access to one localized string bundle and one logger, both created
 * once when the class loads. The logger is created with that same bundle. The ResourceKey getters
 * pass the key's text to the bundle and the String getters pass the key through, so both kinds of
 * getter read from the same resources.
 */
package com.zenlatix.ds.studio.common.comp;

import com.zenlatix.ds.common.fw.ResourceManager;
import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

class Res implements LocalKeys {

	private static final ResourceStrings res;
	private static final ILogAPI studio;

	static {
		// The bundle is loaded through this class's own class loader, so it is found on the same
		// classpath as this package.
		res = ResourceManager.getInstance().createResourceStrings(new String[] { "com.zenlatix.ds.studio.common.comp" }, Res.class.getClassLoader());
		studio = ResourceManager.getInstance().createLogAPI("ds.studio", res);
	}

	private Res() {
	}

	public static String getString(ResourceKey key) {
		return res.getString(key.key);
	}

	public static String getString(ResourceKey key, Object o) {
		return res.getString(key.key, o);
	}

	public static String getString(ResourceKey key, Object[] values) {
		return res.getString(key.key, values);
	}

	public static String getString(String key) {
		return res.getString(key);
	}

	public static String getString(String key, Object o) {
		return res.getString(key, o);
	}

	public static String getString(String key, Object[] values) {
		return res.getString(key, values);
	}

	public static ILogAPI studio() {
		return studio;
	}
}
