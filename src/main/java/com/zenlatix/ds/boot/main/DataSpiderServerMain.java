package com.zenlatix.ds.boot.main;

/**
 * Launcher for DS Server.
 */
public class DataSpiderServerMain{
  private static final String BOOTSTRAP_CLASS =
    "com.zenlatix.ds.kernel.Bootstrap";
    
  private static final String BOOTSTRAP_METHOD =
    "start";

  /**
   * Executes DS Server.
   * 
   * @param args command-line arguments.
   * @throws Exception if it fails.
   */
  public static void main(String[] args) 
      throws Exception {
    // No synchronization or common class loader here. Bootstrap is loaded by this class's loader.
    BeanInstance bean = new BeanInstance(BOOTSTRAP_CLASS);
    // Defaults come first so command-line properties override them.
    bean.setAsText("nodeModuleName", "dsserver_node");
    bean.setAsText("processName", "Server");
    bean.setAsText("logName", "server");
    bean.setAsText("kernelParameterFile", "dsserver.xml");
    
    // Overwrites with the command line arguments.
    bean.setProperties(new Args(args).getProperties());
    
    // Starts DS Server.
    bean.invoke(BOOTSTRAP_METHOD);
  }
}
