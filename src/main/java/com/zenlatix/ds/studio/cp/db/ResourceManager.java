package com.zenlatix.ds.studio.cp.db;

import com.zenlatix.ds.common.fw.log.ResourceKey;
import com.zenlatix.ds.gui.comp.ImageIconUtil;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * ResourceManager Extension Class
 *
 *
 */
public class ResourceManager {

    /**
     * ImageIcon Map.
     */
    private static final Map ICONMAP = new HashMap();

    /**
     * Get RepositoryDatabase's ImageIcon.
     *
     * @return ImageIcon
     */
    static ImageIcon getRepositoryDatabaseIcon() {
        return getImage(Res.ICON_REPOSITORYDATABASE);
    }

    /**
     * Get RepositoryDatabase's Small ImageIcon.
     *
     * @return Small ImageIcon
     */
    static ImageIcon getRepositoryDatabaseSmallIcon() {
        return getImage(Res.ICON_REPOSITORYDATABASE_SMALL);
    }

    /**
     * Get ImageIcon.
     *
     * @param key Key
     * @return ImageIcon
     */
    static ImageIcon getImage(ResourceKey key) {
        // The cache key is the resolved file name, so two resource keys naming the same file share
        // one icon instance.
        String name = "cp/db/" + getString(key);
        ImageIcon icon = (ImageIcon)ICONMAP.get(name);
        // When loading throws, nothing is cached and null is returned, so every later call for
        // that name tries the load again.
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

    /**
     * Get String.
     *
     * @param key Key
     * @return String
     */
    static String getString(ResourceKey key) {
        return Res.getString(key);
    }

    /**
     * Get String replaced "{0}" to arg.
     *
     * @param key Key
     * @param arg Arg
     * @return String
     */
    static String getString(ResourceKey key, String arg) {
        return Res.getString(key, arg);
    }

    /**
     * Get String replaced "{0}" to arg1, "{1}" to arg2.
     *
     * @param key Key
     * @param arg1 Arg1
     * @param arg2 Arg2
     * @return String
     */
    static String getString(ResourceKey key, String arg1, String arg2) {
        // arg1 fills "{0}" and arg2 fills "{1}", following array order.
        String[] args = new String[] {arg1, arg2};
        return Res.getString(key, args);
    }

    /**
     * Get Mnemonic.
     *
     * @param key Key
     * @return Mnemonic
     */
    static char getMnemonic(ResourceKey key) {
        // Uses the first character of the resource text, so an empty resource string throws
        // StringIndexOutOfBoundsException.
        return Res.getString(key).charAt(0);
    }

}
