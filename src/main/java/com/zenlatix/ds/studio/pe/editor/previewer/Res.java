package com.zenlatix.ds.studio.pe.editor.previewer;

import com.zenlatix.ds.common.fw.ResourceManager;
import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Package resource lookup backed by the bundle base name
 * com.zenlatix.ds.studio.pe.editor.previewer, loaded through this class's loader.
 */
class Res implements LocalKeys {
	private static final ResourceStrings res = ResourceManager.getInstance()
			.createResourceStrings(new String[]{"com.zenlatix.ds.studio.pe.editor.previewer"},
					Res.class.getClassLoader());

	/**
	 * Log API for the "ds.studio" category, using these same strings for its messages.
	 */
	private static final ILogAPI studio = ResourceManager.getInstance()
			.createLogAPI("ds.studio", res);

	private Res() {
		// empty Constructer
	}
	
	/**
	 * @param key
	 * @return String
	 */
	public static String getString(ResourceKey key) {
		return res.getString(key.key);
	}

	/**
	 * @param key
	 * @param arg0
	 * @return String
	 */
	public static String getString(ResourceKey key, Object arg0) {
		return res.getString(key.key, arg0);
	}
	
	/**
	 * @param key
	 * @param args
	 * @return String
	 */
	public static String getString(ResourceKey key, Object args[]) {
		return res.getString(key.key, args);
	}

	/**
	 * @param key
	 * @return String
	 */
	public static String getString(String key) {
		return res.getString(key);
	}

	/**
	 * @param key
	 * @param arg0
	 * @return String
	 */
	public static String getString(String key, Object arg0) {
		return res.getString(key, arg0);
	}
	

	/**
	 * @param key
	 * @param args
	 * @return String
	 */
	public static String getString(String key, Object args[]) {
		return res.getString(key, args);
	}

	/**
	 * @return ILogAPI
	 */
	public static ILogAPI studio() {
		return Res.studio;
	}

}
