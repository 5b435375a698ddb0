/*
 * Client-side RMI stub for RemoteKernel. Each method forwards its call through the RemoteRef given
 * to the constructor, passing the matching reflected Method, the arguments and a fixed long per
 * method, which RemoteRef.invoke takes as the method hash. Declared and runtime exceptions are
 * rethrown unchanged, and any other checked exception is wrapped in UnexpectedException. The
 * Method objects are resolved once in the static initializer, so a missing class or method fails
 * class initialization with an Error rather than failing a call.
 */
package com.zenlatix.ds.common.kernel;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class RemoteKernelStub_Stub extends RemoteStub implements RemoteKernel, Remote {

	private static final long serialVersionUID = 2L;

	private static Method methodGetModuleName;
	private static Method methodGetVMID;
	private static Method methodInvoke;
	private static Method methodPing;

	/**
	 * Class caches that start null and are filled by the static initializer.
	 */
	static Class classRemoteKernel;
	static Class classJavaLangClass;
	static Class classModuleName;
	static Class classParameter;
	static Class classPingable;

	static {
		// Each ternary loads its class only while its cache is still null. RemoteKernel is
		// therefore looked up once and reused for the three methods declared on it, while ping is
		// looked up on Pingable.
		try {
			methodGetModuleName = (classRemoteKernel != null
					? classRemoteKernel
					: (classRemoteKernel = classForName("com.zenlatix.ds.common.kernel.RemoteKernel"))).getMethod(
					"getModuleName", new Class[] { (classJavaLangClass != null
							? classJavaLangClass
							: (classJavaLangClass = classForName("java.lang.Class"))) });

			methodGetVMID = (classRemoteKernel != null
					? classRemoteKernel
					: (classRemoteKernel = classForName("com.zenlatix.ds.common.kernel.RemoteKernel"))).getMethod(
					"getVMID", new Class[] {});

			methodInvoke = (classRemoteKernel != null
					? classRemoteKernel
					: (classRemoteKernel = classForName("com.zenlatix.ds.common.kernel.RemoteKernel"))).getMethod(
					"invoke", new Class[] {
							(classModuleName != null
									? classModuleName
									: (classModuleName = classForName("com.zenlatix.ds.common.kernel.ModuleName"))),
							(classParameter != null
									? classParameter
									: (classParameter = classForName("com.zenlatix.ds.common.kernel.Parameter"))) });

			methodPing = (classPingable != null
					? classPingable
					: (classPingable = classForName("com.zenlatix.ds.common.fw.Pingable"))).getMethod("ping",
					new Class[] {});
		} catch (NoSuchMethodException e) {
			// Converted to an Error because a static initializer cannot throw checked exceptions;
			// the class then fails to initialize.
			throw new NoSuchMethodError("stub class initialization failed");
		}
	}

	public RemoteKernelStub_Stub(RemoteRef ref) {
		super(ref);
	}

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError so it can be used inside the static
	 * initializer.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public ModuleName getModuleName(Class moduleInterface) throws ModuleNotFoundException,
			RemoteKernelInternalException, RemoteException {
		try {
			Object ret = ref.invoke(this, methodGetModuleName, new Object[] { moduleInterface },
					8685304784295590542L);
			return (ModuleName) ret;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ModuleNotFoundException e) {
			throw e;
		} catch (RemoteKernelInternalException e) {
			throw e;
		} catch (Exception e) {
			// Any checked exception not declared by getModuleName is wrapped, since the method
			// signature allows no other.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getVMID() throws RemoteException {
		try {
			// getVMID takes no arguments, so null is passed as the argument array.
			Object ret = ref.invoke(this, methodGetVMID, null, 7006105519045579844L);
			return (String) ret;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public RemoteKernelMarshalledObject invoke(ModuleName moduleName, Parameter parameter)
			throws ModuleNotFoundException, RemoteKernelInternalException, NoSuchMethodException, RemoteException {
		try {
			Object ret = ref.invoke(this, methodInvoke, new Object[] { moduleName, parameter },
					-3622092329473727800L);
			return (RemoteKernelMarshalledObject) ret;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ModuleNotFoundException e) {
			throw e;
		} catch (RemoteKernelInternalException e) {
			throw e;
		} catch (NoSuchMethodException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Unlike the other methods, ping rethrows whatever the reference throws, without wrapping.
	 */
	public void ping() throws Exception {
		ref.invoke(this, methodPing, null, 5866401369815527589L);
	}
}
