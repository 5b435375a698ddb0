/*
 * Base checked exception for environment errors, built from a message, a cause, or both; the
 * variable-definition exceptions extend it.
 */
package com.zenlatix.ds.common.env;

public class EnvironmentException extends Exception {
	private static final long serialVersionUID = -7785957446711867220L;

	public EnvironmentException(final String msg) {
		super(msg);
	}
	public EnvironmentException(final Throwable t) {
		super(t);
	}

	public EnvironmentException(final String msg, final Throwable t) {
		super(msg, t);
	}
}
