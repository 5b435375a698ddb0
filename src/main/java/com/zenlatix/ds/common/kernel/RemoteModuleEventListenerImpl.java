/*
 * Server side of a remote module event listener. The constructor exports the object on the
 * configured RMI port and indexes each public method of the wrapped listener by a key built from
 * its name and parameter type names. invoke looks the key up, decodes the arguments with the
 * listener's class loader, calls the method and marshals the result.
 */
package com.zenlatix.ds.common.kernel;

import com.zenlatix.ds.common.fw.RMIPortConfiguration;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;

public class RemoteModuleEventListenerImpl extends UnicastRemoteObject implements RemoteModuleEventListener {

	private static final long serialVersionUID = -2994017243966941616L;

	private final ModuleEventListener listener;

	private final ClassLoader classLoader;

	public static String toMethodKey(Method method) {

		// Example: handle(String, int) gives "handle::java.lang.String::int". The proxy side
		// builds keys the same way, so both sides must see identical parameter type names.
		StringBuffer sb = new StringBuffer(method.getName());

		Class[] paramTypes = method.getParameterTypes();

		for (int i = 0; i < paramTypes.length; i++) {
			sb.append("::").append(paramTypes[i].getName());
		}

		return sb.toString();
	}

	private final Map methodMap = new HashMap();

	RemoteModuleEventListenerImpl(ModuleEventListener listener) throws RemoteException {
		super(RMIPortConfiguration.getRMIPort());
		this.listener = listener;
		this.classLoader = listener.getClass().getClassLoader();
		Method[] methods = listener.getClass().getMethods();

		for (int i = 0; i < methods.length; i++) {
			methods[i].setAccessible(true);
			methodMap.put(toMethodKey(methods[i]), methods[i]);
		}
	}

	public RemoteKernelMarshalledObject invoke(String methodKey, RemoteKernelMarshalledObject param)
			throws NoSuchMethodException, RemoteKernelInternalException {

		Method m = (Method) methodMap.get(methodKey);

		if (m == null) {
			throw new NoSuchMethodException(methodKey);
		}

		try {
			// Null argument bytes decode to null, which Method.invoke accepts for a no-argument
			// method. Any failure, including one thrown by the listener, comes back as
			// RemoteKernelInternalException.
			Object ret = m.invoke(listener, (Object[]) param.get(classLoader));
			return new RemoteKernelMarshalledObject(ret);
		} catch (Throwable t) {
			throw new RemoteKernelInternalException(t);
		}
	}
}
