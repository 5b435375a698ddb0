/*
 * Forwards lookups to Res for ResourceKey values with zero, one or two string arguments.
 * getMnemonic takes the first character of the looked-up text.
 */
package com.zenlatix.ds.studio;

import com.zenlatix.ds.common.fw.log.ResourceKey;

public class ResourceManager {

    static String getString(ResourceKey resourceKey) {
        return Res.getString(resourceKey);
    }

    static String getString(ResourceKey resourceKey, String arg) {
        return Res.getString(resourceKey, arg);
    }

    static String getString(ResourceKey resourceKey, String arg0, String arg1) {
        // The two arguments are packed into an array to reach the Object[] overload of Res.
        return Res.getString(resourceKey, new String[] { arg0, arg1 });
    }

    static char getMnemonic(ResourceKey resourceKey) {
        // Throws StringIndexOutOfBoundsException if the resource text is empty.
        return Res.getString(resourceKey).charAt(0);
    }
}
