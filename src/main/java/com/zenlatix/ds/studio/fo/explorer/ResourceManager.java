package com.zenlatix.ds.studio.fo.explorer;

import com.zenlatix.ds.common.fw.log.ResourceKey;
import com.zenlatix.ds.gui.comp.ImageIconUtil;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 *
 * <p>
 * Provides localized strings and images for this package.
 * </p>
 *
 */
public class ResourceManager {

	/**
	 * The map which assigns images to strings.
	 */
	private static final Map ICONMAP = new HashMap();



	/**
	 * Returns images.
	 * @param key the local key for handling images
	 * @return images which assigned to a key
	 */
	static ImageIcon getImage(ResourceKey key) {

		// The key's value is the icon's file name, for example "Explorer.png", and that name is
		// also the cache key.
		String name = getString(key);

		// This read is not synchronized while put runs under a lock, so two threads may both miss
		// and both load the same icon; the later put replaces the earlier one.
		ImageIcon icon = (ImageIcon) ICONMAP.get(name);

		if (icon == null) {
			synchronized (ICONMAP) {
				// On failure the miss is logged and null is returned, nothing is cached, and the
				// next call tries again.
				try {
					icon = ImageIconUtil.createImageIcon(ResourceManager.class, name);
					ICONMAP.put(name, icon);
				} catch (Exception exc) {
					Res.studio().finfo("Couldn't load images.: " + name, exc);
				}
			}
		}

		return icon;
	}



	/**
	 * Returns a string which assigned to a key.
	 * @param key the local key for handling strings
	 * @return a localized string
	 */
	static String getString(ResourceKey key) {
		return Res.getString(key);
	}



	/**
	 * Returns a string which assigned to a key with a parameter.
	 * @param key the local key for handling strings
	 * @param arg the first parameter string
	 * @return a localized string
	 */
	static String getString(ResourceKey key, String arg) {
		return Res.getString(key, arg);
	}



	/**
	 * Returns a string which assigned to a key with parameters.
	 * @param key the local key for handling strings
	 * @param arg1 the first parameter string
	 * @param arg2 the second parameter string
	 * @return a localized string
	 */
	static String getString(ResourceKey key, String arg1, String arg2) {

		// Packs two arguments for the {0} and {1} placeholders of the message.
		String[] args = new String[2];
		args[0] = arg1;
		args[1] = arg2;

		return Res.getString(key, args);
	}



	/**
	 * Returns the first character of the string assigned to a key.
	 */
	static char getMnemonic(ResourceKey key) {
		// Uses the first character only, so an empty string for the key throws
		// StringIndexOutOfBoundsException.
		return Res.getString(key).charAt(0);
	}

}
