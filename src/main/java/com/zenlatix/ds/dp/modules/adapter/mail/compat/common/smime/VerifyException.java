/*
 * Checked exception outside the SMIMEException hierarchy, so SecureMailMessage.verify wraps it in
 * SMIMEException.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime;

public class VerifyException extends Exception {
	public VerifyException(String message) {
		super(message);
	}
	
	public VerifyException(String message, Throwable t) {
		super(message, t);
	}
}
