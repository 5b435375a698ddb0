/*
 * Checked exception for S/MIME operations, carrying a message, a cause, or both.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common.smime;

public class SMIMEException extends Exception {

	public SMIMEException(String message) {
		super(message);
	}

	public SMIMEException(Throwable t) {
		super(t);
	}

	public SMIMEException(String message, Throwable t) {
		super(message, t);
	}
}
