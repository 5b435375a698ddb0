/*
 * Callback an XDialog fires each time it is hidden or disposed.
 */
package com.zenlatix.ds.gui.comp.dialog;

import java.util.EventListener;

interface DisposeListener extends EventListener {
    
    public void disposing();

}
