/*
 * CommandException subtype for an unknown command. Both constructors pass the message, and the
 * cause where given, straight to CommandException.
 */
package com.zenlatix.ds.common.console;

public class NoSuchCommandException extends CommandException {

	private static final long serialVersionUID = -287029128396389266L;

	public NoSuchCommandException(String message) {
		super(message);
	}

	public NoSuchCommandException(String message, Throwable t) {
		super(message, t);
	}
}
