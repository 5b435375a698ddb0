/*
 * IllegalStateException subclass, so unchecked, that takes only a message when constructed.
 */
package com.zenlatix.ds.common.fw;

public class AlreadyInitializedException extends IllegalStateException {
	private static final long serialVersionUID = 2913439082045314503L;

	public AlreadyInitializedException(final String msg) {
		super(msg);
	}
}
