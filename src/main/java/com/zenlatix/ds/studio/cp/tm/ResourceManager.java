package com.zenlatix.ds.studio.cp.tm;

import com.zenlatix.ds.common.fw.log.ResourceKey;
import com.zenlatix.ds.gui.comp.ImageIconUtil;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * The wapper of a ResourceStrings to simplify creation of gui components, including the
 * text, the icon, etc.
 *
 */
public class ResourceManager {
  /**
   * A raw map keyed by the full "cp/tm/" path, which holds only icons that loaded successfully.
   */
  private static final Map ICONMAP = new HashMap();

  /**
   * Gets the warning image icon.
   *
   * @return the warning image icon.
   */
  static ImageIcon getWarningIcon() {
    return getImage(Res.ICON_WARNING);
  }

  /**
   * Gets the image icon with the given resource key.
   *
   * @param key
   *                the resource key which specify the path of the image icon.
   * @return the image icon.
   */
  static ImageIcon getImage(ResourceKey key) {
    // The resource text for the key gives a file name relative to the cp/tm directory.
    String name = "cp/tm/" + getString(key);
    // Reads the map outside the lock, so two threads can both miss and load the same icon; the
    // later put simply overwrites the earlier one.
    ImageIcon icon = (ImageIcon) ICONMAP.get(name);
    if (icon == null) {
      synchronized (ICONMAP) {
        try {
          icon = ImageIconUtil.createLocalImageIcon(name);
          ICONMAP.put(name, icon);
        } catch (Exception e) {
          // A failed load is not cached, so each later call tries again and returns null.
          Res.studio().finfo("Couldn't load images.: " + name, e);
        }
      }
    }

    return icon;
  }

  /**
   * Gets the localized text with the given indexed key.
   *
   * @param key
   *                the resource key.
   *
   * @return the localized text.
   */
  static String getString(ResourceKey key) {
    return  Res.getString(key);
  }

  /**
   * Gets the localized text with the given indexed key and arg.
   *
   * @param key
   *                the resource key.
   * @param arg
   *                the argument contained in the localized text.
   *
   * @return the localized text.
   */
  static String getString(ResourceKey key, String arg) {
    return  Res.getString(key, arg);
  }

  /**
   * Gets the localized text with the given indexed key and args.
   *
   * @param key
   *                the resource key.
   * @param arg1
   *                the first argument contained in the localized text.
   * @param arg2
   *                the second argument contained in the localized text.
   *
   * @return the localized text.
   */
  static String getString(ResourceKey key, String arg1, String arg2) {
    // The two arguments fill placeholders 0 and 1 in that order.
    String[] args = {arg1, arg2};
    return  Res.getString(key, args);
  }

  /**
   * Gets the mnemonic char for a button with the given indexed key.
   *
   * @param key
   *                the resource key.
   *
   * @return the mnemonic char.
   */
  static char getMnemonic(ResourceKey key) {
    // The first character of the localized text becomes the mnemonic; empty text throws
    // StringIndexOutOfBoundsException.
    return  Res.getString(key).charAt(0);
  }

}
