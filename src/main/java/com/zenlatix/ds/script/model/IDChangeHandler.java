package com.zenlatix.ds.script.model;

/**
 * Handler for ID changes.
 * Whenever ID changes, {@link #idChanged(String, String)} will be called.
 */
public interface IDChangeHandler {

    /**
     * Called when ID changes.
     * 
     * @param oldId old ID.
     * @param newID new ID.
     */
    void idChanged(String oldId, String newID);
    
}
