/*
 * IllegalStateException subclass, hence unchecked, whose constructor accepts only a message.
 */
package com.zenlatix.ds.common.fw;

public class AlreadyStartedException extends IllegalStateException {

	private static final long serialVersionUID = 1116106985227627751L;

	public AlreadyStartedException(final String msg) {
		super(msg);
	}

}
