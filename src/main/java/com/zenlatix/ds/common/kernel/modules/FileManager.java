/*
 * Extends FileOperation with mount administration: listing mount info, mounting a MountParam at a
 * mount point, unmounting, and moving a mount to a new point, plus access to the server's local
 * file operations. Every method declares GeneralSecurityException and IOException, and the mount
 * methods also declare SQLException.
 */
package com.zenlatix.ds.common.kernel.modules;

import com.zenlatix.ds.common.io.FileOperation;
import com.zenlatix.ds.common.io.MountInfo;
import com.zenlatix.ds.common.io.MountParam;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.sql.SQLException;

/**
 * file operation by using management console
 */
public interface FileManager extends FileOperation {

    public FileOperation getServerLocalFileOperation() throws GeneralSecurityException, IOException;

    public MountInfo[] getMountInfo() throws GeneralSecurityException, IOException, SQLException;

    public void mount(String mountPoint, MountParam mountParam) throws GeneralSecurityException, IOException, SQLException;

    public void unmount(String mountPoint) throws GeneralSecurityException, IOException, SQLException;

    /**
     * The two-argument form also says whether the mount-info file is removed.
     */
    public void unmount(String mountPoint, boolean removeMountInfoFile) throws GeneralSecurityException, IOException,
            SQLException;

    public void changeMountPoint(String oldMountPoint, String newMountPoint) throws GeneralSecurityException, IOException,
            SQLException;

}
