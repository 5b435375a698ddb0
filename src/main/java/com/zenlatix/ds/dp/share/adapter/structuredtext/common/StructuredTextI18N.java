/*
 * Looks up this adapter's localized strings through Res, with or without message arguments, taking
 * either a string key or a ResourceKey. Every overload first asserts that the key is non-null, and
 * also the argument array where one is taken.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.log.ResourceKey;

public class StructuredTextI18N {

    public static String getString(String key) {
        Assert.notNull(key, "key");
        return Res.getString(key);
    }

    /**
     * arg must be non-null even when the message has no placeholders.
     */
    public static String getString(String key, Object arg[]) {
        Assert.notNull(key, "key");
        Assert.notNull(arg, "arg");
        return Res.getString(key, arg);

    }

    public static String getString(ResourceKey key) {
        Assert.notNull(key, "key");
        return Res.getString(key);
    }

    public static String getString(ResourceKey key, Object arg[]) {
        Assert.notNull(key, "key");
        Assert.notNull(arg, "arg");
        return Res.getString(key, arg);

    }

}
