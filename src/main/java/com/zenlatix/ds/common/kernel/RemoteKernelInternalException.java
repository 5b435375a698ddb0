/*
 * Checked exception wrapping a throwable; RemoteModuleEventListenerImpl uses it to carry any
 * failure of a listener call back to the caller.
 */
package com.zenlatix.ds.common.kernel;

public class RemoteKernelInternalException extends Exception {

	private static final long serialVersionUID = 2471527571933795808L;

	public RemoteKernelInternalException(Throwable t) {
		super(t);
	}

}
