/*
 * Loads this package's resource strings once, using this class's loader, and exposes static
 * lookups plus a log API built on them. Every overload forwards to the same ResourceStrings, and
 * the ResourceKey forms pass the key's string.
 */
package com.zenlatix.ds.studio.common.explorer.dialogs;

import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Convenient resource utility for the explorer.dialogs package.
 *
 *
 */
class Res implements LocalKeys {

    private static final ResourceStrings res =
            com.zenlatix.ds.common.fw.ResourceManager.getInstance().createResourceStrings(
                    new String[] {"com.zenlatix.ds.studio.common.explorer.dialogs"},
                    Res.class.getClassLoader());

    /**
     * Logger named ds.studio whose messages resolve through the same strings.
     */
    private static final ILogAPI studio =
            com.zenlatix.ds.common.fw.ResourceManager.getInstance().createLogAPI("ds.studio", res);

    private Res() {
        // Disallow instantiation.
    }

    public static String getString(ResourceKey key) {
        return res.getString(key.key);
    }

    public static String getString(ResourceKey key, Object arg) {
        return res.getString(key.key, arg);
    }

    /**
     * Arguments are passed as an array for messages with several slots.
     */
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

    public static ILogAPI studio() {
        return studio;
    }

}
