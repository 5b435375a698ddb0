/*
 * Lets a module event listener travel between JVMs. In the JVM that creates it, the proxy holds
 * the listener directly. When serialized, it writes an RMI stub for a
 * RemoteModuleEventListenerImpl that wraps that listener. On the receiving side, readObject keeps
 * only the stub and the sender's VMID, and getListener builds a dynamic proxy that sends calls
 * through the stub and decodes results with the given class loader.
 */
package com.zenlatix.ds.common.kernel;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.server.RemoteObject;

public class ModuleEventListenerProxy implements Serializable {

	private static final long serialVersionUID = 2531164441683431222L;

	public static ModuleEventListenerProxy newInstance(ModuleEventListener listener) {
		return new ModuleEventListenerProxy(listener);
	}

	/**
	 * Set only in the creating JVM; the custom serialization never writes it, so it is null after
	 * deserialization.
	 */
	private ModuleEventListener localListener;

	private RemoteModuleEventListener remoteListener;

	private String vmid = LocalSystem.getVMID();

	private ModuleEventListener listener;

	private ModuleEventListenerProxy(ModuleEventListener listener) {

		Assert.notNull(listener, "ModuleEventListener");
		localListener = listener;
	}

	public String getVMID() {
		return vmid;
	}

	/**
	 * Returns the local listener if there is one; otherwise wraps remoteListener, so that path
	 * needs a deserialized instance. The first result is cached, and later calls return it
	 * whatever arguments they pass.
	 */
	public ModuleEventListener getListener(final Class listenerInterface, final ClassLoader classLoader) {

		if (listener != null) {
			return listener;
		}

		if (localListener != null) {
			listener = localListener;
			return listener;
		}

		if (remoteListener == null) {
			throw new IllegalStateException("No listener is found.");
		}

		listener = (ModuleEventListener) Proxy.newProxyInstance(classLoader, new Class[] { listenerInterface },
				new InvocationHandler() {

					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

						String methodName = method.getName();

						// hashCode and single-argument equals are answered locally from
						// identities. Every other call, toString included, goes to the remote
						// listener, with args null for a no-argument method.
						if (methodName.equals("hashCode")) {
							return new Integer(super.hashCode());
						}

						if (methodName.equals("equals") && (args != null) && (args.length == 1)) {
							return (proxy == args[0]);
						}

						try {
							RemoteKernelMarshalledObject ret = remoteListener.invoke(RemoteModuleEventListenerImpl
									.toMethodKey(method), new RemoteKernelMarshalledObject(args));
							return ret.get(classLoader);
						} catch (RemoteKernelInternalException e) {
							// Rethrows the wrapped cause, so the caller sees the failure raised on
							// the remote side rather than the wrapper.
							throw e.getCause();
						}
					}
				});
		return listener;
	}

	public RemoteModuleEventListener getRemoteListener() {
		if (remoteListener == null) {
			throw new IllegalStateException("No listener is found.");
		}

		return remoteListener;
	}

	/**
	 * Each serialization of a local proxy exports a new RemoteModuleEventListenerImpl; the write
	 * order, listener then vmid, must match readObject.
	 */
	private void writeObject(java.io.ObjectOutputStream stream) throws IOException {
		if (localListener != null) {
			stream.writeObject(RemoteObject.toStub(new RemoteModuleEventListenerImpl(localListener)));
		} else {
			stream.writeObject(remoteListener);
		}

		stream.writeObject(vmid);
	}

	private void readObject(java.io.ObjectInputStream stream) throws IOException, ClassNotFoundException {
		remoteListener = (RemoteModuleEventListener) stream.readObject();
		vmid = (String) stream.readObject();
	}
}
