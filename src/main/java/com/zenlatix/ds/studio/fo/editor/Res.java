/*
 * Gives static access to the editor's resource strings and to the "ds.studio" log API, both
 * created once when the class loads through the framework's ResourceManager. This is referenced by
 * its full name because the editor package has its own ResourceManager. The getString overloads
 * take either a ResourceKey, using its key string, or a raw key, with no parameter, one parameter
 * or an array of them, and pass the call to the ResourceStrings.
 */
package com.zenlatix.ds.studio.fo.editor;

import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Implementing LocalKeys lets callers write keys as Res.TITLE_TEXTEDITOR.
 */
class Res implements LocalKeys {
	/**
	 * Strings load from the "com.zenlatix.ds.studio.fo.editor" bundle using this class's loader.
	 * This field must be initialised before studio, which uses it.
	 */
	private static final ResourceStrings res = com.zenlatix.ds.common.fw.ResourceManager.getInstance()
			.createResourceStrings(
					new String[] { "com.zenlatix.ds.studio.fo.editor" },
					Res.class.getClassLoader());

	private static final ILogAPI studio = com.zenlatix.ds.common.fw.ResourceManager.getInstance()
			.createLogAPI("ds.studio", res);

	/**
	 * The private constructor means the class is never instantiated.
	 */
	private Res() {
	}

	// *********************************************************************
	// ResourceStrings
	// *********************************************************************
	static public String getString(ResourceKey key) {
		return res.getString(key.key);
	}

	static public String getString(ResourceKey key, Object param1) {
		return res.getString(key.key, param1);
	}

	/**
	 * The array form fills several placeholders; ResourceManager uses it for two-parameter
	 * messages.
	 */
	static public String getString(ResourceKey key, Object[] param1) {
		return res.getString(key.key, param1);
	}

	static public String getString(String key) {
		return res.getString(key);
	}

	static public String getString(String key, Object param1) {
		return res.getString(key, param1);
	}

	static public String getString(String key, Object[] param1) {
		return res.getString(key, param1);
	}

	// *********************************************************************
	// Logging
	// *********************************************************************
	public static ILogAPI studio() {
		return studio;
	}
}
