/*
 * Abstract base for remote operation configurators; creating a subclass instance exports it over
 * RMI on the RMIPortConfiguration port, or fails with RemoteException.
 */
package com.zenlatix.ds.common.dp.remote;

import com.zenlatix.ds.common.fw.RMIPortConfiguration;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public abstract class RemoteDataProcessingOperationConfiguratorStub extends UnicastRemoteObject implements RemoteDataProcessingOperationConfigurator {

	public RemoteDataProcessingOperationConfiguratorStub() throws RemoteException {
		super(RMIPortConfiguration.getRMIPort());
	}

}
