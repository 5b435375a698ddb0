package com.zenlatix.ds.studio.myapps;

import com.zenlatix.ds.studio.common.explorer.Explorer;

import javax.swing.Icon;

/**
 * <code>MyAppsManager</code> MyApps page interface.
 * 
 */
public interface MyAppsManager extends Explorer {
	
    /**
     * Return root MyApps File Object.
     * @return The root MyApps File Object
     */
    MyAppsFile getMyAppsRootDirectory() throws Exception;
    
    /**
     * Return MyApps Root Directory's Icon
     * @return The root directory icon
     */
    Icon getMyAppsRootDirectoryIcon();
    
    /**
     * Return MyApps title.
     * @return The MyApps title
     */
    String getMyAppsTitle();
    
    /**
     * Listeners are told when the file selection changes.
     */
    void addFileSelectionListener(FileSelectionListener listener);
    
    void removeFileSelectionListener(FileSelectionListener listener);

}
