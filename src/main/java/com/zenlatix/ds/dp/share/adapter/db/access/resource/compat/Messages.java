/*
 * Looks up localized strings in the compat resource bundle, which is loaded once when the class is
 * initialised.
 */
package com.zenlatix.ds.dp.share.adapter.db.access.resource.compat;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages
{
    private static final String bundleName = "com.zenlatix.ds.dp.share.adapter.db.access.resource.compat.messages";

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
            // A missing key does not throw; it comes back between exclamation marks, so "x" gives
            // "!x!".
            return '!' + key + '!';
        }
    }
}
