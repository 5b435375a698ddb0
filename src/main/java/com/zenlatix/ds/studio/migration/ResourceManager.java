/*
 * Gives the migration wizard its texts, mnemonics and icons, all read through Res. The getString
 * overloads wrap one to three arguments into an array for Res. Each icon is looked up by a file
 * name that is itself a localized string, then kept in a static map that all callers share.
 */
package com.zenlatix.ds.studio.migration;

import com.zenlatix.ds.common.fw.log.ResourceKey;
import com.zenlatix.ds.gui.comp.ImageIconUtil;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * 移行ウィザードの文字列とアイコンを取得します。
 * アイコンはこのクラスと同じパッケージのクラスパスから読み込みます。
 */
class ResourceManager {

    private static final Map<String, ImageIcon> ICONMAP = new HashMap<String, ImageIcon>();

    private ResourceManager() {
    }

    static String getString(ResourceKey key) {
        return Res.getString(key);
    }

    static String getString(ResourceKey key, Object arg) {
        return Res.getString(key, new Object[] { arg });
    }

    static String getString(ResourceKey key, Object arg0, Object arg1) {
        return Res.getString(key, new Object[] { arg0, arg1 });
    }

    static String getString(ResourceKey key, Object arg0, Object arg1, Object arg2) {
        return Res.getString(key, new Object[] { arg0, arg1, arg2 });
    }

    /**
     * 文字列の最初の文字をニーモニックとして返します。
     */
    static char getMnemonic(ResourceKey key) {
        // An empty text makes charAt(0) throw StringIndexOutOfBoundsException.
        return getString(key).charAt(0);
    }

    static ImageIcon getMigrationIcon() {
        return getImage(Res.ICON_MIGRATION);
    }

    static ImageIcon getMigrationSmallIcon() {
        return getImage(Res.ICON_MIGRATION_SMALL);
    }

    static ImageIcon getMigrationLargeIcon() {
        return getImage(Res.ICON_MIGRATION_LARGE);
    }

    private static ImageIcon getImage(ResourceKey key) {
        String name = getString(key);
        // The lock on the shared map keeps two threads from loading and storing the same icon at
        // once. The map key is the resolved file name, so two keys that name one file share an
        // entry.
        synchronized (ICONMAP) {
            ImageIcon icon = ICONMAP.get(name);
            if (icon == null) {
                try {
                    icon = ImageIconUtil.createImageIcon(ResourceManager.class, name);
                    ICONMAP.put(name, icon);
                } catch (Exception e) {
                    // アイコンが無い場合は表示しないだけです。
                    return null;
                }
            }
            return icon;
        }
    }
}
