package com.zenlatix.ds.boot;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Localized strings of this package, read from its LocalStrings bundle. Runs before the common
 * framework is loaded, so it uses only ResourceBundle and MessageFormat.
 */
class Res implements LocalKeys {

    /**
     * Read once at class initialization for the default locale at that time. A missing bundle
     * fails class initialization.
     */
    private static final ResourceBundle bundle = ResourceBundle.getBundle(
            "com.zenlatix.ds.boot.LocalStrings", java.util.Locale.getDefault(), Res.class.getClassLoader());

    private Res() {}

    /**
     * A missing key returns the key itself.
     */
    public static String getString(String key) {
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            // A missing entry yields the key itself instead of throwing.
            return key;
        }
    }

    public static String getString(String key, Object arg1) {
        return getString(key, new Object[] { arg1 });
    }

    public static String getString(String key, Object[] args) {
        // The string is a MessageFormat pattern, so a literal apostrophe must be doubled, as in
        // ''.
        return MessageFormat.format(getString(key), args);
    }

}
