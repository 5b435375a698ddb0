/*
 * Unchecked IllegalStateException subclass whose single constructor takes just a message.
 */
package com.zenlatix.ds.common.fw;

public class AlreadyDiscardedException extends IllegalStateException {
	private static final long serialVersionUID = -6174739052782391239L;

	public AlreadyDiscardedException(final String msg) {
		super(msg);
	}
}
