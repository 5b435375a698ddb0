/*
 * For each stub class, builds a dynamic proxy implementing the stub's remote interfaces that
 * records every method it receives, and exports it on an anonymous port. It then builds the stub
 * on the exported object's reference and calls every interface method through the stub with
 * default arguments. Each call must reach exactly one method on the server, with the same name and
 * parameter types. The loopback hostname is set before any export.
 */
package com.zenlatix.ds.common.kernel;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.rmi.server.RemoteObject;
import java.rmi.server.RemoteRef;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Every pre-generated RMI stub calls each method of its remote interfaces with the method hash the
 * server dispatches on: each stub is put on the reference of an object exported on 127.0.0.1, and
 * each call must arrive at the same method (a wrong hash is refused by the server as an
 * unrecognized method hash).
 */
public class RmiStubMethodHashTest {

    /**
     * Each name is loaded with Class.forName and must declare a constructor taking a RemoteRef.
     */
    private static final String[] STUBS = {
        "com.zenlatix.ds.common.kernel.RemoteKernelStub_Stub",
        "com.zenlatix.ds.common.kernel.RemoteModuleEventListenerImpl_Stub",
        "com.zenlatix.ds.common.fw.util.RemoteInputStreamBufferImpl_Stub",
        "com.zenlatix.ds.common.fw.util.RemoteOutputStreamBufferImpl_Stub",
        "com.zenlatix.ds.common.fw.id.RemoteIDImpl_Stub",
        "com.zenlatix.ds.common.dp.remote.RemoteDataProcessingModuleMetaDataStub_Stub",
        "com.zenlatix.ds.common.dp.remote.RemoteDataProcessingOperationStub_Stub",
        "com.zenlatix.ds.common.io.remote.RemoteFileOperationImpl_Stub",
        "com.zenlatix.ds.common.script.ext.RemoteScriptRunnerListenerProxy_Stub",
    };

    @Test
    public void everyStubCallReachesItsMethodOnTheServer() throws Exception {
        // Set before exporting so the references the exports produce point at the loopback
        // address.
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        for (String name : STUBS) {
            Class<?> stubClass = Class.forName(name);
            List<Class<?>> remotes = new ArrayList<Class<?>>();
            for (Class<?> c : stubClass.getInterfaces()) {
                // Remote itself declares no methods, so only its subinterfaces are exercised.
                if (Remote.class.isAssignableFrom(c) && c != Remote.class) {
                    remotes.add(c);
                }
            }
            // Filled by the proxy handler when a call reaches the server and cleared before each
            // call, so it holds only what the latest call reached.
            final List<Method> arrived = new ArrayList<Method>();
            Remote target = (Remote) Proxy.newProxyInstance(getClass().getClassLoader(),
                remotes.toArray(new Class[0]), (proxy, m, args) -> {
                    arrived.add(m);
                    // A null return for a primitive return type would fail when the proxy unboxes
                    // it, so primitives get zero values and objects get null.
                    return defaultValue(m.getReturnType());
                });
            // Port 0 lets the system choose a free port. The returned stub is taken to be a
            // dynamic proxy whose handler is a RemoteObject, which is where the live reference
            // comes from.
            Remote exported = UnicastRemoteObject.exportObject(target, 0);
            try {
                RemoteRef ref = ((RemoteObject) Proxy.getInvocationHandler(exported)).getRef();
                Constructor<?> ctor = stubClass.getDeclaredConstructor(RemoteRef.class);
                // setAccessible lets the stub be built even when its constructor is not public.
                ctor.setAccessible(true);
                Object stub = ctor.newInstance(ref);
                for (Class<?> itf : remotes) {
                    for (Method m : itf.getMethods()) {
                        Class<?>[] types = m.getParameterTypes();
                        Object[] args = new Object[types.length];
                        for (int i = 0; i < types.length; i++) {
                            args[i] = defaultValue(types[i]);
                        }
                        arrived.clear();
                        // Looked up by name and exact parameter types, so each overload resolves
                        // to its own stub method.
                        Method call = stubClass.getMethod(m.getName(), types);
                        call.setAccessible(true);
                        call.invoke(stub, args);
                        // The message names stub, method and parameter types, so a failure points
                        // at the exact overload.
                        String sig = name + "." + m.getName() + java.util.Arrays.toString(types);
                        assertEquals(sig, 1, arrived.size());
                        assertEquals(sig, m.getName(), arrived.get(0).getName());
                        assertEquals(sig, java.util.Arrays.asList(types),
                            java.util.Arrays.asList(arrived.get(0).getParameterTypes()));
                    }
                }
            } finally {
                // In finally, so a failed assertion does not leave the object exported; true
                // forces the unexport.
                UnicastRemoteObject.unexportObject(target, true);
            }
        }
    }

    /**
     * Among primitives only boolean, int and long get a value; every other type gets null.
     */
    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) return Boolean.FALSE;
        if (type == int.class) return Integer.valueOf(0);
        if (type == long.class) return Long.valueOf(0L);
        return null;
    }
}
