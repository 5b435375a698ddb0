/*
 * Loads chooser icons and strings through Res, caching each icon under its file name so repeated
 * requests reuse one ImageIcon.
 */
package com.zenlatix.ds.studio.fo.chooser;

import com.zenlatix.ds.common.fw.log.ResourceKey;
import com.zenlatix.ds.gui.comp.ImageIconUtil;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class ResourceManager {
	private static final Map ICONMAP = new HashMap();

	static ImageIcon getDirectoriesIcon() {
		return getImage(Res.ICON_DIRECTORIES);
	}
	
	static ImageIcon getDirectoryBigIcon() {
		return getImage(Res.ICON_DIRECTORY_BIG);
	}

	/**
	 * Resolves the key to a file name, then checks the cache, and on a miss loads the image beside
	 * this class while holding the map's lock. A failed load is logged and not cached, so the
	 * method returns null and the next call tries again.
	 */
	static ImageIcon getImage(final ResourceKey aKey) {
		String name = getString(aKey);
		ImageIcon image = (ImageIcon) ICONMAP.get(name);
		if (image != null) {
			return image;
		}
		synchronized (ICONMAP) {
			try {
				image = ImageIconUtil.createImageIcon(ResourceManager.class, name);
				ICONMAP.put(name, image);
			} catch (Exception e) {
				Res.studio().finfo("Couldn't load images.: " + name, e);
			}
		}
		return image;
	}

	static String getString(ResourceKey aKey) {
		return Res.getString(aKey);
	}

	static String getString(ResourceKey key, String arg0) {
		return Res.getString(key, arg0);
	}
	
	static String getString(ResourceKey key, String arg0, String arg1) {
		String[] args = { arg0, arg1 };
		return Res.getString(key, args);
	}
	
	/**
	 * Takes the first character of the value, so a value of O gives 'O'; an empty value throws.
	 */
	static char getMnemonic(ResourceKey aKey) {
		return Res.getString(aKey).charAt(0);
	}
}
