/*
 * Loads the localized strings of the migration package once, when the class is first used, and
 * looks them up by the key field of a ResourceKey; the LocalKeys constants are reachable as
 * Res.NAME.
 */
package com.zenlatix.ds.studio.migration;

import com.zenlatix.ds.common.fw.i18n.ResourceStrings;

/**
 * Holds the bundle of localized strings for this package.
 */
class Res implements LocalKeys {

    private static final ResourceStrings res = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createResourceStrings(
            new String[] { "com.zenlatix.ds.studio.migration" }, Res.class.getClassLoader());

    private Res() {}

    static String getString(com.zenlatix.ds.common.fw.log.ResourceKey key) {
        return res.getString(key.key);
    }

    static String getString(com.zenlatix.ds.common.fw.log.ResourceKey key, Object[] args) {
        return res.getString(key.key, args);
    }

}
