package com.zenlatix.ds.dp.modules.adapter.mail.common.smime;

/**
 * Extends Exception directly, so handlers for SMIMEException do not catch it.
 */
public class VerifyException extends Exception {

	/**
	 * indicates with given message
	 * 
	 * @param message
	 */
	public VerifyException(String message) {
		super(message);
	}

	/**
	 * indicates with given message
	 * 
	 * @param message
	 * @param cause
	 */
	public VerifyException(String message, Throwable cause) {
		super(message, cause);
	}

}
