/*
 * RMI interface of a kernel: it reports its VMID, finds the module name for an interface, and runs
 * a named operation on a module, returning the result marshalled. Being Pingable, it also answers
 * ping.
 */
package com.zenlatix.ds.common.kernel;

import com.zenlatix.ds.common.fw.Pingable;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteKernel extends Remote, Pingable {

	public String getVMID() throws RemoteException;

	public ModuleName getModuleName(Class moduleInterface) throws ModuleNotFoundException,
			RemoteKernelInternalException, RemoteException;

	public RemoteKernelMarshalledObject invoke(ModuleName moduleName, Parameter parameter)
			throws ModuleNotFoundException, NoSuchMethodException, RemoteKernelInternalException, RemoteException;
}
