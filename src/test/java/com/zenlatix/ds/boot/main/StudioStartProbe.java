package com.zenlatix.ds.boot.main;

import com.zenlatix.ds.boot.CommonClassLoader;

/**
 * DataSpiderStudioMain without its progress and restart dialogs, for a headless child JVM:
 * synchronizes the client files from the server (twice, the second time nothing is new), then
 * boots the kernel with the studio node.
 */
public class StudioStartProbe {

    public static void main(String[] args) throws Exception {
        // Two passes: the test expects the first to report updates and a restart, and the second
        // to report none.
        for (int i = 0; i < 2; i++) {
            Synchronization sync = new Synchronization();
            sync.setApplicationType("client");
            sync.setForce(false);
            sync.checkAvailability();
            sync.synchronize();
            System.out.println("PROBE synchronized " + sync.getUpdateCount() + " restart=" + sync.isRequireRestart());
        }

        CommonClassLoader cl = CommonClassLoader.getInstance();
        // init runs before Bootstrap is loaded through cl, so the kernel is resolved from this
        // loader.
        cl.init();
        BeanInstance bean = new BeanInstance(Class.forName("com.zenlatix.ds.kernel.Bootstrap", true, cl));
        bean.setAsText("nodeModuleName", "dsstudio_node");
        bean.setAsText("processName", "Studio");
        bean.setAsText("logName", "studio");
        bean.setAsText("kernelParameterFile", "dsstudio.xml");
        bean.invoke("start");
    }
}
