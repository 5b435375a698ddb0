/*
 * A package helper over Res: string lookups pass straight through, the two-parameter form packs
 * its arguments into an array, mnemonics take a value's first character, and icons are loaded by
 * the file name found in the string table and then cached.
 */
package com.zenlatix.ds.studio.fo.editor;

import com.zenlatix.ds.common.fw.log.ResourceKey;
import com.zenlatix.ds.gui.comp.ImageIconUtil;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class ResourceManager {

	private static final Map ICONMAP=new HashMap();

	/**
	 * Resolves the key to a file name, for example ICON_TEXTEDITOR gives "TextEditor.png". It
	 * returns a cached icon if present, or else loads the file relative to this class. On failure
	 * it logs and returns null; a null result is not cached, so later calls try again.
	 */
	static ImageIcon getImage(ResourceKey key){
		String name = getString(key);
		ImageIcon icon = (ImageIcon) ICONMAP.get(name);
		if (icon!=null) {
			return icon;
		}
		synchronized (ICONMAP) {
			try {
				icon = ImageIconUtil.createImageIcon(ResourceManager.class, name);
				ICONMAP.put(name, icon);
			}catch(Exception e) {
				Res.studio().finfo("Couldn't load images.: " + name, e);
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
		Object[] objs = {param1, param2};
		return Res.getString(key, objs);
	}

	/**
	 * Takes the first character of the value, so "F" gives 'F'; an empty value throws
	 * StringIndexOutOfBoundsException.
	 */
	static char getMnemonic(ResourceKey key) {
		return Res.getString(key).charAt(0);
	}

}
