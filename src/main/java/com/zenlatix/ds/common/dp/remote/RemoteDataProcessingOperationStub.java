/*
 * Abstract base for remote operations; constructing a subclass exports it over RMI on the port
 * from RMIPortConfiguration.
 */
package com.zenlatix.ds.common.dp.remote;

import com.zenlatix.ds.common.fw.RMIPortConfiguration;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public abstract class RemoteDataProcessingOperationStub extends UnicastRemoteObject implements RemoteDataProcessingOperation  {

	public RemoteDataProcessingOperationStub() throws RemoteException {
		super(RMIPortConfiguration.getRMIPort());
	}

}
