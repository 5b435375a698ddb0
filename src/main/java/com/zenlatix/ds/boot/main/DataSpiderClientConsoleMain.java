package com.zenlatix.ds.boot.main;

/**
 * Launcher for CLI in DS Client.
 */
public class DataSpiderClientConsoleMain{
  private static final String BOOTSTRAP_CLASS =
    "com.zenlatix.ds.console.cli.Bootstrap";
    
  private static final String BOOTSTRAP_METHOD =
    "start";

  /**
   * Executes CLI in DS Client.
   * 
   * @param args command-line arguments.
   * @throws Exception if it fails.
   */
  public static void main(String[] args) 
      throws Exception{
    // Loaded with this class's loader, without synchronization or the common class loader. The raw
    // args go to start unparsed.
    BeanInstance bean = new BeanInstance(BOOTSTRAP_CLASS);
    bean.invoke(BOOTSTRAP_METHOD, new Class[]{String[].class}, 
        new Object[]{args});
  }
}
