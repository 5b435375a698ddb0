/*
 * IllegalStateException subclass, so unchecked, constructed only with a message string.
 */
package com.zenlatix.ds.common.fw;

public class AlreadyClosedException extends IllegalStateException {

	private static final long serialVersionUID = 3319182814461518073L;

	public AlreadyClosedException(final String msg) {
		super(msg);
	}
}
