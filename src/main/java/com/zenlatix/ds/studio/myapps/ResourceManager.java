/*
 * Gives the package's classes static, package-visible access to Res lookups. It packs two string
 * arguments into an array and takes a mnemonic from the first character of a resource string.
 */
package com.zenlatix.ds.studio.myapps;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * MyAppsManagerInternalFrameのリソースにアクセスするためのメソッドを提供する。
 */
public class ResourceManager {
    static String getString(ResourceKey key) {
        return Res.getString(key);
    }
    
    static String getString(ResourceKey key, String arg) {
        return Res.getString(key, arg);
    }

    static String getString(ResourceKey key, String arg1, String arg2) {
        String[] args = { arg1, arg2 };
        return Res.getString(key, args);
    }

    static char getMnemonic(ResourceKey key) {
        // Only the first character is used, and an empty resource string throws
        // StringIndexOutOfBoundsException.
        return Res.getString(key).charAt(0);
    }
}
