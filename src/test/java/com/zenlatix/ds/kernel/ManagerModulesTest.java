/*
 * Reads each manager's module directory under home/system/kernel/modules through a module
 * configuration, then checks its module type, that its implementation class is a module component,
 * and that it declares exactly the one expected interface and implements it.
 */
package com.zenlatix.ds.kernel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenlatix.ds.common.kernel.ModuleComponent;

import java.io.File;

import org.junit.Test;

/**
 * The licence, version, system, environment, calendar, command and callback managers are system
 * modules of the server node: each module.properties names a class that is a module component and
 * implements the interfaces the callers ask the kernel for.
 */
public class ManagerModulesTest {

    @Test
    public void managersAreRegisteredAsSystemModules() throws Exception {
        String[][] modules = {
            { "license_manager", "com.zenlatix.ds.common.kernel.modules.LicenseManager" },
            { "version_manager", "com.zenlatix.ds.common.kernel.modules.VersionManager" },
            { "system_manager", "com.zenlatix.ds.common.kernel.modules.SystemManager" },
            { "env_manager", "com.zenlatix.ds.common.kernel.modules.EnvironmentManager" },
            { "calendar_manager", "com.zenlatix.ds.common.kernel.modules.CalendarManager" },
            { "command_manager", "com.zenlatix.ds.common.kernel.modules.CommandManager" },
            { "callback_manager", "com.zenlatix.ds.common.kernel.modules.CallbackManager" },
        };
        // The interface is resolved through this parent loader, so the implementation, loaded by
        // the module's loader, must see that same interface class for the last check to pass.
        ClassLoader parent = getClass().getClassLoader();
        for (String[] m : modules) {
            KernelModuleConfiguration conf = new KernelModuleConfiguration(
                new File("home/system/kernel/modules", m[0]), parent);
            // Every assertion carries the module directory name as its message, so a failure names
            // the module.
            assertEquals(m[0], ModuleLoader.TYPE_SYSTEM_MODULE, conf.getModuleType());
            // Passing false loads the class without running its static initializers.
            Class<?> impl = Class.forName(conf.getClassName(), false, conf.getClassLoader());
            assertTrue(m[0], ModuleComponent.class.isAssignableFrom(impl));
            String[] interfaces = conf.getModuleInterfaces();
            // Exactly one declared interface, and it must be the one the table pairs with the
            // directory.
            assertEquals(m[0], 1, interfaces.length);
            assertEquals(m[0], m[1], interfaces[0]);
            assertTrue(m[0], Class.forName(m[1], false, parent).isAssignableFrom(impl));
        }
    }
}
