/*
 * Loads the localized strings of this package and a log API, for the page classes here to share.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.schedule;

import com.zenlatix.ds.common.fw.ResourceManager;
import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Static-only holder whose private constructor blocks instances; the ResourceKey overloads pass
 * key.key to the same strings the String overloads use.
 */
class Res implements LocalKeys {

    private static final ResourceStrings res;
    static {
    	res = ResourceManager.getInstance().createResourceStrings(new String[]{"com.zenlatix.ds.studio.myapps.triggers.dialogs.schedule"}, Res.class.getClassLoader());
    }

    /**
     * Built in the second static block because it needs res, which the first block has already set
     * by textual order.
     */
    private static final ILogAPI studio;
    static {
        studio = ResourceManager.getInstance().createLogAPI("ds.studio",res);
    }

    private Res() {
    }

    public static String getString(ResourceKey key) {
        return res.getString(key.key);
    }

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

    public static ILogAPI studio() {
        return studio;
    }
}
