package com.zenlatix.ds.studio.cp.applog;

import com.zenlatix.ds.common.fw.log.ResourceKey;
import com.zenlatix.ds.gui.comp.ImageIconUtil;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * リソースマネージャクラスです。
 *
 *
 */
public class ResourceManager {

	private static final Map ICONMAP = new HashMap();

	/**
	 * Icons are cached by path. A failed load is logged and returns null; nothing is cached for
	 * it, so the next call tries again. The lookup before the lock is unsynchronized, so two
	 * threads may both load the same icon.
	 */
	static ImageIcon getImage(ResourceKey key) {
		String name = "cp/applog/" + getString(key);
		ImageIcon icon = (ImageIcon) ICONMAP.get(name);
		if (icon == null) {
			synchronized (ICONMAP) {
				try {
					icon  = ImageIconUtil.createLocalImageIcon(name);
					ICONMAP.put(name, icon);
				} catch (Exception e) {
					Res.studio().finfo("Couldn't load images.: " + name, e);
				}
			}
		}
		return icon;
	}

	/**
	 * 文字列を取得します。
	 * @param key リソースキー
	 * @return 文字列
	 */
	static String getString(ResourceKey key) {
		return Res.getString(key);
	}
	/**
	 * 文字列を取得します。
	 * @param key リソースキー
	 * @param arg 置換文字列
	 * @return 文字列
	 */
	static String getString(ResourceKey key,String arg) {
		return Res.getString(key,arg);
	}
	/**
	 * 文字列を取得します。
	 * @param key リソースキー
	 * @param arg1 置換文字列1
	 * @param arg2 置換文字列2
	 * @return 文字列
	 */
	static String getString(ResourceKey key,String arg1,String arg2) {
		String[] args = {arg1,arg2};
		return Res.getString(key, args);
	}
	/**
	 * mnemonicを取得します。
	 * @param key リソースキー
	 * @return mnemonic
	 */
	static char getMnemonic(ResourceKey key) {
		// Uses the first character of the resource text, so an empty resource string throws.
		return Res.getString(key).charAt(0);
	}

}
