/*
 * Unchecked exception that CommandArgument.setArgument throws, with the rejected value's class
 * name as message, when the value's type is not supported.
 */
package com.zenlatix.ds.common.console;

public class InvalidArgumentsException extends IllegalArgumentException {

	private static final long serialVersionUID = 1977670311153516404L;

	public InvalidArgumentsException() {
		super();
	}
	
	public InvalidArgumentsException(String msg) {
		super(msg);
	}
}
