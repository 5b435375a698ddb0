/*
 * Looks up message text by key in a single resource bundle that is loaded when the class
 * initializes. A missing key returns the key wrapped in exclamation marks instead of throwing; for
 * example, a missing "err.x" gives "!err.x!".
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.resource;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
    private static final String BUNDLE_NAME = "com.zenlatix.ds.dp.share.adapter.db.oracle.resource.messages";

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private Messages() {
    }

    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }
}
