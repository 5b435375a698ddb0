/*
 * Starts Studio: a progress dialog is shown while modules are synchronized, the process exits if a
 * restart is required, and otherwise the bootstrap class is loaded through the common class
 * loader, given default properties and started. Unlike the client launchers, it calls
 * checkAvailability instead of branching on isAvailable, and it sets no offlineMode.
 */
package com.zenlatix.ds.boot.main;

import com.zenlatix.ds.boot.CommonClassLoader;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JOptionPane;

/**
 * Launcher for Studio.
 */
public class DataSpiderStudioMain{
  private static final String BOOTSTRAP_CLASS =
    "com.zenlatix.ds.kernel.Bootstrap";
    
  private static final String BOOTSTRAP_METHOD =
    "start";
    
  
  /**
   * Puts the component's centre on the screen centre. For example, a 1920x1080 screen and a
   * 300x100 dialog give (810, 490). The size must already be known, which ProgressDialog's pack
   * ensures.
   */
  private static void toCenter(Component c) {
    Dimension screenSize = c.getToolkit().getScreenSize();
    c.setLocation(new Point(
        screenSize.width / 2 - c.getWidth() / 2,
        screenSize.height / 2 - c.getHeight() / 2
    ));
  }

  
  
  /**
   * Executes Studio.
   * 
   * @param args command-line arguments.
   * @throws Exception if it fails.
   */
  public static void main(String[] args) 
      throws Exception{
    ProgressDialog dialog = new ProgressDialog(
        Res.getString(LocalKeys.GUI_SYNCHRONIZING_TITLE),
        Res.getString(LocalKeys.GUI_SYNCHRONIZING_MESSAGE));
    toCenter(dialog);
    Synchronization sync = new Synchronization();
    try {
      dialog.setVisible(true);
      
      sync.setApplicationType("client");
      sync.setForce(false);
      sync.checkAvailability();
      sync.synchronize();
      dialog.setVisible(false);
    } finally {
      dialog.setVisible(false);
      dialog.dispose();
    }
    
    if(sync.isRequireRestart()){
      System.err.println(Res.getString(LocalKeys.PLEASE_RESTART));
      JOptionPane.showMessageDialog(null, 
        Res.getString(LocalKeys.GUI_PLEASE_RESTART_MESSAGE), 
        Res.getString(LocalKeys.GUI_PLEASE_RESTART_TITLE),
        JOptionPane.INFORMATION_MESSAGE);
      System.exit(0);
    }
    
    // Initializes the common class loader.
    final CommonClassLoader cl = CommonClassLoader.getInstance();
    cl.init();
        
    final BeanInstance bean = new BeanInstance(
        Class.forName(BOOTSTRAP_CLASS, true, cl));
    // Each name must be a writable property of the bootstrap class, or setAsText throws. These
    // defaults are set before the command-line properties, so those properties override them.
    bean.setAsText("nodeModuleName", "dsstudio_node");
    bean.setAsText("processName", "Studio");
    bean.setAsText("logName", "studio");
    bean.setAsText("kernelParameterFile", "dsstudio.xml");
    
    // Overwrites with the command line arguments.
    bean.setProperties(new Args(args).getProperties());
    
    // Starts Studio.
    bean.invoke(BOOTSTRAP_METHOD);
  }
}
