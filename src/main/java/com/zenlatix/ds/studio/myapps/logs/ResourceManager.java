/*
 * Package-level helper over Res that adds icon loading, with a cache keyed by the image name
 * stored under each resource key.
 */
package com.zenlatix.ds.studio.myapps.logs;

import com.zenlatix.ds.common.fw.log.ResourceKey;
import com.zenlatix.ds.gui.comp.ImageIconUtil;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * 'com.zenlatix.ds.studio.myapps.logs' 패키지의 리소스를 관리한다.
 */
public class ResourceManager {
	
	/**
	 * Maps image resource names to icons that have already been loaded.
	 */
	private static final Map ICONMAP = new HashMap();

	static ImageIcon getImage(ResourceKey key) {
		String name = getString(key);
		ImageIcon icon = (ImageIcon) ICONMAP.get(name);
		// On a miss the icon is created and cached. If loading throws, the failure is logged and
		// null is returned, and nothing is cached, so a later call tries again.
		if (icon == null) {
			synchronized (ICONMAP) {
				try {
					icon = ImageIconUtil.createImageIcon(ResourceManager.class, name);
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
		String[] args = new String[] { arg1, arg2 };
		return Res.getString(key, args);
	}

	/**
	 * Takes the first character of the resource string as the mnemonic.
	 */
	static char getMnemonic(ResourceKey key) {
		return Res.getString(key).charAt(0);
	}
}
