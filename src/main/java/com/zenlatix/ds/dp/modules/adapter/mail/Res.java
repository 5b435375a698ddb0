/*
 * Serves localized strings for the mail package through a ResourceStrings set that is created
 * once, from the package name and this class's class loader. Each overload forwards to that set.
 * The ResourceKey variants pass the key's key field, and the argument variants pass one object or
 * an array for formatting.
 */
package com.zenlatix.ds.dp.modules.adapter.mail;

import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Holds the bundle of localized strings for this package.
 */
class Res implements LocalKeys {

    /**
     * Using Res's own class loader means the bundle is searched where this class was loaded from.
     */
    private static final ResourceStrings res = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createResourceStrings(
            new String[] { "com.zenlatix.ds.dp.modules.adapter.mail" }, Res.class.getClassLoader());

    private Res() {}

    public static String getString(ResourceKey key) {
        // Only the key's string is forwarded; nothing else from the ResourceKey is used.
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

}
