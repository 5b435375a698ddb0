/*
 * Unchecked exception that CommandOption's constructor throws when a reserved short or long name
 * is used.
 */
package com.zenlatix.ds.common.console;

public class InvalidOptionException extends IllegalArgumentException {

	private static final long serialVersionUID = 8455615499109422518L;

	public InvalidOptionException(String message) {
		super(message);
	}
}
