/*
 * Gives the trigger dialogs static lookup of their localized strings plus a shared log handle,
 * both created once when the class is first used. Every getString overload delegates to one
 * ResourceStrings: the ResourceKey forms pass key.key, and the String forms pass the raw key.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs;

import com.zenlatix.ds.common.fw.ResourceManager;
import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;

class Res
    implements LocalKeys {

  private Res() {}

  public static String getString(com.zenlatix.ds.common.fw.log.ResourceKey key) {
    return res.getString(key.key);
  }

  public static String getString(com.zenlatix.ds.common.fw.log.ResourceKey key,
                                 Object obj) {
    return res.getString(key.key, obj);
  }

  public static String getString(com.zenlatix.ds.common.fw.log.ResourceKey key,
                                 Object[] objs) {
    return res.getString(key.key, objs);
  }

  public static String getString(String key) {
    return res.getString(key);
  }

  public static String getString(String key, Object obj) {
    return res.getString(key, obj);
  }

  public static String getString(String key, Object[] objs) {
    return res.getString(key, objs);
  }

  public static com.zenlatix.ds.common.fw.log.ILogAPI studio() {
    return studio;
  }

  /**
   * res must stay declared before studio: static fields initialize in text order and studio is
   * built from res, so swapping them would pass null.
   */
  private static final ResourceStrings res =
      ResourceManager.getInstance().createResourceStrings(
      new String[] {
      "com.zenlatix.ds.studio.myapps.triggers.dialogs"},
      Res.class.getClassLoader());

  private static final ILogAPI studio = ResourceManager.getInstance().createLogAPI(
      "ds.studio", res);
}
