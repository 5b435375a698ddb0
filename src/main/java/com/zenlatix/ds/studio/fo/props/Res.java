/*
 * Gives the package static access to its localized strings and to a log API. Both are created once
 * when the class loads: a ResourceStrings for the bundle named after this package, loaded through
 * Res's class loader, and a log API named "ds.studio" built on those strings.
 */
package com.zenlatix.ds.studio.fo.props;

import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * A set of resources on this module.
 * 
 */
class Res implements LocalKeys {

    /**
     * The base name matches this package, so the bundle class LocalStrings in it can be found
     * through this class loader.
     */
    private static final ResourceStrings res = com.zenlatix.ds.common.fw.ResourceManager.getInstance()
            .createResourceStrings(new String[] { "com.zenlatix.ds.studio.fo.props" }, Res.class.getClassLoader());

    private static final ILogAPI studio = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createLogAPI(
            "ds.studio", res);

    /**
     * Private so the class is used only through its static methods.
     */
    private Res() {
    }

    public static String getString(ResourceKey key) {
        return res.getString(key.key);
    }

    /**
     * The overloads with an argument or argument array pass them through to the shared
     * ResourceStrings with the key's string.
     */
    public static String getString(ResourceKey key, Object arg) {
        return res.getString(key.key, arg);
    }

    public static String getString(ResourceKey key, Object[] args) {
        return res.getString(key.key, args);
    }

    public static String getString(String key) {
        return res.getString(key);
    }

    public static String getString(String key, Object arg) {
        return res.getString(key, arg);
    }

    public static String getString(String key, Object[] args) {
        return res.getString(key, args);
    }

    /**
     * Returns the single log API that FilePropertiesPage uses to log failed user, group and login
     * lookups.
     */
    public static ILogAPI studio() {
        return studio;
    }
}
