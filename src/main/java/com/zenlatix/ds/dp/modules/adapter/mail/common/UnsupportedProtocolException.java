package com.zenlatix.ds.dp.modules.adapter.mail.common;

import java.io.IOException;

/**
 * Unsupported Protocol exception.
 */
public class UnsupportedProtocolException extends IOException {

	/**
	 * default constructor
	 */
	public UnsupportedProtocolException() {
		// Extends IOException so callers handling stream errors also catch it.
		super();
	}

	/**
	 * constructor with message
	 * @param msg message
	 */
	public UnsupportedProtocolException(String msg) {
		super(msg);
	}

}
