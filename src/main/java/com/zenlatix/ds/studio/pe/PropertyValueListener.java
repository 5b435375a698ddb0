package com.zenlatix.ds.studio.pe;

import java.util.EventListener;

/**
 * Receives property changes from a property editor.
 * 
 *
 */
public interface PropertyValueListener extends EventListener {
    /**
     * valueUpdating fires before the new value is applied and valueUpdated after, both carrying
     * the old and new values.
     */
    public void valueUpdating(Object oldValue, Object newValue);
    public void valueUpdated(Object oldValue, Object newValue);
}
