/*
 * Package helpers that turn resource keys into strings, mnemonics and icons. getImage looks up the
 * key's file name, puts "cp/env/" in front of it, and caches each loaded ImageIcon in ICONMAP
 * under that path, so later calls for the same icon reuse the loaded image.
 */
package com.zenlatix.ds.studio.cp.env;

import com.zenlatix.ds.common.fw.log.ResourceKey;
import com.zenlatix.ds.gui.comp.ImageIconUtil;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class ResourceManager {

	/**
	 * Maps a "cp/env/..." image path to its loaded ImageIcon.
	 */
	private static final Map ICONMAP = new HashMap();

	static ImageIcon getImage(ResourceKey key) {
		// With the LocalStrings texts, ICON_ENVMANAGER gives "cp/env/EnvironmentManager.png".
		final String name = "cp/env/" + ResourceManager.getString(key);
		ImageIcon icon = (ImageIcon) ICONMAP.get(name);
		if (icon == null) {
			synchronized (ICONMAP) {
				try {
					icon = ImageIconUtil.createLocalImageIcon(name);
					ICONMAP.put(name, icon);
				} catch (Exception e) {
					Res.studio().finfo("Couldn't load images.: " + name, e);
				}
			}
		}
		return icon;
	}

	static String getString(ResourceKey key) {
		return Res.getString(key);
	}

	static String getString(ResourceKey key, String arg1) {
		return Res.getString(key, arg1);
	}

	static String getString(ResourceKey key, String arg1, String arg2) {
		// The two arguments fill {0} and {1} of the message.
		final String args[] = { arg1, arg2 };
		return Res.getString(key, args);
	}

	static char getMnemonic(ResourceKey key) {
		// Uses the first character of the key's text; empty text throws
		// StringIndexOutOfBoundsException.
		return Res.getString(key).charAt(0);
	}
}
