/*
 * Holds this package's message bundle and a studio logger bound to it, both created once when the
 * class loads. The getString overloads look a key up in that bundle. They take either a
 * ResourceKey, whose key string is used, or a raw string, with no, one or several format
 * arguments.
 */
package com.zenlatix.ds.studio.myapps.services;

import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

class Res implements LocalKeys {
   /** messages resources */
   private static final ResourceStrings res = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createResourceStrings(new String[] { "com.zenlatix.ds.studio.myapps.services" }, Res.class.getClassLoader());

   /**
    * Built from res, so it must be declared after it: static fields initialise in order, and res
    * would still be null here otherwise.
    */
   private static final ILogAPI studio = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createLogAPI("ds.studio", res);

   /**
    * Static holder, never instantiated.
    */
   private Res() {
   }

   public static String getString(ResourceKey key) {
      return res.getString(key.key);
   }

   public static String getString(ResourceKey key, Object arg0) {
      return res.getString(key.key, arg0);
   }

   public static String getString(ResourceKey key, Object[] args) {
      return res.getString(key.key, args);
   }

   public static String getString(String key) {
      return res.getString(key);
   }

   public static String getString(String key, Object arg0) {
      return res.getString(key, arg0);
   }

   public static String getString(String key, Object[] args) {
      return res.getString(key, args);
   }

   public static ILogAPI studio() {
      return studio;
   }
}
