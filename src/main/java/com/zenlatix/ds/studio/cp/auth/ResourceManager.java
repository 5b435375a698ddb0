/*
 * Loads and caches the icons used by the user-account screens and passes string lookups on to Res.
 * An icon's path is "cp/auth/" followed by the string for its key, and that path is also the key
 * in a static map shared by all callers. A cache miss loads the image inside a lock on that map. A
 * failed load is logged and returns null without storing anything, so the next call tries to load
 * it again.
 */
package com.zenlatix.ds.studio.cp.auth;

import com.zenlatix.ds.common.fw.log.ResourceKey;
import com.zenlatix.ds.gui.comp.ImageIconUtil;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class ResourceManager {

    private static final Map ICONMAP = new HashMap();

    static ImageIcon getUserAccountIcon() {
        return getImage(Res.ICON_USERACCOUNT);
    }

    static ImageIcon getUserAccountSmallIcon() {
        return getImage(Res.ICON_USERACCOUNT_SMALL);
    }

    static ImageIcon getImage(ResourceKey key) {
        // The resource string for the key is a file name, so the same key always gives the same
        // cache entry.
        String name = "cp/auth/" + getString(key);
        ImageIcon icon = (ImageIcon) ICONMAP.get(name);
        if (icon == null) {
            synchronized (ICONMAP) {
                try {
                    icon = ImageIconUtil.createLocalImageIcon(name);
                    ICONMAP.put(name, icon);

                } catch (Exception e) {
                    // The failure is only logged, so callers must handle a null icon.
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
        String[] args = {arg1, arg2};
        return Res.getString(key, args);
    }

    static char getMnemonic(ResourceKey key) {
        // The mnemonic is the first character of the resource string, so that string must not be
        // empty.
        return Res.getString(key).charAt(0);
    }

}
