/*
 * Supplies the mount screens' English texts as a ListResourceBundle. The static values table pairs
 * each key, taken from a LocalKeys constant, with an icon file name, a label, a message or a
 * one-letter mnemonic, and getContents hands that table to the bundle machinery. Messages
 * containing {0} are patterns: callers shown here, such as the launcher and the mount page, pass
 * one argument to ResourceManager.getString, for example the product abbreviation. The non-LFS
 * unmount warning is assembled once, when the class initializes, with two copies of the
 * line.separator system property (or "\n" if that property is unset) between its sentences, which
 * leaves a blank line in the dialog. The two status-bar count entries differ only in singular and
 * plural wording, and the caller picks one of them.
 */
package com.zenlatix.ds.studio.cp.mount;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * <p>This class implements resource bundle and provides all static values.</p>
 */
public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable
{
    /**
     * Creates a new instance.
     */
    public LocalStrings ()
    {
    }

    /**
     * <p>A mapping between constants and values.</p>
     */
    public static final String[][] values =
    {
        { ICON_MOUNTMANAGER.key, "MountManager.png" },
        { ICON_MOUNTMANAGER_SMALL.key, "MountManager_small.png" },
        { ICON_MOUNTPOINT.key, "MountPoint.png" },
        { ICON_MOUNTPOINT_LARGE.key, "MountPoint_large.png" },
        { ICON_MOUNT.key, "Mount.png" },
        { ICON_MOUNT_SMALL.key, "Mount_small.png" },
        { ICON_UNMOUNT.key, "Unmount.png" },
        
        { DESC_MOUNTMANAGER.key, "Enables you either to mount a local file system onto {0} file system or to unmount a mounted file system." },
        { TITLE_MOUNTMANAGER.key, "Mount Setting" },

        { TYPE_DBFS.key, "Database File System" },
        { TYPE_EXTENDED.key, "Extended Local File System" },
        { TYPE_LFS.key, "Local File System" },

        { TABLE_COL_MOUNTPOINT.key, "Mount Point" },
        { TABLE_COL_TYPE.key, "Type" },
        { TABLE_COL_DEVICE.key, "Local Path" },

        { TABLE_NEW_MOUNTPOINT.key, "Create New Mount Point" },

        { MENU_FILE.key, "File" },
        { MENU_FILE_MNEMONIC.key, "F" },
        { MENU_FILE_MOUNT.key, "Create new mount point..." },
        { MENU_FILE_MOUNT_MNEMONIC.key, "M" },
        { MENU_FILE_CHANGE_MOUNTPOINT.key, "Change Mount Point..." },
        { MENU_FILE_CHANGE_MOUNTPOINT_MNEMONIC.key, "H" },
        { MENU_FILE_UNMOUNT.key, "Unmount" },
        { MENU_FILE_UNMOUNT_MNEMONIC.key, "U" },
        { MENU_FILE_PROPERTIES.key, "Properties..." },
        { MENU_FILE_PROPERTIES_MNEMONIC.key, "R" },
        { MENU_FILE_CLOSE.key, "Close" },
        { MENU_FILE_CLOSE_MNEMONIC.key, "C" },
        { MENU_VIEW.key, "View" },
        { MENU_VIEW_MNEMONIC.key, "V" },
        { MENU_VIEW_REFRESH.key, "Refresh" },
        { MENU_VIEW_REFRESH_MNEMONIC.key, "E" },

        { POPUP_MENU_NEW.key, "Create new mount point..." },
        { POPUP_MENU_UNMOUNT.key, "Unmount" },
        { POPUP_MENU_PROPERTIES.key, "Properties..." },
        
        { STATUSBAR_MOUNTPOINT_COUNT_0_OR_1.key, "{0} Mount Point." },
        { STATUSBAR_MOUNTPOINT_COUNT_MORE_THAN_1.key, "{0} Mount Points." },

        { MOUNT_TITLE.key, "Mount a File System" },
        { MOUNT_PAGE_BANNER_TITLE.key, "Settings for Mounting a File System" },
        { MOUNT_PAGE_BANNER_DESC.key, "Mounting a file system allows you to access to the directory you specify through {0} just as any other files stored in {0} file system." },

        { MOUNT_PAGE_MAPPING_DESC.key, "Please set a mapping between the path of server local file system and that of {0} file system." },
        { MOUNT_PAGE_DEVICE_LABEL.key, "Local Path " },
        { MOUNT_PAGE_DEVICE_LABEL_MNEMONIC.key, "P" },
        { MOUNT_PAGE_MOUNTPOINT_LABEL.key, "Mount Destination " },
        { MOUNT_PAGE_MOUNTPOINT_LABEL_MNEMONIC.key, "M" },
        { MOUNT_PAGE_TYPE_DESC.key, "Please select mount type below." },
        { MOUNT_PAGE_TYPE_DBFS.key, "Database File System" },
        { MOUNT_PAGE_TYPE_DBFS_MNEMONIC.key, "D" },
        { MOUNT_PAGE_TYPE_EXTENDED.key, "Extended Local File System" },
        { MOUNT_PAGE_TYPE_EXTENDED_MNEMONIC.key, "E" },
        { MOUNT_PAGE_TYPE_LFS.key, "Local File System" },
        { MOUNT_PAGE_TYPE_LFS_MNEMONIC.key, "L" },
        { MOUNT_PAGE_TYPE_DBFS_DESC.key, "Database file system creates a new table in the repository database for the directory you specify.  This will improve access speed to the directory.  Both meta-information about files and data contents are stored in the repository database.  There might be a limit on the maximum size of a file, depending on database vendors." },
        { MOUNT_PAGE_TYPE_EXTENDED_DESC.key, "Only meta-information about files is stored in the repository database.  This mount type slightly slows down file access speed compared with local file system." },
        { MOUNT_PAGE_TYPE_LFS_DESC.key, "Data contents of files are stored in your local file system.  Also, any meta-information about file such as file owner, permissions and locks is not stored.  This mount type will provide the fastest file access of all." },

        { MOUNT_PAGE_MOUNTPOINT_BROWSE_BUTTON_TEXT.key, "Browse..." },
        { MOUNT_PAGE_MOUNTPOINT_BROWSE_BUTTON_MNEMONIC.key, "R" },

        { MOUNT_FINISH_BUTTON_TEXT.key, "Finish" },

        { MOUNT_ERROR_TITLE.key, "Error Occurred" },
        { MOUNT_ERROR_MSG.key, "Failed in mounting the file system." },

        { CHANGE_MOUNTPOINT_TITLE.key, "Change Mount Point" },
        { CHANGE_MOUNTPOINT_PAGE_BANNER_TITLE.key, "Change Mount Point" },
        { CHANGE_MOUNTPOINT_PAGE_BANNER_DESC.key, "This enables you to change current mount point to another directory on the server." },

        { CHANGE_MOUNTPOINT_PAGE_DESC.key, "Please specify a new mount point for {0}." },
        { CHANGE_MOUNTPOINT_PAGE_DESC_NULL_DEVICE.key, "Please specify a new mount point." },

        { CHANGE_MOUNTPOINT_PAGE_CURRENT_LABEL.key, "Current Mount Point " },
        { CHANGE_MOUNTPOINT_PAGE_NEW_LABEL.key, "New Mount Point  " },
        { CHANGE_MOUNTPOINT_PAGE_NEW_LABEL_MNEMONIC.key, "N" },

        { UNMOUNT_DIALOG_TITLE.key, "Unmount a File System" },
        { UNMOUNT_DIALOG_MSG_LFS.key, "Are you sure you want to unmount the file system from the mount point {0} ?" },
        { UNMOUNT_DIALOG_MSG_NON_LFS.key, "Unmounting this file system will result in deleting related data in the repository database.  Are you sure?"
                                              + System.getProperty("line.separator", "\n")
                                              + System.getProperty("line.separator", "\n")
                                              + "If you want to change the mount destination, perform [Change Mount Point]." },

        { UNMOUNT_ERROR_TITLE.key, "Error Occurred" },
        { UNMOUNT_ERROR_MSG.key, "Failed in unmounting the file system." },

        { ERROR_DIALOG_TITLE.key, "Error Occurred" },
        { ERROR_DIALOG_MSG.key, "Error occurred during operation." },
        { ERROR_DIALOG_MSG_GETMOUNTINFO.key, "Failed in retrieving mount information." },
    };

    /* (non-Javadoc)
     * @see java.util.ListResourceBundle#getContents()
     */
    public Object[][] getContents ()
    {
        // Returns the static values array itself rather than a copy. ListResourceBundle reads it
        // into its lookup map the first time a key is requested, and it rejects a row whose key or
        // value is null. Every row is a two-element pair of key then value, which is the shape
        // getContents must return. If a key appears twice, the later row replaces the earlier one
        // in that map.
        return values;
    }
}
