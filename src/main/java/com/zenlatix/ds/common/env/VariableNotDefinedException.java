/*
 * Environment exception whose message is the given text in square brackets; "x" becomes "[x]".
 */
package com.zenlatix.ds.common.env;

public class VariableNotDefinedException extends EnvironmentException {
	private static final long serialVersionUID = 5721845292020851511L;

	public VariableNotDefinedException(final String msg) {
		super("[" + msg + "]");
	}
}
