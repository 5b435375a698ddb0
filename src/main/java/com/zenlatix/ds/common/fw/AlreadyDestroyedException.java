/*
 * IllegalStateException subclass, therefore unchecked, built with only a message string.
 */
package com.zenlatix.ds.common.fw;

public class AlreadyDestroyedException
extends IllegalStateException
{
	private static final long serialVersionUID = 1317917415056184894L;

	public AlreadyDestroyedException(final String msg) {
		super(msg);
	}
}
