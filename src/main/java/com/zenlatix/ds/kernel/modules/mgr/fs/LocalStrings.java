/*
 * Supplies the English texts for the keys in LocalKeys as a ListResourceBundle. Java's
 * ResourceBundle lookup uses it as the base bundle for this name when no more specific locale
 * bundle exists.
 */
package com.zenlatix.ds.kernel.modules.mgr.fs;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class LocalStrings extends ListResourceBundle
        implements LocalKeys, Serializable {

    /**
     * Each row is a key followed by its text. {0} and {1} are MessageFormat placeholders that the
     * caller fills, for example with a table name or a path. A key absent here makes getString
     * throw MissingResourceException.
     */
    public static final String[][] values = {
        {OPERATION_READ.key, "read"},
        {OPERATION_WRITE.key, "write"},
        {OPERATION_EXECUTE.key, "execute"},
        {OPERATION_CHANGE_OWNER.key, "Change Owner"},
        {OPERATION_CHANGE_GROUP_NOT_USER_IN.key, "Change group to not belonging group[{0}]"},
        {OPERATION_OWNER_REQUIRED.key, "File ownership is required."},
        {MOUNT_UNKNOWN_ATTRIBUTE_DETECTED.key, "Unknown filesystem attribute is detected. FileSystem:[{0}] Attribute:[{1}]"},
        {MOUNT_EXTENDED_LFS_NOT_AVAILABLE.key, "Extended Local File System is not available. Loaded as Simple Local File System."},
        {MOUNT_DBFS_NOT_AVAILABLE.key, "Database File System is not available."},
        {MOUNT_STORE_FAILED.key, "Mount table store failed."},
        {MOUNT_TABLE_CREATED.key, "Mount information management table was created. Table:[{0}]"},
        {DBFS_TABLE_CREATED.key, "New table for the database file system was created. Table:[{0}]"},
        {ELFS_TABLE_CREATED.key, "New table for the extended local file system was created. Table:[{0}]"},
        {LFS_DEVICE_NOT_FOUND.key, "The directory specified is not found. Path:[{0}]"},
        {LFS_DEVICE_NOT_DIRECTORY.key, "The file specified is not directory. Path:[{0}]"},
        {FILESYSTEM_INIT_FAILED.key, "FileSystem initialization failed. MountPoint:[{0}]"}
    };

    /**
     * ListResourceBundle builds its key lookup from these rows.
     */
    @Override
    public Object[][] getContents() {
        return values;
    }
}
