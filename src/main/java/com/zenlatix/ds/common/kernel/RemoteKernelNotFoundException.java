/*
 * Client exception for a kernel that was not found, carrying a message.
 */
package com.zenlatix.ds.common.kernel;

public class RemoteKernelNotFoundException extends RemoteKernelClientException {

	private static final long serialVersionUID = -6131028348356479381L;

	public RemoteKernelNotFoundException(String msg) {
		super(msg);
	}
}
