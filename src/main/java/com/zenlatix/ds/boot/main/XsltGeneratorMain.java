/*
 * Starts the XSLT generator node with the same sequence as the other launchers. When the server
 * answers, the "client" files are synchronized, and a changed boot file makes the process print a
 * restart message and exit. Otherwise the bootstrap class is loaded through the shared class
 * loader, given the xsltgenerator_node module, its process and log names, the offline flag and
 * command-line properties, and started.
 */
package com.zenlatix.ds.boot.main;

import com.zenlatix.ds.boot.CommonClassLoader;

/**
 * <@command name="com.zenlatix.ds.boot.main.XsltGeneratorMain">
 *  <@description>
 *      Synchronizes with the server and starts the XSLT generator node.
 *  </@description>
 * </@command>
 *
 */
public class XsltGeneratorMain {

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

		final CommonClassLoader cl = CommonClassLoader.getInstance();
		// The loader must be initialized before it is used to load the bootstrap class below.
		cl.init();

		final BeanInstance bean = new BeanInstance(Class.forName(BOOTSTRAP_CLASS, true, cl));
		bean.setAsText("nodeModuleName", "xsltgenerator_node");
		bean.setAsText("processName", "Designer Test Case");
		bean.setAsText("logName", "dstestcase");
		bean.setAsText("kernelParameterFile", "dsclient.xml");
		// "true" only when the availability check failed, meaning local files were not
		// synchronized.
		bean.setAsText("offlineMode", String.valueOf(!online));
		bean.setProperties(new Args(args).getProperties());
		bean.invoke(BOOTSTRAP_METHOD);
	}

}
