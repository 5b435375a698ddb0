/*
 * Gives the package's code one entry point for text and mnemonics, forwarding each lookup to Res.
 */
package com.zenlatix.ds.studio.common.explorer.dialogs;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * <CODE>ResourceManager</CODE> provides a single point access to
 * the resource Strings of this package.
 *
 */
public class ResourceManager {

    //
    // Text Strings =====================================================
    //

    static String getString(ResourceKey key) {
        return Res.getString(key);
    }

    static String getString(ResourceKey key, String arg) {
        return Res.getString(key, arg);
    }

    static String getString(ResourceKey key, String arg1, String arg2) {
        // Packs both arguments into an array so they fill the message's first and second slots.
        String[] args = new String[] {arg1, arg2};
        return Res.getString(key, args);
    }

    //
    // Miscellaneous ====================================================
    //

    static char getMnemonic(ResourceKey key) {
        // Uses the first character of the looked-up text; an empty entry would throw
        // StringIndexOutOfBoundsException.
        return Res.getString(key).charAt(0);
    }

}
