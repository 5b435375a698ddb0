package com.zenlatix.ds.studio.cp.db;

import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Key constants such as ICON_REPOSITORYDATABASE come from LocalKeys. The logger is created with
 * res, so res must stay declared above it for static initialization to see a non-null bundle.
 */
class Res implements LocalKeys {

    /** ResourceStrings. */
    private static final ResourceStrings res = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createResourceStrings(
            new String[] {"com.zenlatix.ds.studio.cp.db"},
            Res.class.getClassLoader());

    /** Logger. */
    private static final ILogAPI studio = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createLogAPI("ds.studio", res);

    /**
     * Hide Constructor.
     */
    private Res() {
    }

    /**
     * Get String.
     * 
     * @param key Key
     * @return String
     */
    public static String getString(ResourceKey key) {
        // The ResourceKey overloads look up key.key, so they resolve exactly as the String
        // overloads would for the same text.
        return res.getString(key.key);
    }

    /**
     * Get String.
     * 
     * @param key Key
     * @param arg Arg
     * @return String
     */
    public static String getString(ResourceKey key, Object arg) {
        return res.getString(key.key, arg);
    }

    /**
     * Get String.
     * 
     * @param key Key
     * @param args Args
     * @return String
     */
    public static String getString(ResourceKey key, Object[] args) {
        return res.getString(key.key, args);
    }

    /**
     * Get String.
     * 
     * @param key Key
     * @return String
     */
    public static String getString(String key) {
        return res.getString(key);
    }

    /**
     * Get String.
     * 
     * @param key Key
     * @param arg Arg
     * @return String
     */
    public static String getString(String key, Object arg) {
        return res.getString(key, arg);
    }

    /**
     * Get String.
     * 
     * @param key Key
     * @param args Args
     * @return String
     */
    public static String getString(String key, Object[] args) {
        return res.getString(key, args);
    }

    /**
     * Get Logger.
     * 
     * @return Logger
     */
    public static ILogAPI studio() {
        return studio;
    }

}
