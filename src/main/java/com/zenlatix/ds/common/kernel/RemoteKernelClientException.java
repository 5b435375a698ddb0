/*
 * Checked base exception for client-side kernel failures; it can be built empty, with a message,
 * or around a cause.
 */
package com.zenlatix.ds.common.kernel;

public class RemoteKernelClientException extends Exception {

	private static final long serialVersionUID = 5980759916629666837L;

	public RemoteKernelClientException() {
	}

	public RemoteKernelClientException(String msg) {
		super(msg);
	}

	public RemoteKernelClientException(Throwable t) {
		super(t);
	}

}
