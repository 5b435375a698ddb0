/*
 * Provides a ModuleContext as a dynamic proxy that answers four methods from public fields the
 * test fills in. getAttributes returns a second proxy over the attributes map, getModuleProxy
 * looks modules up by the class passed, and getSession and getSessionRequired return session.
 * Every other method throws UnsupportedOperationException. The fields are read when each call is
 * made, so a test can change them after context() has been called.
 */
package com.zenlatix.ds.kernel.modules.mgr.db;

import com.zenlatix.ds.common.kernel.ModuleAttributes;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.Session;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * A module context for module tests: attributes kept in a map, modules and the current session
 * given by the test.
 */
public class TestModuleContext {

    public final Map<String, String> attributes = new HashMap<String, String>();
    public final Map<Class, Object> modules = new HashMap<Class, Object>();
    public Session session;

    public ModuleContext context() {
        return (ModuleContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ModuleContext.class },
            new InvocationHandler() {
                public Object invoke(Object p, Method m, Object[] a) throws Throwable {
                    String n = m.getName();
                    // A new attributes proxy is built on each call, but every one of them works on
                    // the same map, so a value set through one is seen by all the others.
                    if (n.equals("getAttributes")) return attributes();
                    if (n.equals("getModuleProxy")) return modules.get(a[0]);
                    if (n.equals("getSession")) return session;
                    if (n.equals("getSessionRequired")) {
                        // When no session is set, getSessionRequired throws
                        // LoginIsRequiredException with the call's first argument as its message.
                        if (session == null)
                            throw new com.zenlatix.ds.common.auth.LoginIsRequiredException((String) a[0]);
                        return session;
                    }
                    throw new UnsupportedOperationException(n);
                }
            });
    }

    private ModuleAttributes attributes() {
        return (ModuleAttributes) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ModuleAttributes.class },
            new InvocationHandler() {
                public Object invoke(Object p, Method m, Object[] a) {
                    String n = m.getName();
                    // Every attribute method is expected to take the key as its first argument.
                    String key = (String) a[0];
                    if (n.startsWith("set")) {
                        // Any method whose name starts with set stores its value as a string; with
                        // only a key it stores null.
                        attributes.put(key, a.length > 1 ? String.valueOf(a[1]) : null);
                        return null;
                    }
                    String v = attributes.get(key);
                    Object def = a.length > 1 ? a[1] : null;
                    // A missing key returns the getter's second argument as the default, or null
                    // when it has none.
                    if (v == null) return def;
                    // Stored strings are parsed on each read: "5" through getInt gives 5, a
                    // non-number throws NumberFormatException, getBoolean is true only for "true"
                    // in any case, and other getters return the raw string.
                    if (n.equals("getInt")) return Integer.valueOf(v);
                    if (n.equals("getLong")) return Long.valueOf(v);
                    if (n.equals("getBoolean")) return Boolean.valueOf(v);
                    return v;
                }
            });
    }
}
