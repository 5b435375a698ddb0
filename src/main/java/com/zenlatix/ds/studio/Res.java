/*
 * Holds the package's shared resource strings and log API, both created once when the class
 * initializes. The strings come from the "com.zenlatix.ds.studio" bundle, loaded through the class
 * loader of Res. Each getString overload passes a key, or the key field of a ResourceKey, and any
 * arguments to the same ResourceStrings. studio() returns the logger, which is bound to those
 * strings.
 */
package com.zenlatix.ds.studio;

import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

class Res implements LocalKeys {

    private static final ResourceStrings res = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createResourceStrings(
            new String[] { "com.zenlatix.ds.studio" }, Res.class.getClassLoader());

    /**
     * Declared after res because static fields initialize in textual order, and the logger is
     * created with res.
     */
    private static final ILogAPI studio = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createLogAPI("ds.studio", res);

    private Res() {}

    public static String getString(ResourceKey key) {
        return res.getString(key.key);
    }

    public static String getString(ResourceKey key, Object arg1) {
        return res.getString(key.key, arg1);
    }

    public static String getString(ResourceKey key, Object[] args) {
        return res.getString(key.key, args);
    }

    public static String getString(String key) {
        return res.getString(key);
    }

    public static String getString(String key, Object arg1) {
        return res.getString(key, arg1);
    }

    public static String getString(String key, Object[] args) {
        return res.getString(key, args);
    }

    public static ILogAPI studio() {
        return studio;
    }

}
