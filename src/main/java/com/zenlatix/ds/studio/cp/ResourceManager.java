package com.zenlatix.ds.studio.cp;

import com.zenlatix.ds.common.fw.log.ResourceKey;
import com.zenlatix.ds.gui.comp.ImageIconUtil;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * ResourceManager class provides resource such as string and icons.
 */
public class ResourceManager {

    /**
     * Icons cached by resource path so each image is loaded only once.
     */
    private static final Map ICONMAP = new HashMap();

    /**
     * Return a icon of control panel.
     */
    static ImageIcon getControlPanelIcon() {
        return getImage(Res.CONTROLPANEL_ICON);
    }

    /**
     * Returns the image icon with the given key.
     */
    static ImageIcon getImage(ResourceKey key) {
        // The file name comes from the bundle, so a translated bundle can point to another image.
        String name = "cp/" + getString(key);
        ImageIcon icon = (ImageIcon) ICONMAP.get(name);
        if (icon == null) {
            // The HashMap read above happens outside the lock, so two threads may both miss and
            // load the same icon; the later put simply replaces the earlier one.
            synchronized (ICONMAP) {
                try {
                    icon = ImageIconUtil.createLocalImageIcon(name);
                    ICONMAP.put(name, icon);
                } catch (Exception e) {
                    // If the icon fails to load, the failure is logged and null is returned.
                    // Nothing is cached, so the next call tries the load again.
                    Res.studio().finfo("Couldn't load images.: " + name, e);
                }
            }
        }
        return icon;
    }

    /**
     * Returns a bundled string of the given resource key
     */
    static String getString(ResourceKey key) {
        return Res.getString(key);
    }

    /**
     * Returns a bundled string with an argument.
     */
    static String getString(ResourceKey key, String arg) {
        return Res.getString(key, arg);
    }

    /**
     * Returns a bundled string with two arguments.
     */
    static String getString(ResourceKey key, String arg1, String arg2) {
        String[] args = {arg1, arg2};
        return Res.getString(key, args);
    }

    static char getMnemonic(ResourceKey key) {
        // Uses the first character of the bundled string; an empty value throws
        // StringIndexOutOfBoundsException.
        return Res.getString(key).charAt(0);
    }

}
