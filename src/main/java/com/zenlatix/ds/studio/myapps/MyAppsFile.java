/*
 * Base class for MyApps entries that holds a non-null FilePath; names, ownership, timestamps and
 * the directory flag are left to subclasses.
 */
package com.zenlatix.ds.studio.myapps;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.studio.common.explorer.StudioFile;

/**
 * <code>MyAppsFile</code> MyApps File class.
 * 
 */
public abstract class MyAppsFile implements StudioFile {
    
    protected final FilePath filePath;
    
    public MyAppsFile(FilePath filePath) {
        Assert.notNull(filePath, "MyAppsFilePath");
        this.filePath = filePath;
    }
    
    public abstract String getName();
    public abstract String getOwner();
    public abstract long getCreated();
    public abstract long getModified();
    public abstract String getCreator();
    public abstract String getModifier();
    public abstract boolean isDirectory();
    
    public FilePath getAbsoluteFilePath() {
        return filePath;
    }
    
    public String getAbsolutePath() {
        return filePath.getAbsolutePath();
    }
    
    /**
     * Orders files by getName using String.compareTo, which is case-sensitive, so Beta sorts
     * before alpha. An argument that is not a MyAppsFile throws ClassCastException, and a null
     * argument fails with NullPointerException at o.getClass().
     */
    public int compareTo(Object o) {
        if(!(o instanceof MyAppsFile)) {
            throw new ClassCastException(
                "Object to compare to was expected to be a type of MyAppsFile, but was " + o.getClass().getName());
        }
        
        return getName().compareTo(((MyAppsFile)o).getName());
    }
}
