package com.zenlatix.ds.studio.myapps;

import java.util.EventListener;

/**
 * <code>FileSelectionListener</code> MyApps {@link FileSelectionEvent} Listener
 * interface.
 * 
 */
public interface FileSelectionListener extends EventListener {
    
    /**
     * Called with the event that holds the files now selected.
     */
    void fileSelectionChanged(FileSelectionEvent event) ;
}
