/*
 * Covers each of the four text adapter module directories under home/plugin. For each, the test
 * checks that module.properties exists, then initialises a DataProcessingComponentManager against
 * a ModuleContext made of dynamic proxies. Initialisation is expected to throw a LicenseException
 * whose message starts with "No license is installed for ". After that failure the manager still
 * reports the module's name.
 */
package com.zenlatix.ds.dp.mgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.ModuleName;
import com.zenlatix.ds.common.kernel.RemoteKernelContext;
import com.zenlatix.ds.common.license.LicenseException;
import com.zenlatix.ds.common.kernel.modules.LicenseManager;
import com.zenlatix.ds.kernel.modules.mgr.license.DataSpiderLicenseManagerImpl;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;

/**
 * The text adapters' module directories in the home tree, loaded by the data-processing component
 * manager as the server loads them: the component class is found from module.properties and its
 * licence is checked, which the server without a licence refuses.
 */
public class TextAdapterRegistrationTest {

    private static final String[] MODULES = { "csv_adapter", "character_converter", "fixedlength_adapter",
            "variablelength_adapter" };

    /**
     * Creates a dynamic proxy for one interface using this test's class loader; the handler
     * decides every method's result.
     */
    private static Object proxy(Class type, InvocationHandler handler) {
        return Proxy.newProxyInstance(TextAdapterRegistrationTest.class.getClassLoader(), new Class[] { type }, handler);
    }

    /**
     * Only getModuleProxy for LicenseManager is answered by the kernel proxy, with a freshly
     * constructed license manager; every other kernel call returns null.
     */
    private static ModuleContext moduleContext(final File dir, final String name) {
        final LicenseManager licenseManager = new DataSpiderLicenseManagerImpl();
        final RemoteKernelContext server = (RemoteKernelContext) proxy(RemoteKernelContext.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] args) {
                // Comparing the Class object with == matches LicenseManager itself and no other
                // interface.
                if (m.getName().equals("getModuleProxy") && args[0] == LicenseManager.class) {
                    return licenseManager;
                }
                return null;
            }
        });
        // the adapters have no jars of their own in the module directory
        final ClassLoader loader = TextAdapterRegistrationTest.class.getClassLoader();
        // The module context answers four getters: base directory, module name, class loader and
        // kernel context. Any other method returns null.
        return (ModuleContext) proxy(ModuleContext.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] args) {
                String n = m.getName();
                if (n.equals("getBaseDir")) {
                    return dir;
                } else if (n.equals("getModuleName")) {
                    return new ModuleName(name);
                } else if (n.equals("getModuleClassLoader")) {
                    return loader;
                } else if (n.equals("getDataSpiderServerKernelContext")) {
                    return server;
                }
                return null;
            }
        });
    }

    @Test
    public void eachModuleIsFoundAndRefusedWithoutALicence() throws Exception {
        for (String module : MODULES) {
            // The path is relative to the working directory. Run from elsewhere, the
            // module.properties assertion fails first.
            File dir = new File("home/plugin/data_processing/modules/" + module);
            assertTrue(module, new File(dir, "META-INF/module.properties").isFile());
            DataProcessingComponentManager manager = new DataProcessingComponentManager();
            manager.setModuleContext(moduleContext(dir, module));
            try {
                manager.init();
                fail(module);
            } catch (LicenseException e) {
                assertTrue(e.getMessage(), e.getMessage().startsWith("No license is installed for "));
            }
            // The name is read after init has failed, so it is set before the licence check
            // refuses the module.
            assertEquals(module, manager.getModuleName());
        }
    }
}
