package com.zenlatix.ds.common.kernel;

import java.rmi.RemoteException;

/**    
 *     This class is thrown when a server is not ready to connect.
 */
public class ConnectFailedException extends RemoteException {
	/**
	 * Extends RemoteException so that it can be declared on remote methods.
	 */
	private static final long serialVersionUID = 2532813428953655305L;

	public ConnectFailedException() {
		super();
	}

	public ConnectFailedException(String s, Throwable cause) {
		super(s, cause);
	}

	public ConnectFailedException(String s) {
		super(s);
	}

	/**
	 * This constructor always uses the fixed message "Server connect failed.".
	 */
	public ConnectFailedException(Throwable cause) {
		super("Server connect failed.", cause);
	}
}
