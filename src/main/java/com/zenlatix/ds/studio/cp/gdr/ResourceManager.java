/*
 * Supplies this package's icons, text and mnemonics. getImage looks up an icon's file name among
 * the strings and caches each loaded icon in a static map keyed by path. The other methods pass
 * their lookups on to Res.
 */
package com.zenlatix.ds.studio.cp.gdr;

import com.zenlatix.ds.common.fw.log.ResourceKey;
import com.zenlatix.ds.gui.comp.ImageIconUtil;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * アイコン管理クラス
 */
public class ResourceManager {
	private static final Map ICONMAP = new HashMap();

	static ImageIcon getImage(ResourceKey key) {
		String name = "cp/gdr/" + getString(key);
		ImageIcon icon = (ImageIcon)ICONMAP.get(name);
		// If loading throws, the error is logged, null is returned and nothing is cached, so the
		// next call tries again.
		if (icon == null) {
			synchronized(ICONMAP) {
				try {
					icon = ImageIconUtil.createLocalImageIcon(name);
					ICONMAP.put(name, icon);
				}catch(Exception e){
					Res.studio().finfo("Couldn't load images.: " + name, e);
				}
			}
		}
		return icon;
	}

	static String getString(ResourceKey key) {
		return Res.getString(key);
	}
	static String getString(ResourceKey key, String param) {
		return Res.getString(key, param);
	}
	static String getString(ResourceKey key, String param1, String param2) {
		String[] params = {param1, param2};
		return Res.getString(key, params);
	}
	static char getMnemonic(ResourceKey key) {
		// Only the first character is used, and an empty value would throw
		// StringIndexOutOfBoundsException.
		return Res.getString(key).charAt(0);
	}
}
