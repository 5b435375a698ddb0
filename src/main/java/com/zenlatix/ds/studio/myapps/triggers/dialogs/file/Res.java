/*
 * Gives the file-trigger dialogs static access to localized text and to the ds.studio log. Both
 * are built once during class initialization: the strings for this package are loaded with Res's
 * own class loader, and the log is created over those same strings.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.file;

import com.zenlatix.ds.common.fw.ResourceManager;
import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

class Res implements LocalKeys {

	/** Resources and other. */
	private static final ResourceStrings res = ResourceManager.getInstance()
			.createResourceStrings(
					new String[] {
						"com.zenlatix.ds.studio.myapps.triggers.dialogs.file"
					},
					Res.class.getClassLoader());

	/**
	 * DS Studio log.
	 */
	private static final ILogAPI studio = ResourceManager.getInstance()
			.createLogAPI("ds.studio", res);

	/**
	 * Prevents instantiation.
	 */
	private Res() {
		// nop
	}
	
	/**
	 * Returns string. 
	 */
	public static String getString(ResourceKey key) {
		return res.getString(key.key);
	}
	
	/**
	 * Like the other overloads, this passes straight to the shared ResourceStrings. The argument
	 * forms fill placeholders such as the {0} in the file-system label.
	 */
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

	/**
	 * Returns DS Studio log.
	 */
	public static ILogAPI studio() {
		return studio;
	}
}
