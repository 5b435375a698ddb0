package com.zenlatix.ds.studio.common.explorer.actions;

import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Holds the package's single bundle and the "ds.studio" log API. Both are created once, when the
 * class first loads, using this package name and class loader.
 */
class Res implements LocalKeys {

    /**
     * The package name has to match where LocalStrings lives, or lookups will not find its texts.
     */
    private static final ResourceStrings res = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createResourceStrings(new String[]{ "com.zenlatix.ds.studio.common.explorer.actions" }, Res.class.getClassLoader());
    /**
     * The logger is built from this bundle, so it can resolve message keys from the same resource
     * strings.
     */
    private static final ILogAPI studio = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createLogAPI("ds.studio", res);

    private Res() {
    }

    public static String getString(ResourceKey key) {
        return res.getString(key.key);
    } // end of public static String getString(ResourceKey key)

    public static String getString(ResourceKey key, Object value) {
        return res.getString(key.key, value);
    } // end of public static String getString(ResourceKey key, Object value)

    public static String getString(ResourceKey key, Object[] values) {
        return res.getString(key.key, values);
    } // end of public static String getString(ResourceKey key, Object[] values)

    public static String getString(String key) {
        return res.getString(key);
    } // end of public static String getString(String key)

    public static String getString(String key, Object value) {
        return res.getString(key, value);
    } // end of public static String getString(String key, Object value)

    public static String getString(String key, Object[] values) {
        return res.getString(key, values);
    } // end of public static String getString(String key, Object[] values)

    public static ILogAPI studio() {
        return studio;
    } // end of public static ILogAPI studio()

} // end of class Res
