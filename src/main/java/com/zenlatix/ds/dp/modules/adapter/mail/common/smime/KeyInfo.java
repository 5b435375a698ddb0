/*
 * Pairs the storage path of a key with its KeyType, rejecting null for either at construction.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common.smime;

class KeyInfo {
	/**
	 * These codes are the values IaikPublicKey compares KeyType.getType() against to choose the
	 * file encoding.
	 */
	static final int TYPE_X509 = 0;
	static final int TYPE_PKCS7 = 7;
	static final int TYPE_PKCS12 = 12;
	private static final int[] TYPES = {TYPE_X509, TYPE_PKCS7, TYPE_PKCS12};

	private final String path;
	private final KeyType type;

	KeyInfo(String path, KeyType type) {
		if (path == null) {
			throw new IllegalArgumentException("path can not be null.");
		}
		if (type == null) {
			throw new IllegalArgumentException("type can not be null.");
		}
		this.path = path;
		this.type = type;
	}

	String getPath() {
		return path;
	}

	KeyType getType() {
		return type;
	}

}
