/*
 * Unchecked exception that wraps an RMI RemoteException, so it can pass without a throws clause.
 */
package com.zenlatix.ds.common.kernel;

import java.rmi.RemoteException;

public class ProxyRemoteException extends RuntimeException {

	private static final long serialVersionUID = 8168427783141996163L;

	public ProxyRemoteException(RemoteException e) {
		super(e);
	}

}
