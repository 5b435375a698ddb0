/*
 * Resolves localized strings and exposes the studio logger for this package, so the dialog and
 * launcher never touch the resource framework directly. Both static fields are built once when the
 * class loads, and the logger is bound to the same strings object.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.ws;

import com.zenlatix.ds.common.fw.ResourceManager;
import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

class Res implements LocalKeys {
    /**
     * The strings object is keyed by this package's name and uses this class's loader, which is
     * how LocalStrings in the same package is found.
     */
    private static final ResourceStrings res = ResourceManager.getInstance().createResourceStrings(
                                                                                                   new String[] { "com.zenlatix.ds.studio.myapps.triggers.dialogs.ws" }, Res.class
                                                                                                       .getClassLoader());

    /**
     * The logger for the "ds.studio" category formats its messages from the same resources.
     */
    private static final ILogAPI studio = ResourceManager.getInstance().createLogAPI("ds.studio", res);

    /**
     * Private so the class only serves its static methods.
     */
    private Res() {
    }

    /**
     * Overloads taking a ResourceKey unwrap its key field and delegate to the String versions of
     * the lookup.
     */
    public static String getString(ResourceKey key) {
        return res.getString(key.key);
    }

    /**
     * A single argument fills the {0} placeholder, as in the url check message.
     */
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

    /**
     * Exposes the shared logger created when the class was loaded.
     */
    public static ILogAPI studio() {
        return studio;
    }
}
