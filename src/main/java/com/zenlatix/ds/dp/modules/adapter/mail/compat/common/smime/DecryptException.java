package com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime;

/**
 * This exception is thrown when the smime process is failed.
 */
public class DecryptException extends Exception {

	/**
	 * Constructor
	 * 
	 * @param message
	 *            the message.
	 */
	public DecryptException(String message) {
		super(message);
	}

	/**
	 * Constructor
	 * 
	 * @param message
	 *            the message.
	 * @param cause
	 *            the cause.
	 */
	public DecryptException(String message, Throwable cause) {
		// Keeps the underlying failure as the cause so that it is reported together with this
		// exception.
		super(message, cause);
	}

}
