/*
 * Looks up display text in a resource bundle that is loaded once, when the class is initialized.
 */
package com.zenlatix.ds.xmlfw;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages
{
    private static final String bundleName = "com.zenlatix.ds.xmlfw.messages";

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
            // A missing key yields the key wrapped in exclamation marks, for example "!Foo!",
            // instead of an exception.
            return '!' + key + '!';
        }
    }
}
