/*
 * Unchecked IllegalStateException subclass constructed from a message string alone.
 */
package com.zenlatix.ds.common.fw;

public class AlreadySetException extends IllegalStateException {
	private static final long serialVersionUID = 2828193910903077168L;

	public AlreadySetException(final String msg) {
		super(msg);
	}
}
