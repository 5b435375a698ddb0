package com.zenlatix.ds.studio;

import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.modules.DataSpiderStudioContext;
import com.zenlatix.ds.common.shell.DataSpiderShell;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * The studio side of the studio tool tests, over a shell logged in to a
 * {@link com.zenlatix.ds.kernel.TestServer} (H2 repository): the studio's own StudioContext over
 * that shell, with a StudioManager that hands the tools that context.
 */
public final class StudioTestSupport {

    private StudioTestSupport() {
    }

    public static StudioContext studioContext(final DataSpiderShell shell) {
        return new StudioContext((DataSpiderStudioContext) Proxy.newProxyInstance(
            StudioTestSupport.class.getClassLoader(), new Class[] { DataSpiderStudioContext.class },
            new InvocationHandler() {
                public Object invoke(Object p, Method m, Object[] a) {
                    if (m.getName().equals("getShell")) return shell;
                    // Tools that ask for the module context get null.
                    if (m.getName().equals("getModuleContext")) return (ModuleContext) null;
                    // Other methods throw, so an unexpected call fails the test.
                    throw new UnsupportedOperationException(m.getName());
                }
            }));
    }

    /**
     * jide-oss 2.2.7 keeps "Theme.painter" as a map by class loader and looks the caller's loader up
     * with sun.reflect.Reflection, which Java 17 no longer has; the tests hand the painter over
     * directly so the tool windows can be built.
     */
    public static void installJideExtension() {
        com.jidesoft.plaf.LookAndFeelFactory.installJideExtension();
        Object painters = javax.swing.UIManager.get("Theme.painter");
        // Only a non-empty map is replaced, by its first value; with more than one painter, which
        // one depends on map order.
        if (painters instanceof java.util.Map && !((java.util.Map) painters).isEmpty()) {
            javax.swing.UIManager.put("Theme.painter", ((java.util.Map) painters).values().iterator().next());
        }
    }

    public static StudioManager studioManager(final StudioContext context) {
        return (StudioManager) Proxy.newProxyInstance(StudioTestSupport.class.getClassLoader(),
            new Class[] { StudioManager.class }, new InvocationHandler() {
                public Object invoke(Object p, Method m, Object[] a) {
                    String n = m.getName();
                    if (n.equals("getStudioContext")) return context;
                    if (n.equals("toString")) return "test StudioManager";
                    // Other methods return false, 0 or null by return type, so int and boolean
                    // results do not fail on unboxing; other primitive types would.
                    Class r = m.getReturnType();
                    if (r == boolean.class) return Boolean.FALSE;
                    if (r == int.class) return Integer.valueOf(0);
                    return null;
                }
            });
    }
}
