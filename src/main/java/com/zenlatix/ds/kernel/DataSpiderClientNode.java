/*
 * Base for client-side node modules that run their own main thread and reach the server kernel
 * through a default shell. Unless offline, starting the service registers a connection observer
 * that asks the server's CallbackManager to start callbacks for this VM on each connect. It then
 * connects and starts the main thread, which runs the subclass's run method. Stopping ends those
 * callbacks. Session IDs come from the shell rather than a local Session.
 */
package com.zenlatix.ds.kernel;

import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.Session;
import com.zenlatix.ds.common.kernel.modules.CallbackManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;

/**
 * This is a default base class for developing client node modules.
 * 
 *
 */
public abstract class DataSpiderClientNode extends DataSpiderNode implements Runnable {
    private final DataSpiderShell shell = DataSpiderShellFactory.createDefaultDataSpiderShell(this); 
    /**
     * A Thread can be started only once, so startService starts it and a second call would throw
     * IllegalThreadStateException.
     */
    private final Thread mainThread = new Thread(this, LocalSystem.getProductionTitle() + "Client Main Thread");
    private CallbackManager callbackManager = null;
    
    @Override
    protected Session getSession() {
        return null;
    }
    
    @Override
    public String getSessionID() {
        return shell.getSessionID();
    }
    
    public int getNodeType() {
        return TYPE_DSCLIENT;
    }
    
    public void init() throws Exception {
    }
    
    public void startService() throws Exception {
        if (isOfflineMode()) return;
        
        final DataSpiderServerKernelContext con = getDataSpiderServerKernelContext();
        con.addConnectionObserver(new DataSpiderServerConnectionObserver() {
            public void connected() {
                try {
                    // Runs each time the context reports a connection, fetching the proxy again
                    // and restarting callbacks; failures are only printed.
                    callbackManager = (CallbackManager) con.getModuleProxy(CallbackManager.class);
                    callbackManager.startCallback(LocalSystem.getVMID());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void connectFailed(Throwable t) {
            }
        });
        con.connect();
        
        // The main thread gets the module's class loader as context loader, so code in run
        // resolves classes the way the module does.
        mainThread.setContextClassLoader(getContext().getModuleClassLoader());
        mainThread.start();
    }
    
    public void stopService() throws Exception {
        try {
            if (isOfflineMode()) return;
            // Nothing to end if no connection ever set callbackManager.
            if (callbackManager == null) return;
            
            callbackManager.endCallback(LocalSystem.getVMID());
        } catch (Exception e) {
            // failures while ending the callback are ignored
        }
    }
    
    public void destroy() throws Exception {
    }
    
    protected DataSpiderShell getShell() {
        return shell;
    }
}
