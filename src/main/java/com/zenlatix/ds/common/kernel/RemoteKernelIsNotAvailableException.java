/*
 * Client exception for a kernel that is not available, built with a message or a cause.
 */
package com.zenlatix.ds.common.kernel;

public class RemoteKernelIsNotAvailableException extends RemoteKernelClientException {

	private static final long serialVersionUID = -7162919746935413582L;

	public RemoteKernelIsNotAvailableException(String msg) {
		super(msg);
	}

	public RemoteKernelIsNotAvailableException(Throwable t) {
		super(t);
	}
}
