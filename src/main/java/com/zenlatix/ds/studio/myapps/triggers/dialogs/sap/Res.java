/*
 * Gives the classes of this package static access to their localized strings and to a ds.studio
 * logger backed by those same strings.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.sap;

import com.zenlatix.ds.common.fw.ResourceManager;
import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

class Res implements LocalKeys {

  /**
   * Loaded through this class's loader from a base name equal to this package's name.
   */
  private static final ResourceStrings res;
  static {
    String[] bundleNames = new String[] { "com.zenlatix.ds.studio.myapps.triggers.dialogs.sap" };
    res = ResourceManager.getInstance()
        .createResourceStrings(bundleNames, Res.class.getClassLoader());
  }

  private static final ILogAPI studio;
  static {
    // This block follows the one that assigns res, and static blocks run in source order, so the
    // logger receives the ready strings.
    studio = ResourceManager.getInstance().createLogAPI("ds.studio", res);
  }

  /**
   * Never instantiated; every member is static.
   */
  private Res() {
  }

  /**
   * The key-object forms unwrap key.key. The param forms pass one value or an array for markers
   * such as {0}.
   */
  public static String getString(ResourceKey key) {
    return res.getString(key.key);
  }

  public static String getString(ResourceKey key, Object param) {
    return res.getString(key.key, param);
  }

  public static String getString(ResourceKey key, Object[] param) {
    return res.getString(key.key, param);
  }

  public static String getString(String key) {
    return res.getString(key);
  }

  public static String getString(String key, Object param) {
    return res.getString(key, param);
  }

  public static String getString(String key, Object[] param) {
    return res.getString(key, param);
  }

  public static ILogAPI studio() {
    return studio;
  }
}
