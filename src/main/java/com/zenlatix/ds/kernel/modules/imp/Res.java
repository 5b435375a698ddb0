/*
 * Gives this package one shared bundle of localized strings and a log that reports through it.
 * Both are static and built once at class load. The getString overloads only forward a key and any
 * arguments to the bundle.
 */
package com.zenlatix.ds.kernel.modules.imp;

import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Holds the bundle of localized strings for this package and the logs built on it.
 */
class Res implements LocalKeys {

    /**
     * The bundle base name is this package's name, and the bundle is loaded through the class
     * loader that loaded Res.
     */
    private static final ResourceStrings res = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createResourceStrings(
            new String[] { "com.zenlatix.ds.kernel.modules.imp" }, Res.class.getClassLoader());

    /**
     * Must stay after res, because static fields initialize in textual order; moving this line
     * above res would hand the log a null bundle.
     */
    private static final ILogAPI log = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createLogAPI("ds.import", res);

    private Res() {}

    /**
     * The ResourceKey overloads pass only the key's key field, so they return the same text as the
     * String overloads given that value.
     */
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

    public static ILogAPI log() {
        return log;
    }

}
