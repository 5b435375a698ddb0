/*
 * Starts the kernel process. It configures logging under logName and prints a boxed banner, then
 * waits if asked to. Next it sets up the RMI socket factory, finds the node module by name, starts
 * the DataSpiderKernel with it and registers a shutdown hook. Most setters only forward to the
 * kernel, while nodeModuleName, processName and logName are read by start itself. Any failure
 * during start is logged and rethrown as KernelInitializationError.
 */
package com.zenlatix.ds.kernel;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.fw.ResourceManager;
import com.zenlatix.ds.common.kernel.DataSpiderRMISocketFactory;
import com.zenlatix.ds.common.kernel.KernelInitializationError;
import com.zenlatix.ds.common.kernel.ModuleConfiguration;
import com.zenlatix.ds.common.kernel.NodeModuleNotFoundException;

/**
 * This program is the bootstrap of {@link DataSpiderKernel}.
 * 
 *
 */
public class Bootstrap {
    private static final String LINE = "*****************************************************************";
    /**
     * Compared, ignoring case, with the base directory name of each node-type module in
     * getNodeModule.
     */
    private String nodeModuleName = "dsserver_node";
    private String processName = "Kernel";
    private String logName = "kernel";
    private DataSpiderKernel kernel = new DataSpiderKernel();
    /**
     * Delay in milliseconds before the kernel starts; zero or less skips it.
     */
    private long startSleep = 0;
    
    public String getNodeModuleName() {
        return nodeModuleName;
    }
    
    public void setNodeModuleName(String newNodeModuleName) {
        // Null or blank names are rejected here so getNodeModule always has a name to compare.
        Assert.notNullNorBlank(newNodeModuleName, "NodeModuleName");
        nodeModuleName = newNodeModuleName;
    }

    public String getProcessName() {
        return processName;
    }
    
    public void setProcessName(String newProcessName) {
        processName = newProcessName;
    }
    
    public String getLogName() {
        return logName;
    }
    
    public void setLogName(String newLogName) {
        logName = newLogName;
    }
    
    public String getKernelParameterFile() {
        return kernel.getKernelParameterFile();
    }
    
    public void setKernelParameterFile(String newKernelParameterFile) {
        kernel.setKernelParameterFile(newKernelParameterFile);
    }
    
    public boolean isOfflineMode() {
        return kernel.isOfflineMode();
    }
    
    public void setOfflineMode(boolean newOfflineMode) {
        kernel.setOfflineMode(newOfflineMode);
    }
    
    public String getRebootCommand() {
        return kernel.getRebootCommand();
    }
    
    public void setRebootCommand(String newRebootCommand) {
        kernel.setRebootCommand(newRebootCommand);
    }
    
    public String getRebootCommandArgs() {
        return kernel.getRebootCommandArgs();
    }
    
    public void setRebootCommandArgs(String newRebootCommandArgs) {
        kernel.setRebootCommandArgs(newRebootCommandArgs);
    }
    
    public long getStartSleep() {
        return startSleep;
    }
    
    public void setStartSleep(long sleep) {
        startSleep = sleep;
    }
    
    public void start() throws KernelInitializationError {
        // Logging is configured first so every boot message below goes to the log named by
        // logName.
        ResourceManager.getInstance().configure(logName);
        try {
            // The product abbreviation is prefixed here, and the prefixed name is used in the
            // banner and in every later boot and shutdown message.
            processName = LocalSystem.getProductionAbbreviation() + " " + processName;
            Res.boot().info("");
            Res.boot().info(LINE);
            Res.boot().info(LINE);
            Res.boot().info(getProcessNameLabel());
            Res.boot().info(LINE);
            Res.boot().info(LINE);
            
            if (startSleep > 0) {
                try {
                    // An interrupt only cuts the wait short and is printed; startup continues.
                    Thread.sleep(startSleep);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            
            Res.boot().info(Res.BOOT_START, processName);
            DataSpiderRMISocketFactory.setup();
            kernel.start(getNodeModule());
            // The shutdown hook is registered only after the kernel has started, so a failed start
            // leaves no hook behind.
            Runtime.getRuntime().addShutdownHook(new ShutdownHook());
            Res.boot().notice(Res.BOOT_SUCCEEDED, new Object[]{processName});
            Res.boot().info(LINE);
        } catch (Throwable t) {
            Res.boot().fatal(Res.BOOT_FAILED, processName, t);
            throw new KernelInitializationError(t);
        }
    }
    
    /**
     * Centres the name in a line of asterisks as long as LINE, and names as long as LINE or longer
     * are returned bare. For a gap of 1 to 4 characters fixed patterns are used. Above that,
     * (delta - 4) / 2 asterisks go before "* name *" and the rest go after, with the odd one at
     * the end. With delta 11, prefix is 3 and suffix 4: 3 + 2 + name + 2 + 4 = name + 11.
     */
    private String getProcessNameLabel() {
        String name = processName;
        if (kernel.isOfflineMode()) {
            name = name + " (offline-mode)";
        }
        int lineLength = LINE.length();
        int nameLength = name.length();
        if (nameLength >= lineLength) return name;
        
        int delta = lineLength - nameLength;
        switch (delta) {
            case 1:     // *
                return "*" + name;
            case 2:     // **
                return "*" + name + "*";
            case 3:     //  * *
                return "*" + name + " *";
            case 4:     // * *
                return "* " + name + " *";
            default:    // *** pppppp ***
                int prefix = (delta - 4) / 2;
                int sufix = (delta - 4) / 2 + (delta % 2);
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < prefix; i++) {
                    sb.append('*');
                }
                sb.append("* ").append(name).append(" *");
                for (int i = 0; i < sufix; i++) {
                    sb.append('*');
                }
                return sb.toString();
        }
    }
    
    /**
     * Returns the first node-type module whose base directory name equals nodeModuleName ignoring
     * case, or throws NodeModuleNotFoundException when none matches.
     */
    private ModuleInstance getNodeModule() throws Exception{
        ModuleLoader loader = ModuleLoader.getInstance();
        ModuleConfiguration[] modules = loader.getModulesByType("node");
        for (int i = 0; i < modules.length; i++) {
            if (nodeModuleName.equalsIgnoreCase(modules[i].getBaseDir().getName())) {
                return new ModuleInstance(modules[i]);
            }
        }
        throw new NodeModuleNotFoundException(nodeModuleName);
    }
    
    /**
     * Stops the kernel at JVM exit. If the kernel's shutdown fails, the failure is only logged,
     * and the finally still runs garbage collection, finalization and the shutdown notice.
     */
    class ShutdownHook extends Thread {
        @Override
        public void run() {
            try {
                kernel.shutdownHook();
            } catch (Throwable t) {
                Res.boot().warn("FAILED|SHUTDOWN_HOOK", t);
            } finally {
                System.gc();
                Runtime.getRuntime().runFinalization();
                Res.boot().notice(Res.BOOT_SHUTDOWN, new Object[]{processName});
            }
        }
    }
}
