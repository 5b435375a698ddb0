/*
 * Callback interface that is notified of each server reboot or shutdown event.
 */
package com.zenlatix.ds.studio.cp.server;

import java.util.EventListener;

interface DSServerStateListener extends EventListener {

    void stateChanged(DSServerStateEvent e);
}
