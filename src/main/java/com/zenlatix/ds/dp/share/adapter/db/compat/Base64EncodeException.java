/*
 * Wraps the IOException raised while DBAdapterUtility.base64Encode reads its input stream.
 */
package com.zenlatix.ds.dp.share.adapter.db.compat;

/** BASE64 への変換に失敗したことを表します。 */
public class Base64EncodeException extends Exception {

	private static final long serialVersionUID = 1L;

	public Base64EncodeException(String message, Throwable cause) {
		super(message, cause);
	}
}
