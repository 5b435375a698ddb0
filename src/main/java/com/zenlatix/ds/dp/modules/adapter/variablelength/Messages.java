/*
 * Looks up strings in this package's messages bundle, which is loaded once when the class is
 * initialised, and formats them with MessageFormat when arguments are given.
 */
package com.zenlatix.ds.dp.modules.adapter.variablelength;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * このパッケージのメッセージを messages バンドルから取得します。
 */
class Messages
{
    private static final String bundleName = "com.zenlatix.ds.dp.modules.adapter.variablelength.messages";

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
            // A missing key returns the key between exclamation marks, such as
            // "!resource.get.label!", instead of throwing.
            return '!' + key + '!';
        }
    }

    public static String getString(String key, Object[] args)
    {
        // A missing key goes through the same formatting and comes back as its "!key!" marker.
        return MessageFormat.format(getString(key), args);
    }
}
