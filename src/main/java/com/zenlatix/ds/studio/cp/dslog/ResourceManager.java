/*
 * Resolves the dslog package's texts, mnemonic characters and icons through Res. Each loaded icon
 * is cached by its path, so later requests for the same key return the same ImageIcon.
 */
package com.zenlatix.ds.studio.cp.dslog;

import com.zenlatix.ds.common.fw.log.ResourceKey;
import com.zenlatix.ds.gui.comp.ImageIconUtil;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class ResourceManager {

	private static final Map ICONMAP = new HashMap();

	/**
	 * Example: ICON_MANAGER maps to "DSLogConfigManager.png", which gives the path
	 * "cp/dslog/DSLogConfigManager.png". If loading throws, the failure is logged, nothing is
	 * cached and null is returned, so the next call tries again.
	 */
	static ImageIcon getImage(ResourceKey key) {
		String image = "cp/dslog/" + getString(key);
		ImageIcon icon = (ImageIcon) ICONMAP.get(image);
		if (icon == null) {
			synchronized (ICONMAP) {
				try {
					icon = ImageIconUtil.createLocalImageIcon(image);
					ICONMAP.put(image, icon);
				} catch (Exception ex) {
					Res.studio().finfo("Couldn't load images.: " + image, ex);
				}
			}
		}
		return icon;
	}

	static String getString(ResourceKey key) {
		return Res.getString(key);
	}

	static String getString(ResourceKey key, String arg) {
		return Res.getString(key, arg);
	}

	/**
	 * Both arguments go into one array so the pattern can use {0} and {1}.
	 */
	static String getString(ResourceKey key, String arg1, String arg2) {
		String[] args = { arg1, arg2 };
		return Res.getString(key, args);
	}

	/**
	 * Returns the first character of the looked-up text; an empty text makes charAt throw.
	 */
	static char getMnemonic(ResourceKey key) {
		String string = getString(key);
		return string.charAt(0);
	}

}
