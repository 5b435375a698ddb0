/*
 * Looks up the dialogs package's texts in its messages bundle. The bundle is loaded at class
 * initialization, which fails if the bundle is absent, and a missing key returns "!key!".
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages
{
    private static final String bundleName = "com.zenlatix.ds.studio.myapps.triggers.dialogs.messages";

    private static final ResourceBundle bundle = ResourceBundle
            .getBundle(bundleName);

    private Messages()
    {
    }

    public static String getString(String key)
    {
        try
        {
            return bundle.getString(key);
        }
        catch (MissingResourceException e)
        {
            return '!' + key + '!';
        }
    }
}
