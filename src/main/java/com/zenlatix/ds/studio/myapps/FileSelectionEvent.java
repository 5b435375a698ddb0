/*
 * Event that carries the array of StudioFile objects selected by its source; getFiles returns the
 * same array reference that was passed to the constructor.
 */
package com.zenlatix.ds.studio.myapps;

import com.zenlatix.ds.studio.common.explorer.StudioFile;

import java.util.EventObject;

/**
 * <code>FileSelectionEvent</code> MyApps FileSelectionEvent class.
 * 
 */
public class FileSelectionEvent extends EventObject {
    
    private final StudioFile[] files;
    
    public FileSelectionEvent(Object source, StudioFile[] files) {
        super(source);
        this.files = files;
    }
    
    public StudioFile[] getFiles() {
        return files;
    }
}
