package com.zenlatix.ds.kernel.modules.mgr.callback;

import com.zenlatix.ds.common.fw.ResourceManager;
import com.zenlatix.ds.common.fw.log.LogAPI;
import com.zenlatix.ds.common.kernel.ModuleComponent;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.modules.CallbackManager;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps track of the client nodes (by VMID) that have started their callback with this server;
 * a client node starts it when it connects and ends it when it stops.
 */
public class DataSpiderCallbackManagerImpl implements ModuleComponent, CallbackManager {

    private static final LogAPI log = ResourceManager.getInstance().createLogAPI("ds.mgr");

    /**
     * Insertion order is kept and a name started twice is held once, so a single endCallback
     * removes it. The set is also the lock for every access.
     */
    private final Set<String> callbacks = new LinkedHashSet<String>();

    public void setModuleContext(ModuleContext context) throws Exception {
    }

    public void init() throws Exception {
    }

    public void destroy() throws Exception {
        synchronized (callbacks) {
            callbacks.clear();
        }
    }

    public void startCallback(String callbackName) {
        synchronized (callbacks) {
            callbacks.add(callbackName);
        }
        // Logged outside the lock and on every call, so a repeated start logs again without adding
        // an entry.
        log.info("Callback started: " + callbackName);
    }

    public void endCallback(String callbackName) {
        boolean known;
        synchronized (callbacks) {
            known = callbacks.remove(callbackName);
        }
        // Only names that were started log an end, so ending twice or ending an unknown name stays
        // silent.
        if (known) {
            log.info("Callback ended: " + callbackName);
        }
    }

    /**
     * Whether the callback of the given name is running.
     */
    boolean isCallbackStarted(String callbackName) {
        synchronized (callbacks) {
            return callbacks.contains(callbackName);
        }
    }
}
