/*
 * Reads this package's messages from the bundle named below, loaded for the default locale when
 * the class loads.
 */
package com.zenlatix.ds.trigger.sapbctrigger;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages
{
    private static final String bundleName = "com.zenlatix.ds.trigger.sapbctrigger.messages";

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
            // A missing key comes back as !key! rather than an exception.
            return '!' + key + '!';
        }
    }
}
