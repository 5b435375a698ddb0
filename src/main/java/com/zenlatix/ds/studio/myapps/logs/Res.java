/*
 * Loads this package's resource bundle through the framework ResourceManager and offers string
 * lookups plus a logger bound to the "ds.studio" category.
 */
package com.zenlatix.ds.studio.myapps.logs;

import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Provides <code>ResourceStrings</code> for 'com.zenlatix.ds.studio.myapps.logs' package.
 */
class Res implements LocalKeys {

	/**
	 * Created once at class load with this class's loader. The studio logger below is built from
	 * it, so this field must stay declared first or studio would receive null.
	 */
	private static final ResourceStrings res = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createResourceStrings(
			new String[] {"com.zenlatix.ds.studio.myapps.logs"},
			Res.class.getClassLoader());
	private static final ILogAPI studio = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createLogAPI("ds.studio", res);

	/**
	 * No instances are made; all access is static.
	 */
	private Res() {
	}

	/**
	 * Each ResourceKey overload unwraps the key's key field and reads from the same bundle as the
	 * matching String overload.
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
