/*
 * Looks up text-package messages in the LocalStrings bundle, chosen once for the default locale
 * when the class loads. Arguments are filled in with MessageFormat.
 */
package com.zenlatix.ds.text;

import com.zenlatix.ds.common.fw.Assert;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * テキスト系アダプタ共通のメッセージを {@link LocalStrings} から取得します。
 */
public class TextCommonI18N {

    private static final ResourceBundle bundle = ResourceBundle.getBundle(
            "com.zenlatix.ds.text.LocalStrings", java.util.Locale.getDefault(), TextCommonI18N.class.getClassLoader());

    private TextCommonI18N() {
    }

    /**
     * 見つからないキーはキーそのものを返します。
     */
    public static String getString(String key) {
        Assert.notNull(key, "key");
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            // A missing key yields the key itself rather than an exception.
            return key;
        }
    }

    public static String getString(String key, Object arg[]) {
        Assert.notNull(key, "key");
        Assert.notNull(arg, "arg");
        // Example: key invalid.newline with {"TAB"} gives "TAB" is not a valid newline. from the
        // English bundle. With an unknown key, the key itself becomes the pattern.
        return MessageFormat.format(getString(key), arg);
    }
}
