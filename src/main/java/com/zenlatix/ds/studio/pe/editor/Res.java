/*
 * Holds the package's resource strings, loaded from the com.zenlatix.ds.studio.pe.editor bundle
 * with this class's loader, and a log API created under the name ds.studio with those strings. The
 * static getString overloads forward to the bundle. They take either a ResourceKey, whose key
 * field is used, or a raw key string, with zero, one or several format arguments.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.common.fw.ResourceManager;
import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

class Res implements LocalKeys {
    private static final ResourceStrings res = ResourceManager.getInstance(
        ).createResourceStrings(
            new String[] {
                "com.zenlatix.ds.studio.pe.editor" }, //$NON-NLS-1$
            Res.class.getClassLoader());

    private static final ILogAPI studio = ResourceManager.getInstance().createLogAPI(
        "ds.studio", res);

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
