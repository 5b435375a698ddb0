/*
 * Environment exception whose message is the given text wrapped in square brackets, as in
 * "[name]".
 */
package com.zenlatix.ds.common.env;

public class VariableAlreadyDefinedException extends EnvironmentException {
	private static final long serialVersionUID = 6899175870605592564L;

	public VariableAlreadyDefinedException(final String msg) {
		super("[" + msg + "]");
	}
}
