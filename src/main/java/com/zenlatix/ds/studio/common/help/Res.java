/*
 * Holds the package's resource strings, loaded from the bundle named after this package with this
 * class's loader, and the ds.studio logger built on them. Every getString overload forwards to the
 * same ResourceStrings, and the Object and Object[] forms fill message placeholders.
 */
package com.zenlatix.ds.studio.common.help;

import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

class Res implements LocalKeys {

	private static final ResourceStrings res = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createResourceStrings(
			new String[]{"com.zenlatix.ds.studio.common.help"}, Res.class.getClassLoader());
	
	/**
	 * res is passed in here, so it must already be set; static fields initialize top to bottom,
	 * which the field order guarantees.
	 */
	private static final ILogAPI studio = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createLogAPI("ds.studio", res);

	private Res() {}

	public static String getString( ResourceKey key ) {
		return res.getString(key.key);
	}

	public static String getString( ResourceKey  key, Object o) {
		return res.getString(key.key, o);
	}

	public static String getString( ResourceKey  key, Object[] o) {
		return res.getString(key.key, o);
	}

	public static String getString( String key) {
		return res.getString(key);
	}

	public static String getString( String key, Object o) {
		return res.getString(key, o);
	}

	public static String getString( String key, Object[] o) {
		return res.getString(key, o);
	}

	/**
	 * @return 動作用ロガー。<br>
	 * Infoレベルの動作ログを取る
	 */
	public static ILogAPI studio() {
		return studio;
	}

}
