/*
 * Unchecked exception that wraps a throwable as its cause.
 */
package com.zenlatix.ds.common.kernel;

public class ProxyInternalException extends RuntimeException {

	private static final long serialVersionUID = 5620897682780536737L;

	public ProxyInternalException(Throwable t) {
		super(t);
	}

}
