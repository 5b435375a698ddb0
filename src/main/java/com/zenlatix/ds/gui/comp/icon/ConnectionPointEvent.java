package com.zenlatix.ds.gui.comp.icon;

import java.util.EventObject;

/**
 * Encapsulate the information of a connection point event.
 * 
 */
public class ConnectionPointEvent extends EventObject {

    /**
     * Constructor.
     * 
     * @param source -
     *            The JIcon object that fired the event.
     */
    public ConnectionPointEvent(JIcon source) {
        // The source is always a JIcon, so listeners can cast getSource() back to JIcon.
        super(source);
    }

}
