package com.zenlatix.ds.studio.common.help;

import com.zenlatix.ds.common.fw.log.ResourceKey;
import com.zenlatix.ds.gui.comp.ImageIconUtil;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * ResourceManager クラス<br>
 * 国際化リソース、アイコンの取得など。
 *
 */
public class ResourceManager {
	// イメージアイコンキャッシュマップ
	private static final Map ICONMAP = new HashMap();

	/**
	 * アイコン取得
	 * @param key  キー
	 * @return　イメージ<br>
	 * 例外が発生した場合は、NULLを設定する。
	 */
	static ImageIcon getImage(ResourceKey key) {
		// Icons are cached by resolved file name, so keys that map to the same file share one
		// icon.
		final String name = getString(key);
		// Read outside the lock, so two threads may both load an icon; the later put wins, which
		// is harmless.
		ImageIcon icon = (ImageIcon)ICONMAP.get(name);
		if ( icon == null ) {
			synchronized ( ICONMAP ) {
				try {
					icon = ImageIconUtil.createImageIcon( ResourceManager.class, name );
					ICONMAP.put( name, icon );
				} catch (Exception e) {
					// A failed load is not cached, so the load is tried again on the next call and
					// null is returned meanwhile.
					Res.studio().finfo( "Couldn't load images.: " + name, e );
				}
			}
		}
		return icon;
	}

	/**
	 * リソース文字列を取得します。
	 * @param key
	 * @return リソース文字列
	 * @see Res#getString(ResourceKey)
	 */
	static String getString( ResourceKey key ) {
		return Res.getString( key );
	}

	/**
	 * リソース文字列を取得します。
	 * @param key
	 * @param arg
	 * @return リソース文字列
	 * @see Res#getString(ResourceKey, Object)
	 */
	static String getString( ResourceKey key, String arg ) {
		return Res.getString( key, arg );
	}

	/**
	 * リソース文字列を取得します。
	 * @param key
	 * @param arg1
	 * @param arg2
	 * @return リソース文字列
	 * @see Res#getString(ResourceKey, Object[])
	 */
	static String getString( ResourceKey key, String arg1, String arg2 ) {
		Object[] args = new Object[]{ arg1, arg2 };
		return Res.getString( key, args );
	}

	/**
	 * ResourceのMnemonicを取得する．
	 * @param key
	 * @return キーのMNEMONIC
	 * @see Res#getString(ResourceKey)
	 */
	static char getMnemonic ( ResourceKey key ) {
		final String str = ResourceManager.getString( key );
		// Throws StringIndexOutOfBoundsException when the resource string is empty.
		return str.charAt(0);
	}
}
