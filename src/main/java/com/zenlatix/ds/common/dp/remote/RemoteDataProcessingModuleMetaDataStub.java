/*
 * Abstract base for module metadata served over RMI; constructing a subclass exports it on the
 * port that RMIPortConfiguration supplies.
 */
package com.zenlatix.ds.common.dp.remote;

import com.zenlatix.ds.common.fw.RMIPortConfiguration;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public abstract class RemoteDataProcessingModuleMetaDataStub extends UnicastRemoteObject implements RemoteDataProcessingModuleMetaData {

	public RemoteDataProcessingModuleMetaDataStub() throws RemoteException {
		super(RMIPortConfiguration.getRMIPort());
	}

}
