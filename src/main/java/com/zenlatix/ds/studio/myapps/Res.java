/*
 * Loads this package's message strings once when the class initializes. It offers lookups by
 * ResourceKey or by raw key, each with no, one or several format arguments, plus a log API bound
 * to the same strings.
 */
package com.zenlatix.ds.studio.myapps;

import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

@SuppressWarnings("unused")
class Res
    implements LocalKeys
{
    private Res() {}

    /**
     * The ResourceKey overloads unwrap key.key and then look it up in res, the same way the
     * String-keyed overloads do.
     */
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
    
    /**
     * Resolved through the class loader of Res, so the bundle is found where this class was
     * loaded.
     */
    static private final ResourceStrings res = 
        com.zenlatix.ds.common.fw.ResourceManager.getInstance().createResourceStrings(
            new String[] { "com.zenlatix.ds.studio.myapps" }, 
            Res.class.getClassLoader());
    
    /**
     * Static initializers run in source order, and studio is built from res, so res must stay
     * declared above it or studio would receive null.
     */
    static private final ILogAPI studio = 
        com.zenlatix.ds.common.fw.ResourceManager.getInstance().createLogAPI("ds.studio", res);
}
