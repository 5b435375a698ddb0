/*
 * Gives this package one shared ResourceStrings, built for the package's bundle name with Res's
 * class loader, and a log API named ds.studio that draws on those same strings.
 */
package com.zenlatix.ds.studio.cp.auth;

import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * The resources.
 */
class Res implements LocalKeys {

  private static final ResourceStrings res =
      com.zenlatix.ds.common.fw.ResourceManager.getInstance().createResourceStrings(
              new String[] { "com.zenlatix.ds.studio.cp.auth" }, Res.class.getClassLoader());

  private static final ILogAPI studio =
      com.zenlatix.ds.common.fw.ResourceManager.getInstance().createLogAPI("ds.studio", res);

  private Res() {}

  /**
   * Each ResourceKey overload unwraps the key field and makes the same ResourceStrings call as the
   * matching String overload, passing any arguments unchanged.
   */
  public static String getString(ResourceKey key) {
    return res.getString(key.key);
  }

  public static String getString(ResourceKey key, Object arg) {
    return res.getString(key.key, arg);
  }

  public static String getString(ResourceKey key, Object args[]) {
    return res.getString(key.key, args);
  }

  public static String getString(String key) {
    return res.getString(key);
  }

  public static String getString(String key, Object arg) {
    return res.getString(key, arg);
  }

  public static String getString(String key, Object args[]) {
    return res.getString(key, args);
  }

  public static ILogAPI studio() {
    return studio;
  }
}
