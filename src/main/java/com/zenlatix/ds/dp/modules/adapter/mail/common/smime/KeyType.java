/*
 * Maps a certificate or key file extension to a numeric key format code and keeps both together.
 * The constructor stores the extension in lower case but looks up the code case-insensitively on
 * the given string. An extension with no matching row fails at construction with
 * IllegalArgumentException, so every instance holds a supported type.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common.smime;

import com.zenlatix.ds.common.fw.Assert;

/**
 * 鍵タイプ。<br>
 */
class KeyType {
	
	static final String EXT_CER = "cer";
	
	static final String EXT_P7B = "p7b";
	
	static final String EXT_P7C = "p7c";
	
	static final String EXT_PFX = "pfx";
	
	static final int TYPE_X509 = 0;
	
	static final int TYPE_PKCS7 = 7;
	
	static final int TYPE_PKCS12 = 12;
	
	/**
	 * Each row pairs an extension with its type code and is searched in order. Both p7b and p7c
	 * map to TYPE_PKCS7.
	 */
	private static final Object[][] EXTENSION_PAIR = {
		{ EXT_CER, new Integer(TYPE_X509) },
		{ EXT_P7B, new Integer(TYPE_PKCS7) },
		{ EXT_P7C, new Integer(TYPE_PKCS7) },
		{ EXT_PFX, new Integer(TYPE_PKCS12) },
	};
	
	private final String extension;
	
	private final int type;
	
	/**
	 * インスタンスを生成する。
	 * @param extension	拡張子
	 */
	KeyType(String extension) {
		if (extension == null) {
			throw new IllegalArgumentException("extension can not be null.");
		}
		// Lower-casing only affects what getExtension and toString report, because the lookup
		// below ignores case anyway.
		this.extension = extension.toLowerCase();
		this.type = getTypeForExtension(extension);
	}
	
	/**
	 * 拡張子を返す。 
	 * @return	拡張子
	 */
	String getExtension() {
		return extension;
	}
	
	/**
	 * タイプを返す。
	 * @return	タイプ
	 */
	int getType() {
		return type;
	}
	
	/**
	 * 拡張子に対するタイプを返す。
	 * @param extension	拡張子
	 * @return	対するタイプ
	 */
	private static int getTypeForExtension(String extension) {
		Assert.notNull(extension, "extension");
		// Linear scan; the first row whose extension equals the argument ignoring case decides the
		// type, e.g. "PFX" matches "pfx" and yields TYPE_PKCS12.
		for (int i = 0, max = EXTENSION_PAIR.length; i < max; i++) {
			String ext = (String) EXTENSION_PAIR[i][0];
			if (ext.equalsIgnoreCase(extension)) {
				Integer type = (Integer) EXTENSION_PAIR[i][1];
				return type.intValue();
			}
		}
		// Reached for any extension outside the table, such as "pem".
		throw new IllegalArgumentException("not support extension : " + extension);
	}
	
	/**
	 * <code>toString</code>をオーバライドする。 
	 * @return	文字列
	 */
	@Override
	public String toString() {
		return "[extension=" + extension + ";type=" + type + "]";
	}
}
