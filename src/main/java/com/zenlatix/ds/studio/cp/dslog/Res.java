/*
 * Builds the resource string set for the dslog package and the "ds.studio" logger once, when the
 * class loads. Static lookups unwrap a ResourceKey to its key field and then delegate to that set.
 */
package com.zenlatix.ds.studio.cp.dslog;

import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

class Res implements LocalKeys {

	/**
	 * Only static members are used; the private constructor stops instances.
	 */
	private Res() {
	}

	/**
	 * Built once when the class loads; every lookup below goes through this bundle set for the
	 * "com.zenlatix.ds.studio.cp.dslog" base name.
	 */
	private static final ResourceStrings res = com.zenlatix.ds.common.fw.ResourceManager.getInstance()
			.createResourceStrings(
					new String[] { "com.zenlatix.ds.studio.cp.dslog" },
					Res.class.getClassLoader());
	/**
	 * The logger is created with res, so its field must stay below res in the file. Static fields
	 * initialise in declaration order, and swapping the two would pass a null res.
	 */
	private static final ILogAPI studio = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createLogAPI(
			"ds.studio", res);

	public static String getString(ResourceKey key) {
		return res.getString(key.key);
	}

	public static String getString(ResourceKey key, Object arg) {
		return res.getString(key.key, arg);
	}

	/**
	 * An array lets one pattern fill several placeholders, such as {0} and {1}.
	 */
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
	
	public static ILogAPI studio(){
		return studio;
	}
}
