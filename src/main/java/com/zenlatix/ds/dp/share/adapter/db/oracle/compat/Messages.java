/*
 * Looks up UI text in the package's "messages" bundle, and shows a missing key marked instead of
 * throwing.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.compat;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
  private static final String BUNDLE_NAME = "com.zenlatix.ds.dp.share.adapter.db.oracle.compat.messages"; //$NON-NLS-1$

  private static final ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_NAME);

  private Messages() {
  }

  public static String getString(String key) {
    try {
      return bundle.getString(key);
    } catch (MissingResourceException e) {
      // A missing key such as "X.6" yields "!X.6!".
      return '!' + key + '!';
    }
  }
}
