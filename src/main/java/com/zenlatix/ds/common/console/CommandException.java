/*
 * A checked exception for a failed console command, built from a message, a cause, or both.
 */
package com.zenlatix.ds.common.console;

/**
 * Failure of a console command.
 */
public class CommandException extends Exception {

	private static final long serialVersionUID = 2411618407453066127L;

	public CommandException(String message) {
		super(message);
	}

	public CommandException(String message, Throwable t) {
		super(message, t);
	}

	public CommandException(Throwable t) {
		super(t);
	}
}
