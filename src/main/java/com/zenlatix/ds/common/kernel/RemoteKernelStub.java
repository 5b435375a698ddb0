/*
 * Base for kernel server objects, exported on the configured RMI port; its ping returns at once
 * without doing anything.
 */
package com.zenlatix.ds.common.kernel;

import com.zenlatix.ds.common.fw.RMIPortConfiguration;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public abstract class RemoteKernelStub extends UnicastRemoteObject implements RemoteKernel {

	protected RemoteKernelStub() throws RemoteException {
		super(RMIPortConfiguration.getRMIPort());
	}

	public void ping() {
	}
}
