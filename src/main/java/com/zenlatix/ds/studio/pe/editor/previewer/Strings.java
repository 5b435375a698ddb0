package com.zenlatix.ds.studio.pe.editor.previewer;

/**
 * Thin static delegate to Res for lookups by plain string key.
 */
class Strings {
	
	/**
	 * @param key
	 * @return String
	 */
	public static String getString(String key) {
		return Res.getString(key);
	}

	/**
	 * @param key
	 * @param arg0
	 * @return String
	 */
	public static String getString(String key, Object arg0) {
		return Res.getString(key, arg0);
	}

	/**
	 * @param key
	 * @param args
	 * @return String
	 */
	public static String getString(String key, Object[] args) {
		return Res.getString(key, args);
	}

}
