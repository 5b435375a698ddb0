/*
 * Gives the chooser package one shared ResourceStrings and a log API built on it. Each getString
 * overload passes either a ResourceKey's key string or a plain key, with any arguments, straight
 * to that object.
 */
package com.zenlatix.ds.studio.fo.chooser;

import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * リソース（文字列、アイコンなど）を表します．
 */
class Res implements LocalKeys {
	/**
	 * Built once, when Res is first used, from the package base name and this class's loader.
	 */
	private static final ResourceStrings res = com.zenlatix.ds.common.fw.ResourceManager.getInstance().
		createResourceStrings(
				new String[] { "com.zenlatix.ds.studio.fo.chooser"},
				Res.class.getClassLoader());

	/**
	 * Declared after res because it takes res as an argument: static fields initialize in text
	 * order, so moving this line above res would pass null.
	 */
	private static final ILogAPI studio = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createLogAPI("ds.studio", res);


	/**
	 * インスタンスを生成するのは許さない.
	 */
	private Res() {
	}
	
	public static String getString(ResourceKey key) {
		return res.getString(key.key);
	}
		
	public static String getString(ResourceKey key, Object arg0) {
		return res.getString(key.key, arg0);
	}
		
	public static String getString(ResourceKey key, Object[] aArgs) {
		return res.getString(key.key, aArgs);
	}
		
	public static String getString(String key) {
		return res.getString(key);
	}
		
	public static String getString(String key, Object arg0) {
		return res.getString(key, arg0);
	}
		
	public static String getString(String key, Object[] aArgs) {
		return res.getString(key, aArgs);
	}
	
	public static ILogAPI studio() {
		return studio;
	}
}
