package com.zenlatix.ds.dp.modules.adapter.mail.common.smime;

/**
 * Signing failure; being an SMIMEException, handlers for that type also catch it.
 */
public class SignException extends SMIMEException {

	/**
	 * indicates with given message
	 * 
	 * @param message
	 */
	public SignException(String message) {
		super(message);
	}

	/**
	 * indicates with given message
	 * 
	 * @param message
	 * @param cause
	 */
	public SignException(String message, Throwable cause) {
		super(message, cause);
	}
}
