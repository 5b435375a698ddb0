/*
 * Resource bundle giving the English message text for each key in LocalKeys; the {0} in each text
 * is filled with the launch directory path or a launch file name.
 */
package com.zenlatix.ds.kernel.modules.mgr.launch;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class LocalStrings
        extends ListResourceBundle
        implements    LocalKeys, Serializable {

    /**
     * Each row pairs a key string with its message pattern, and getContents returns this same
     * array.
     */
    public final static String values[][] = {
        {LAUNCH_DIRECTORY_NOT_FOUND.key, "LaunchDirecoty[{0}] was not found. New directory will be created."},
        {LAUNCH_FILE_LOAD_START.key, "Loading LaunchFile[{0}]..."},
        {LAUNCH_FILE_LOAD_FAILED.key, "LaunchFile[{0}] load failed."},
        {LAUNCH_FILE_LOAD_SUCCEEDED.key, "LaunchFile[{0}] load succeeded."},
    };
    
    public Object[][] getContents() {
        return values;
    }
}
