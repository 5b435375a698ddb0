/*
 * Holds one shared bundle of localized strings for the calendar package and a log API built on
 * that bundle, and exposes both through static methods. Every getString overload forwards to the
 * bundle, and the ResourceKey forms pass the key's key field. Key constants such as the icon and
 * dialog keys used elsewhere in the package come in through LocalKeys.
 */
package com.zenlatix.ds.studio.cp.calendar;

import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

class Res
  implements LocalKeys
{
  private static final ResourceStrings res = 
	  com.zenlatix.ds.common.fw.ResourceManager.getInstance().createResourceStrings(
	      new String[] { "com.zenlatix.ds.studio.cp.calendar" }
    , Res.class.getClassLoader()
    );

  /**
   * Declared after res because static initializers run in textual order, and the log API is handed
   * the bundle.
   */
  private static final ILogAPI studio = com.zenlatix.ds.common.fw.ResourceManager.getInstance()
      .createLogAPI("ds.studio", res);
  
  private Res() {
    ;
  }

  public static String getString(ResourceKey key) {
    return res.getString(key.key);
  }

  public static String getString(ResourceKey key, Object arg) {
    return res.getString(key.key, arg);
  }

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
