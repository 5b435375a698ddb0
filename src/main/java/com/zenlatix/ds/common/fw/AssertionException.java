/*
 * Unchecked exception thrown by every failing Assert check; it can also wrap another throwable as
 * its cause.
 */
package com.zenlatix.ds.common.fw;

public class AssertionException extends RuntimeException {
	private static final long serialVersionUID = -8477832896052436330L;

	public AssertionException(final String msg) {
		super(msg);
	}

	public AssertionException(final Throwable t) {
		super(t);
	}
}
