/*
 * Package helper for the services UI that fetches localized strings through Res and caches loaded
 * icons by resource name.
 */
package com.zenlatix.ds.studio.myapps.services;

import com.zenlatix.ds.common.fw.log.ResourceKey;
import com.zenlatix.ds.gui.comp.ImageIconUtil;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

class ResourceManager {

   private static final Map ICONMAP = new HashMap();

   /**
    * The icon file name comes from the bundle. On a cache miss the icon is loaded under a lock and
    * stored. A failed load is logged and returns null, so the caller gets no icon and the next
    * call tries again.
    */
   static ImageIcon getImage(ResourceKey key) {
      String name = getString(key);
      ImageIcon icon = (ImageIcon) ICONMAP.get(name);
      if (icon == null) {
         synchronized (ICONMAP) {
            // load image.
            try {
               icon = ImageIconUtil.createImageIcon(ResourceManager.class, name);
               ICONMAP.put(name, icon);
            } catch (Exception e) {
               Res.studio().finfo("Couldn't load images.: " + name, e);
            }
         }
      }
      return icon;
   }

   static String getString(ResourceKey key) {
      return Res.getString(key);
   }

   static String getString(ResourceKey key, String arg) {
      return Res.getString(key, arg);
   }

   static String getString(ResourceKey key, String arg1, String arg2) {
      String[] args = { arg1, arg2 };
      return Res.getString(key, args);
   }

   static char getMnemonic(ResourceKey key) {
      // The mnemonic is the first character of the bundle value, which therefore must not be
      // empty.
      return Res.getString(key).charAt(0);
   }
}
