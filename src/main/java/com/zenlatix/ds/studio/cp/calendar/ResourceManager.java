/*
 * Turns resource keys into icons, strings and mnemonics for the calendar screens by way of Res.
 * Icons load from a path built from the key's string and are cached by that path, so each image is
 * read only once.
 */
package com.zenlatix.ds.studio.cp.calendar;

import com.zenlatix.ds.common.fw.log.ResourceKey;
import com.zenlatix.ds.gui.comp.ImageIconUtil;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class ResourceManager {
  private static final Map ICONMAP = new HashMap();

  static ImageIcon getHolidaySettingsIcon() {
    return getImage(Res.ICON_HOLIDAY_SETTINGS);
  }

  static ImageIcon getHolidaySettingsSmallIcon() {
    return getImage(Res.ICON_HOLIDAY_SETTINGS_SMALL);
  }

  static ImageIcon getCalendarSmallIcon() {
    return getImage(Res.ICON_CALENDAR_SMALL);
  }

  static ImageIcon getAddCalendarSmallIcon() {
    return getImage(Res.ICON_ADD_CALENDAR_SMALL);
  }

  /**
   * A key whose string is x.gif resolves to cp/calendar/x.gif. If loading fails, the error is
   * logged, null is returned and nothing is cached, so the next call tries the load again.
   */
  static ImageIcon getImage(ResourceKey key) {
    String name = "cp/calendar/" + getString(key);
    ImageIcon icon = (ImageIcon) ICONMAP.get(name);
    if (icon == null) {
      synchronized(ICONMAP) {
        try {
          icon = ImageIconUtil.createLocalImageIcon(name);
          ICONMAP.put(name, icon);
        }
        catch (Exception e) {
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
    String[] args = new String[] { arg1, arg2 };
    return Res.getString(key, args);
  }

  static char getMnemonic(ResourceKey key) {
    // Uses the first character of the key's string; an empty string makes charAt throw
    // StringIndexOutOfBoundsException.
    return Res.getString(key).charAt(0);
  }
}
