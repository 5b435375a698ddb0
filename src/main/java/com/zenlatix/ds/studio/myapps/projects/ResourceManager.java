/*
 * A static facade over Res for string and mnemonic lookups, plus an icon cache keyed by the image
 * file name that a resource key resolves to.
 */
package com.zenlatix.ds.studio.myapps.projects;

import com.zenlatix.ds.common.fw.log.ResourceKey;
import com.zenlatix.ds.gui.comp.ImageIconUtil;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Manages DataSpider Studio Projects resource strings and resource icons.
 */
public class ResourceManager {

    /**
     * The cache is checked before locking, and the icon is then loaded and stored under the
     * ICONMAP lock. If loading throws, the failure is logged and null is returned without caching,
     * so the next call tries again.
     */
    static ImageIcon getImage(ResourceKey key) {
        String imageFile = getString(key);
        ImageIcon icon = (ImageIcon) ICONMAP.get(imageFile);
        if (icon == null) {
            synchronized (ICONMAP) {
                try {
                    icon = ImageIconUtil.createImageIcon(ResourceManager.class, imageFile);
                    ICONMAP.put(imageFile, icon);
                } catch (Exception e) {
                    Res.studio().finfo("Couldn't load images.: " + imageFile, e);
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
     * Packs both arguments into an array for Res's array overload.
     */
    static String getString(ResourceKey key, String arg1, String arg2) {
        String[] args = { arg1, arg2 };
        return Res.getString(key, args);
    }

    /**
     * Uses the first character of the resolved string; an empty string would throw
     * StringIndexOutOfBoundsException.
     */
    static char getMnemonic(ResourceKey key) {
        return Res.getString(key).charAt(0);
    }

    private static final Map ICONMAP = new HashMap();

}
