/*
 * Unchecked exception whose cause is the exception passed in.
 */
package com.zenlatix.ds.common.kernel;

public class ProxyInvalidatedException extends RuntimeException {

	private static final long serialVersionUID = 6913717248408142743L;

	public ProxyInvalidatedException(Exception e) {
		super(e);
	}
}
