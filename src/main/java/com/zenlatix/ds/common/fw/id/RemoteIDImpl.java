package com.zenlatix.ds.common.fw.id;

import com.zenlatix.ds.common.fw.RMIPortConfiguration;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class RemoteIDImpl extends UnicastRemoteObject implements RemoteID {

	private static final long serialVersionUID = -4791154737057314610L;

	public RemoteIDImpl() throws RemoteException {
        // The object is exported on the configured RMI port rather than on an anonymous port.
        super(RMIPortConfiguration.getRMIPort());
    }

    /**
     * Test method that return current port.
     * @return port
     */
    int getPort() {
        // Reports the configured RMI port the object is exported on.
        return RMIPortConfiguration.getRMIPort();
    }

}
