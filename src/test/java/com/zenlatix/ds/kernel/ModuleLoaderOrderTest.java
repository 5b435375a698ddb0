package com.zenlatix.ds.kernel;

import static org.junit.Assert.assertTrue;

import com.zenlatix.ds.common.kernel.ModuleConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The server initializes its system modules in the order the module loader gives: a module comes
 * after every module it depends on. The launch manager reads its launch files as root when it
 * starts, so the user manager (which gives the root user) must be ready before it.
 */
public class ModuleLoaderOrderTest {

    @Test
    public void systemModulesComeAfterTheirDependencies() throws Exception {
        // ModuleLoader finds the home through dataspider.home; it is set only when absent, so a
        // value given to the test JVM wins.
        if (System.getProperty("dataspider.home") == null) {
            System.setProperty("dataspider.home", new File("home").getAbsolutePath());
        }
        List<String> order = new ArrayList<String>();
        ModuleConfiguration[] confs = ModuleLoader.getInstance().getModulesByType(ModuleLoader.TYPE_SYSTEM_MODULE);
        for (ModuleConfiguration c : confs) {
            order.add(((KernelModuleConfiguration) c).getBaseDir().getName());
        }
        for (ModuleConfiguration c : confs) {
            KernelModuleConfiguration conf = (KernelModuleConfiguration) c;
            String name = conf.getBaseDir().getName();
            for (String dep : conf.getDepends()) {
                // A dependency outside the system modules is not in the list and is skipped.
                if (order.contains(dep)) {
                    assertTrue(name + " before " + dep + ": " + order, order.indexOf(dep) < order.indexOf(name));
                }
            }
        }
        // Checked on its own, so the order holds even when launch_manager does not name
        // user_manager as a dependency.
        assertTrue(order.toString(), order.indexOf("user_manager") < order.indexOf("launch_manager"));
    }
}
