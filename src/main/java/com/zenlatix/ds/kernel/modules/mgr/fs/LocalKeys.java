/*
 * Declares the resource keys for this package's operation names and its log and error messages.
 * LocalStrings implements this interface, so it can refer to each key unqualified and pair the
 * key's string with English text.
 */
package com.zenlatix.ds.kernel.modules.mgr.fs;

import com.zenlatix.ds.common.fw.log.ResourceKey;

interface LocalKeys {

    /**
     * Keys naming the kinds of access and ownership operations.
     */
    public static final ResourceKey OPERATION_READ =
            new ResourceKey("operation.read");
    public static final ResourceKey OPERATION_WRITE =
            new ResourceKey("operation.write");
    public static final ResourceKey OPERATION_EXECUTE =
            new ResourceKey("operation.execute");
    public static final ResourceKey OPERATION_CHANGE_OWNER =
            new ResourceKey("operation.change.owner");
    /**
     * Keys for refusals when changing to a group the user is not in, or when acting without owning
     * the file.
     */
    public static final ResourceKey OPERATION_CHANGE_GROUP_NOT_USER_IN =
            new ResourceKey("operation.change.group.not.user.in");
    public static final ResourceKey OPERATION_OWNER_REQUIRED =
            new ResourceKey("operation.owner.required");
    /**
     * Keys reported while loading and storing mounts and creating their tables.
     */
    public static final ResourceKey MOUNT_UNKNOWN_ATTRIBUTE_DETECTED =
            new ResourceKey("mount.unknown.attribute.detected");
    public static final ResourceKey MOUNT_EXTENDED_LFS_NOT_AVAILABLE =
            new ResourceKey("mount.extended.lfs.not.available");
    public static final ResourceKey MOUNT_DBFS_NOT_AVAILABLE =
            new ResourceKey("mount.dbfs.not.available");
    public static final ResourceKey MOUNT_STORE_FAILED =
            new ResourceKey("mount.store.failed");
    public static final ResourceKey MOUNT_TABLE_CREATED =
            new ResourceKey("mount.table.created");
    public static final ResourceKey DBFS_TABLE_CREATED =
            new ResourceKey("dbfs.table.created");
    public static final ResourceKey ELFS_TABLE_CREATED =
            new ResourceKey("elfs.table.created");
    /**
     * Keys for a local device path that is missing or not a directory, and for a file system that
     * fails to start.
     */
    public static final ResourceKey LFS_DEVICE_NOT_FOUND =
            new ResourceKey("lfs.device.not.found");
    public static final ResourceKey LFS_DEVICE_NOT_DIRECTORY =
            new ResourceKey("lfs.device.not.directory");
    public static final ResourceKey FILESYSTEM_INIT_FAILED =
            new ResourceKey("filesystem.init.failed");

}
