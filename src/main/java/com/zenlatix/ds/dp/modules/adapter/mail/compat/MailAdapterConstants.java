package com.zenlatix.ds.dp.modules.adapter.mail.compat;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * To simplify access to any string resources that this component may use.
 * 
 */
public class MailAdapterConstants {
  /**
   * Every overload only forwards to Res, so lookup and argument handling follow Res.
   */
  public static String getString(ResourceKey key) {
    return Res.getString(key);
  }

  public static String getString(ResourceKey key, Object[] args) {
    return Res.getString(key, args);
  }

  public static String getString(String key) {
    return Res.getString(key);
  }

  public static String getString(String key, Object[] args) {
    return Res.getString(key, args);
  }
}
