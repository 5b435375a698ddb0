/*
 * Starts the trigger test case node. If the server is reachable, the "client" files are
 * synchronized first, and a changed boot file ends the process with a restart message instead of
 * continuing. The bootstrap class is then loaded through the initialized shared class loader,
 * configured with the trigger test case module, process and log names, the offline flag and
 * command-line properties, and started.
 */
package com.zenlatix.ds.boot.main;

import com.zenlatix.ds.boot.CommonClassLoader;

/**
 * <@command name="com.zenlatix.ds.boot.main.TriggerTestCaseMain">
 *  <@description>
 *      Synchronizes with the server and starts the trigger test case node.
 *  </@description>
 * </@command>
 *
 */
public class TriggerTestCaseMain {

	private final static String BOOTSTRAP_CLASS = "com.zenlatix.ds.kernel.Bootstrap";
	private final static String BOOTSTRAP_METHOD = "start";

	/**
	 * <@method name="main">
	 *  <@description>
	 * 		エントリポイント。
	 *  </@description>
	 * </@method>
	 */
	public static void main(String[] args) throws Exception {
		Synchronization sync = new Synchronization();
		sync.setApplicationType("client");
		sync.setForce(false);
		boolean online = sync.isAvailable();
		if (online) {
			sync.synchronize();
			if (sync.isRequireRestart()) {
				System.err.println(Res.getString("please.restart"));
				System.exit(0);
			}
		}

		CommonClassLoader cl = CommonClassLoader.getInstance();
		// Initialization comes before Class.forName so the bootstrap class resolves through this
		// loader.
		cl.init();
		BeanInstance bean = new BeanInstance(Class.forName(BOOTSTRAP_CLASS, true, cl));
		bean.setAsText("nodeModuleName", "trigger_testcase");
		bean.setAsText("processName", "Trigger Test Case");
		bean.setAsText("logName", "trigger_testcase");
		bean.setAsText("kernelParameterFile", "dsclient.xml");
		// Offline mode is on exactly when the server check failed and no synchronization ran.
		bean.setAsText("offlineMode", String.valueOf(!online));
		bean.setProperties(new Args(args).getProperties());
		bean.invoke(BOOTSTRAP_METHOD);
	}

}
