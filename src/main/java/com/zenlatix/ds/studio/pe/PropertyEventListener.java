/*
 * Receives ConfigEvent objects from a PropertyValueHolder it was registered with through
 * addEventListener.
 */
package com.zenlatix.ds.studio.pe;

import com.zenlatix.ds.common.dp.connection.ConfigEvent;

import java.util.EventListener;

/**
 * Receives callback events.
 * 
 *
 */
public interface PropertyEventListener extends EventListener {
    public void eventReceived(ConfigEvent event);
}
