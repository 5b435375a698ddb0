/*
 * Static facade over Res for this package. It adds two-argument message formatting, mnemonic
 * extraction and a cache of icons keyed by the image file name that an image key resolves to.
 */
package com.zenlatix.ds.studio.myapps.triggers;

import com.zenlatix.ds.common.fw.log.ResourceKey;
import com.zenlatix.ds.gui.comp.ImageIconUtil;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class ResourceManager {
  private static final Map ICONMAP = new HashMap();

  static String getString(final ResourceKey key) {
    return Res.getString(key);
  }

  static String getString(final ResourceKey key,final String arg1) {
    return Res.getString(key, arg1);
  }

  static String getString(final ResourceKey key,final  String arg1,final  String arg2) {
    final String[] args = { arg1, arg2 };

    return Res.getString(key, args);
  }

  static char getMnemonic(final ResourceKey key) {
    // The mnemonic is the first character of the resolved string, so an empty string throws
    // StringIndexOutOfBoundsException.
    return Res.getString(key).charAt(0);
  }

  static ImageIcon getImage(final ResourceKey key) {
    final String name = ResourceManager.getString(key);
    ImageIcon icon = (ImageIcon) ICONMAP.get(name);
    if (icon != null) {
      return icon;
    }
    synchronized (ICONMAP) {
      try {
        icon = ImageIconUtil.createImageIcon(ResourceManager.class, name);
        ICONMAP.put(name, icon);
      }
      catch (Exception ex) {
        // On failure icon is still null and nothing is cached, so the caller gets null and a later
        // call tries to load again.
        Res.studio().finfo("Couldn't load images.: " + name, ex);
      }
      return icon;
    }
  }

}
