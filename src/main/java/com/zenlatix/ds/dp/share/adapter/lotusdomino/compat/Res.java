/*
 * Gives static access to this package's localized strings and to a log on the "ds.boot" channel,
 * both built once at class initialization. Lookups take only ResourceKey constants, such as those
 * in LocalKeys, and pass the key field with or without an argument array.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino.compat;

import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Holds the bundle of localized strings for this package and the logs built on it.
 */
class Res implements LocalKeys {

    private static final ResourceStrings res = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createResourceStrings(
            new String[] { "com.zenlatix.ds.dp.share.adapter.lotusdomino.compat" }, Res.class.getClassLoader());

    /**
     * Declared after res, which it uses, so res is already set when this runs.
     */
    private static final ILogAPI boot = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createLogAPI("ds.boot", res);

    private Res() {}

    public static String getString(ResourceKey key) {
        return res.getString(key.key);
    }

    public static String getString(ResourceKey key, Object[] args) {
        return res.getString(key.key, args);
    }

    public static ILogAPI boot() {
        return boot;
    }

}
