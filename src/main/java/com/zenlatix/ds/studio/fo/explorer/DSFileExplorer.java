/*
 * Declares what a file explorer exposes to its actions and panels: action-map key names for
 * creating files, mounting and help, plus listing directories, creating text and XML files,
 * opening files and launching dialogs.
 */
package com.zenlatix.ds.studio.fo.explorer;

import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.common.explorer.Explorer;
import com.zenlatix.ds.studio.common.explorer.StudioFile;

public interface DSFileExplorer extends Explorer {
    /**
     * These four strings serve as ActionMap keys in the implementing explorer, alongside that
     * class's literal key names.
     */
    final String CREATE_NEW_TEXT_FILE_ACTION = "createNewTextFile";
    final String CREATE_NEW_XML_FILE_ACTION = "createNewXmlFile";
    final String MOUNT_ACTION = "mount";
    final String HELP_ACTION = "help";
    
    StudioFile[] getDirectories(String directory);
    StudioFile createNewTextFile(StudioFile currentDirectory);
    StudioFile createNewXmlFile(StudioFile currentDirectory);
    void open(StudioFile file);
    void launchMountManager();
    void launchPropertiesDialog(StudioFile file);
    StudioContext getStudioContext();
}
