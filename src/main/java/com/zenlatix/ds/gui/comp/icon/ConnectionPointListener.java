package com.zenlatix.ds.gui.comp.icon;

import java.util.EventListener;

/**
 * Represents the ConnectionPoint event.
 * 
 */
public interface ConnectionPointListener extends EventListener {

    /**
     * Invoke when the location of connection point of JIcon changes.
     * 
     * @param e -
     *            The object to encapsulate the information.
     */
    void connectionPointMoved(ConnectionPointEvent e);

}
