/*
 * Resolves this package's icons and strings through `Res`. `getImage` builds a path under
 * "cp/version/" from the resource value for a key, caches the loaded icon by that path, and logs a
 * failed load and returns null without caching it, so a later call tries again. The `getString`
 * overloads pass one or two arguments to the message lookup, and `getMnemonic` returns the first
 * character of the resolved text.
 */
package com.zenlatix.ds.studio.cp.version;

import com.zenlatix.ds.common.fw.log.ResourceKey;
import com.zenlatix.ds.gui.comp.ImageIconUtil;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class ResourceManager {

	private static final Map ICONMAP = new HashMap();


	static ImageIcon getVersionIcon() {
		return getImage(Res.ICON_VERSION);
	}

	static ImageIcon getVersionSmallIcon() {
		return getImage(Res.ICON_VERSION_SMALL);
	}


	static ImageIcon getImage(ResourceKey key) {
		String name = "cp/version/" + getString(key);
		ImageIcon icon = (ImageIcon)ICONMAP.get(name);
		// Only a successful load is stored; on an exception nothing is put in the map, so the same
		// path is attempted again on the next call.
		if (icon == null) {
			synchronized(ICONMAP) {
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
	
	
	static String getString(ResourceKey key, String arg) {
		return Res.getString(key, arg); 
	}


	static String getString(ResourceKey key, String arg1, String arg2) {
		String[] args = new String[2];
		args[0] = arg1;
		args[1] = arg2;
		return Res.getString(key, args);
	}
	
	
	static char getMnemonic(ResourceKey key) {
		// A resolved empty string makes `charAt(0)` throw `StringIndexOutOfBoundsException`.
		return Res.getString(key).charAt(0);
	}

}
