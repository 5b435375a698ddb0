/*
 * Base for server-side connections: the constructor exports the object over RMI on the port
 * RMIPortConfiguration supplies, leaving subclasses to implement the interface.
 */
package com.zenlatix.ds.common.dp.remote;

import com.zenlatix.ds.common.fw.RMIPortConfiguration;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public abstract class RemoteDataProcessingConnectionStub extends UnicastRemoteObject implements RemoteDataProcessingConnection
{
	public RemoteDataProcessingConnectionStub()
		throws RemoteException
	{
		super(RMIPortConfiguration.getRMIPort());
	}
}
