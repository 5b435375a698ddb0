/*
 * Loads this package's resource strings once through the framework ResourceManager and exposes
 * static lookups plus a log API built on those same strings. The overloads that take a ResourceKey
 * pass its key field to the same lookup as the String overloads, so both forms resolve to the same
 * entries. Implementing LocalKeys lets callers name key constants as Res.X.
 */
package com.zenlatix.ds.studio.myapps.triggers;

import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * <p>
 * このパッケージのリソース文字列とログAPIを提供するクラス.
 * </p>
 */
class Res implements LocalKeys {
  private static final ResourceStrings res = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createResourceStrings(
      new String[] { "com.zenlatix.ds.studio.myapps.triggers" } , Res.class.getClassLoader());
  /**
   * Static initializers run in order, so res already exists when it is handed to the log API here.
   */
  private static final ILogAPI studio = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createLogAPI(
      "ds.studio", res);

  /**
   * Private constructor, so the class is only used through its static members.
   */
  private Res() {
  }

  public static String getString(ResourceKey key) {
    return res.getString(key.key);
  }
  public static String getString(ResourceKey key, Object arg1) {
    return res.getString(key.key, arg1);
  }
  public static String getString(ResourceKey key, Object[] args) {
    return res.getString(key.key, args);
  }

  public static String getString(String key) {
    return res.getString(key);
  }
  public static String getString(String key, Object arg1) {
    return res.getString(key, arg1);
  }
  public static String getString(String key, Object[] args) {
    return res.getString(key, args);
  }
  public static ILogAPI studio() {
    return studio;
  }
}
