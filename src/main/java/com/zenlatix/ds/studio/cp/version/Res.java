package com.zenlatix.ds.studio.cp.version;

import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * <p>
 * Description : ResourceManager and LogManager for ds.studio.cp.version
 * </p>
 */
class Res implements LocalKeys {
    /**
     * Strings are looked up in the "com.zenlatix.ds.studio.cp.version" bundle through this
     * package's class loader.
     */
    private final static ResourceStrings res = com.zenlatix.ds.common.fw.ResourceManager.getInstance()
                                    .createResourceStrings(new String[] { "com.zenlatix.ds.studio.cp.version" },
                                        Res.class.getClassLoader());

    /**
     * Logger under the "ds.studio" category, sharing the resource strings above.
     */
    private final static ILogAPI studio = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createLogAPI("ds.studio", res);

    private Res() {
    }

    /** Retrieve a value for the key */
    public static String getString(ResourceKey key) {
        // ResourceKey overloads resolve through the key's key field, so they match the String
        // overloads.
        return res.getString(key.key);
    }

    /** Retrieve a value for the key */
    public static String getString(ResourceKey key, Object arg) {
        return res.getString(key.key,  arg);
    }
    
    /** Retrieve a value for the key */
    public static String getString(ResourceKey key, Object[] args) {
        return res.getString(key.key,  args);
    }
    
    /** Retrieve a value for the key */
    public static String getString(String key) {
        return res.getString(key);
    }

    /** Retrieve a value for the key */
    public static String getString(String key, Object arg) {
        return res.getString(key,  arg);
    }
    
    /** Retrieve a value for the key */
    public static String getString(String key, Object[] args) {
        return res.getString(key,  args);
    }

	/** return log api instance */
    public static ILogAPI studio() {
        return studio;
    }
}
