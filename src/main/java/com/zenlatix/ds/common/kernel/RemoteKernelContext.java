/*
 * Client-side view of a kernel: it looks up module names and proxies by interface and invokes
 * operations, returning plain objects rather than RemoteKernelMarshalledObject. Each method may
 * also fail with RemoteKernelClientException.
 */
package com.zenlatix.ds.common.kernel;

import java.rmi.RemoteException;

public interface RemoteKernelContext {

	public ModuleName getModuleName(Class moduleInterface) throws RemoteKernelClientException, ModuleNotFoundException,
			RemoteKernelInternalException, RemoteException;

	public Object getModuleProxy(Class moduleInterface) throws RemoteKernelClientException, ModuleNotFoundException,
			RemoteKernelInternalException, RemoteException;

	public Object invoke(ModuleName moduleName, Parameter parameter) throws RemoteKernelClientException,
			ModuleNotFoundException, NoSuchMethodException, RemoteKernelInternalException, RemoteException;
}
