/*
 * RMI interface that runs a listener method chosen by a key string, with arguments and result in
 * marshalled form.
 */
package com.zenlatix.ds.common.kernel;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteModuleEventListener extends Remote {

	public RemoteKernelMarshalledObject invoke(String methodKey, RemoteKernelMarshalledObject param)
			throws NoSuchMethodException, RemoteKernelInternalException, RemoteException;

}
