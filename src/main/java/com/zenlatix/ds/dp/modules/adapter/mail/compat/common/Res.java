package com.zenlatix.ds.dp.modules.adapter.mail.compat.common;

import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Holds the bundle of localized strings for this package.
 */
class Res implements LocalKeys {

    /**
     * Loaded once when the class initialises, for this package only, through this class's loader.
     */
    private static final ResourceStrings res = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createResourceStrings(
            new String[] { "com.zenlatix.ds.dp.modules.adapter.mail.compat.common" }, Res.class.getClassLoader());

    private Res() {}

    public static String getString(ResourceKey key) {
        return res.getString(key.key);
    }

    /**
     * The elements of args fill the placeholders in order.
     */
    public static String getString(ResourceKey key, Object[] args) {
        return res.getString(key.key, args);
    }
}
