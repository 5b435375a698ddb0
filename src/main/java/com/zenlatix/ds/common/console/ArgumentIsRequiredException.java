/*
 * Unchecked exception that CommandArgument.setArgument throws, with the argument's name as
 * message, when a required argument receives null.
 */
package com.zenlatix.ds.common.console;

public class ArgumentIsRequiredException extends IllegalArgumentException {
	
	private static final long serialVersionUID = -3236428511002782338L;

	public ArgumentIsRequiredException() {
		super();
	}
	
	public ArgumentIsRequiredException(String message) {
		super(message);
	}
}
