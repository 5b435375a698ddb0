package com.zenlatix.ds.studio.myapps.projects.dialogs;

import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Static helpers that read strings from the package resource bundle and expose the studio logger.
 */
class Res implements LocalKeys {

    /** リソースバンドル。 */
    private static final ResourceStrings res = com.zenlatix.ds.common.fw.ResourceManager
            .getInstance().createResourceStrings(new String[] {
                "com.zenlatix.ds.studio.myapps.projects.dialogs" },
                    Res.class.getClassLoader());

    /** ロガー */
    private static final ILogAPI studio = com.zenlatix.ds.common.fw.ResourceManager
            .getInstance().createLogAPI("ds.studio", res);

    /** utility class のため */
    private Res() {
    }

    /**
     * 文字列リソースを取得します。
     * 
     * @param key 文字列のキー
     * @return 文字列
     */
    public static String getString(final ResourceKey key) {
        // Looks up by the key's string form, so the ResourceKey and String overloads return the
        // same text.
        return res.getString(key.key);
    }

    /**
     * 文字列リソースを取得します。
     * 
     * @param key 文字列のキー
     * @param arg 引数
     * @return 文字列
     */
    public static String getString(final ResourceKey key, final Object arg) {
        return res.getString(key.key, arg);
    }

    /**
     * 文字列リソースを取得します。
     * 
     * @param key 文字列のキー
     * @param args 引数
     * @return 文字列
     */
    public static String getString(final ResourceKey key, final Object[] args) {
        return res.getString(key.key, args);
    }

    /**
     * 文字列リソースを取得します。
     * 
     * @param key 文字列のキー
     * @return 文字列
     */
    public static String getString(final String key) {
        return res.getString(key);
    }

    /**
     * 文字列リソースを取得します。
     * 
     * @param key 文字列のキー
     * @param arg 引数
     * @return 文字列
     */
    public static String getString(final String key, final Object arg) {
        return res.getString(key, arg);
    }

    /**
     * 文字列リソースを取得します。
     * 
     * @param key 文字列のキー
     * @param args 引数
     * @return 文字列
     */
    public static String getString(final String key, final Object[] args) {
        return res.getString(key, args);
    }

    /**
     * DS Studio のロガー
     * 
     * @return logger
     */
	public static ILogAPI studio() {
		return studio;
	}
}
