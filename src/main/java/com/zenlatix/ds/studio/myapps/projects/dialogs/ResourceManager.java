package com.zenlatix.ds.studio.myapps.projects.dialogs;

import com.zenlatix.ds.common.fw.log.ResourceKey;
import com.zenlatix.ds.gui.comp.ImageIconUtil;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * My Projects プラグインのリソースマネージャ。
 */
public class ResourceManager {

	/** イメージのキャッシュ用マップ。 */
	private static final Map ICONMAP = new HashMap();

	/**
	 * 指定したキーのパスの画像を読み込みます。
	 * 
	 * @param key
	 *            キー
	 * @return 画像
	 */
	static ImageIcon getImage(final ResourceKey key) {
		// The resolved path string, not the key, is the cache key.
		final String name = getString(key);
		ImageIcon icon = (ImageIcon) ICONMAP.get(name);
		if (icon == null) {
			// Loading and storing happen under the lock; the lookup above does not take it.
			synchronized (ICONMAP) {
				try {
					icon = ImageIconUtil.createImageIcon(ResourceManager.class, name);
					ICONMAP.put(name, icon);
				} catch (final Exception e) {
					// Load failures are logged and not stored in the map, so null is returned and
					// the load is retried on the next call.
					Res.studio().finfo("Couldn't load images.: " + name, e);
				}
			}
		}
		return icon;
	}

	/**
	 * 文字列リソースを取得します。
	 * 
	 * @param key
	 *            文字列のキー
	 * @return 文字列
	 */
	static String getString(final ResourceKey key) {
		return Res.getString(key);
	}

	/**
	 * 文字列リソースを取得します。
	 * 
	 * @param key
	 *            文字列のキー
	 * @param arg
	 *            引数
	 * @return 文字列
	 */
	static String getString(final ResourceKey key, final String arg) {
		return Res.getString(key, arg);
	}

	/**
	 * 文字列リソースを取得します。
	 * 
	 * @param key
	 *            文字列のキー
	 * @param arg1
	 *            引数1
	 * @param arg2
	 *            引数2
	 * @return 文字列
	 */
	static String getString(final ResourceKey key, final String arg1,
			final String arg2) {
		final String[] args = { arg1, arg2 };
		return Res.getString(key, args);
	}

	/**
	 * ニーモニック文字を取得します。
	 * 
	 * @param key
	 *            文字列のキー
	 * @return ニーモニック文字
	 */
	static char getMnemonic(final ResourceKey key) {
		// Uses only the first character of the resource text; an empty string throws
		// StringIndexOutOfBoundsException.
		return Res.getString(key).charAt(0);
	}
}
