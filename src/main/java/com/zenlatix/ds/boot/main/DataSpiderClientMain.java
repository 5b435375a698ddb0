package com.zenlatix.ds.boot.main;

import com.zenlatix.ds.boot.CommonClassLoader;

/**
 * Launcher for DS Client.
 */
public class DataSpiderClientMain{
  private static final String BOOTSTRAP_CLASS =
    "com.zenlatix.ds.kernel.Bootstrap";
    
  private static final String BOOTSTRAP_METHOD =
    "start";

  /**
   * Executes DS Client.
   * 
   * @param args command-line arguments.
   * @throws Exception if it fails.
   */
  public static void main(String[] args) 
      throws Exception{
    // Synchronization runs before any kernel class is loaded. If a restart is required, the
    // process exits with status 0 before anything starts.
    Synchronization sync = new Synchronization();
    sync.setApplicationType("client");
    sync.setForce(false);
    // When the server is unreachable, synchronization is skipped and offlineMode is set to true.
    final boolean online = sync.isAvailable();
    if(online){
      sync.synchronize();
      if(sync.isRequireRestart()){
        System.err.println(Res.getString(LocalKeys.PLEASE_RESTART));
        System.exit(0);
      }
    }
    
    // Initializes the common class loader.
    final CommonClassLoader cl = CommonClassLoader.getInstance();
    cl.init();

    final BeanInstance bean = new BeanInstance(
        Class.forName(BOOTSTRAP_CLASS, true, cl));
    // Defaults are set first so "--key=value" arguments replace them. A key with no matching
    // Bootstrap property throws and stops startup.
    bean.setAsText("nodeModuleName", "dsclient_node");
    bean.setAsText("processName", "ClientNode");
    bean.setAsText("logName", "client");
    bean.setAsText("kernelParameterFile", "dsclient.xml");
    bean.setAsText("offlineMode", String.valueOf(!online));
    
    // Overwrites with the command line arguments.
    bean.setProperties(new Args(args).getProperties());
    
    // Starts DS Client.
    bean.invoke(BOOTSTRAP_METHOD);
  }
}
