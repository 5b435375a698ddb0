/*
 * Starts the kernel as the test case node. If synchronization is available, modules are
 * synchronized and the process exits when a restart is required. Then the bootstrap class is
 * loaded through the common class loader, given default properties and started.
 */
package com.zenlatix.ds.boot.main;

import com.zenlatix.ds.boot.CommonClassLoader;

/**
 * Launcher for the test case node.
 */
public final class DataSpiderTestCaseMain {
    private static final String BOOTSTRAP_CLASS = "com.zenlatix.ds.kernel.Bootstrap";
    private static final String BOOTSTRAP_METHOD = "start";

    public static void main(String[] args)
            throws Exception {
        Synchronization sync = new Synchronization();
        sync.setApplicationType("client");
        sync.setForce(false);
        // This is checked once. When it is false, synchronization is skipped and the kernel is
        // started with offlineMode=true.
        final boolean online = sync.isAvailable();
        if ( online ) {
            sync.synchronize();
            if ( sync.isRequireRestart() ) {
                System.err.println(Res.getString(LocalKeys.PLEASE_RESTART));
                System.exit(0);
            }
        }

        // Initializes the common class loader.
        final CommonClassLoader cl = CommonClassLoader.getInstance();
        cl.init();

        final BeanInstance bean = new BeanInstance(
                Class.forName(BOOTSTRAP_CLASS, true, cl));
        // Defaults are set before the command-line properties, so a --key=value argument with the
        // same name replaces them.
        bean.setAsText("nodeModuleName", "dstestcase_node");
        bean.setAsText("processName", "TestCase");
        bean.setAsText("logName", "testcase");
        bean.setAsText("kernelParameterFile", "dstestcase.xml");
        bean.setAsText("offlineMode", String.valueOf(!online));

        // Overwrites with the command line arguments.
        bean.setProperties(new Args(args).getProperties());

        // Starts the kernel.
        bean.invoke(BOOTSTRAP_METHOD);
    }
}
