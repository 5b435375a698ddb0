package com.zenlatix.ds.studio.cp.tm;

import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * This class is a bridge class used to map the LocalKeys key and the ResourceStrings
 * object which will return the specified localized text.
 */
class Res implements LocalKeys {
  /**
   * the ResourceStrings instance used to lookup the localized text. the resource path
   * is defined by the package name and text resource key name.
   */
  private static final ResourceStrings res = com.zenlatix.ds.common.fw.ResourceManager.getInstance()
      .createResourceStrings(new String[] { "com.zenlatix.ds.studio.cp.tm" }, Res.class.getClassLoader());
  
  /**
   * Log messages are resolved through the same ResourceStrings as the UI text.
   */
  private static final ILogAPI studio = com.zenlatix.ds.common.fw.ResourceManager.getInstance()
      .createLogAPI("ds.studio", res);
  
  /**
   * no instances.
   */
  private Res() {}
  
  /**
   * Every overload delegates to the single res instance, and the ResourceKey overloads pass only
   * key.key.
   */
  public static String getString(ResourceKey key) {
    return res.getString(key.key);
  }
  
  public static String getString(ResourceKey key, Object arg) {
    return res.getString(key.key, arg);
  }
  
  /**
   * The args array fills the placeholders in the localized text by position.
   */
  public static String getString(ResourceKey key, Object[] args) {
    return res.getString(key.key, args);
  }
  
  public static String getString(String key) {
    return res.getString(key);
  }
  
  public static String getString(String key, Object arg) {
    return res.getString(key, arg);
  }
  
  public static String getString(String key, Object[] args) {
    return res.getString(key, args);
  }

  public static ILogAPI studio() {
    return studio;
  }
}
