/*
 * Listener with two shutdown callbacks: beforeShutdown, which is given a wait time, and shutdown
 * itself.
 */
package com.zenlatix.ds.common.kernel.modules;

import com.zenlatix.ds.common.kernel.ModuleEventListener;

public interface ShutdownListener extends ModuleEventListener {

    public void beforeShutdown( long waitTime );

    public void shutdown();

}
