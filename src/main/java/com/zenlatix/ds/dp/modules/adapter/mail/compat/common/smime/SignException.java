/*
 * Signing-failure subtype of SMIMEException, so SecureMailMessage passes it through without
 * wrapping.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime;

public class SignException extends SMIMEException {
	private static final long serialVersionUID = 6919874178112340362L;

	public SignException(String message) {
		super(message);
	}

	public SignException(String message, Throwable t) {
		super(message, t);
	}
}
