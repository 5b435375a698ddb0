/*
 * Abstract server-side base for resource configurators. The UnicastRemoteObject constructor
 * exports each instance on the port from RMIPortConfiguration and throws RemoteException if export
 * fails.
 */
package com.zenlatix.ds.common.dp.remote;

import com.zenlatix.ds.common.fw.RMIPortConfiguration;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public abstract class RemoteDataProcessingResourceConfiguratorStub extends
		UnicastRemoteObject implements RemoteDataProcessingResourceConfigurator {

	public RemoteDataProcessingResourceConfiguratorStub()
			throws RemoteException {
		super(RMIPortConfiguration.getRMIPort());
	}

}
