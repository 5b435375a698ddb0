/*
 * Checked exception with a message and an optional cause, used for failed decryption.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common.smime;

public class DecryptException extends Exception {

	public DecryptException(String message) {
		super(message);
	}

	public DecryptException(String message, Throwable t) {
		super(message, t);
	}

}
