/*
 * Gives the chooser's classes one package-level entry point for text, mnemonics and icons,
 * forwarding text lookups to Res. Icons are loaded from the resource name that a key maps to and
 * are cached by that name.
 */
package com.zenlatix.ds.studio.myapps.projects.chooser;

import com.zenlatix.ds.common.fw.log.ResourceKey;
import com.zenlatix.ds.gui.comp.ImageIconUtil;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class ResourceManager {

    private static final Map ICONMAP = new HashMap();

    /**
     * The cache is checked without the lock, and loading happens inside it. A failed load is
     * logged and null is returned; nothing is cached, so the next call tries again.
     */
    static ImageIcon getImage(ResourceKey key) {
        String name = getString(key);
        ImageIcon icon = (ImageIcon)ICONMAP.get(name);
        if (icon == null) {
            synchronized(ICONMAP) {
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

    static String getString(ResourceKey key, String arg0) {
        return Res.getString(key, arg0);
    }

    /**
     * Packs the two arguments into an array for the many-argument lookup, filling {0} and then
     * {1}.
     */
    static String getString(ResourceKey key, String arg0, String arg1) {
        String[] args = new String[2];
        args[0] = arg0;
        args[1] = arg1;
        return Res.getString(key, args);
    }


    static char getMnemonic(ResourceKey key) {
        // Only the first character of the looked-up text is used, so the text "P" gives the
        // mnemonic 'P'.
        return Res.getString(key).charAt(0);
    }

}
