/*
 * Event raised when the server is rebooted or shut down, with the kind given by Type.
 */
package com.zenlatix.ds.studio.cp.server;

import java.util.EventObject;

class DSServerStateEvent extends EventObject {
    
    enum Type {
        REBOOT,
        SHUTDOWN
    }
    
    private final Type type;
    
    DSServerStateEvent(Object source, Type type) {
        super(source);
        this.type = type;
    }
    
    Type getType() {
        return type;
    }
}
