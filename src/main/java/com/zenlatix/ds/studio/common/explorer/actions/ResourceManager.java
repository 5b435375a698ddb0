package com.zenlatix.ds.studio.common.explorer.actions;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Package-level helpers for texts. Its getString methods narrow Res's overloads to String
 * arguments, including one that builds a two-value array.
 */
public class ResourceManager {

    static String getString(ResourceKey key) {
        return Res.getString(key);
    } // end of static String getString(ResourceKey key)

    static String getString(ResourceKey key, String value) {
        return Res.getString(key, value);
    } // end of static String getString(ResourceKey key, String value)

    static String getString(ResourceKey key, String value1, String value2) {
        final String[] values = { value1, value2 };
        return Res.getString(key, values);
    } // end of static String getString(ResourceKey key, String value1, String value2)

    /**
     * Returns the first character of the resolved text, e.g. "Open/O" gives 'O'. An empty value
     * throws StringIndexOutOfBoundsException.
     */
    static char getMnemonic(ResourceKey key) {
        return Res.getString(key).charAt(0);
    } // end of static char getMnemonic(ResourceKey key)

} // end of class ResourceManager
