package com.zenlatix.ds.common.fw.id;

import com.zenlatix.ds.common.fw.RMIPortConfiguration;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import sun.rmi.transport.tcp.TCPEndpoint;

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
        // Reports the port of the local endpoint for the configured RMI port.
        return TCPEndpoint.getLocalEndpoint(RMIPortConfiguration.getRMIPort()).getPort();
    }

}
