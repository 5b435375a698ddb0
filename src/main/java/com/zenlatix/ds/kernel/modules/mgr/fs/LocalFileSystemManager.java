/*
 * Builds the tree of managers for the server's local disks. The no-argument constructor creates
 * the "/" manager and lists the platform's root directories. Each root gets its own child manager
 * mounted under the matching path, unless the root maps to "/", in which case it backs the "/"
 * manager directly. Child managers serve the local directory under their own path. Changes to
 * mount point attributes are kept only in memory.
 */
package com.zenlatix.ds.kernel.modules.mgr.fs;

import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.io.FileType;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

final class LocalFileSystemManager extends FileSystemManager {

    /**
     * True on platforms whose separator is not '/', such as Windows, where root paths must be
     * rewritten.
     */
    private static final boolean REPLACE_FILE_SEPARATOR = (File.separatorChar != '/');
    private static final int FILE_TYPE = FileType.LOCAL_FILE | FileType.SERVER_LOCAL_MANAGED;

    private DataSpiderFileSystem fileSystem;

    LocalFileSystemManager() throws IOException {
        this(null);
    }

    private LocalFileSystemManager(FilePath mountPoint) throws IOException {
        super((mountPoint != null) ? mountPoint : new FilePath("/"));
        DSFile mountPointFile = getMountPointFile();
        // Adds the local-file type bits to whatever type the base class already set.
        mountPointFile.setType(mountPointFile.getType() | FILE_TYPE);
        if (mountPoint == null) {
            File[] rootFiles = File.listRoots();
            for (int i = 0; i < rootFiles.length; i++) {
                // Drives A: and B: are skipped, and roots that are not directories are ignored.
                if (rootFiles[i].getAbsolutePath().startsWith("A:") ||
                        rootFiles[i].getAbsolutePath().startsWith("B:")) {
                    // ignore Floppy Disk drive
                } else if (rootFiles[i].isDirectory()) {
                    FilePath path = null;
                    if (REPLACE_FILE_SEPARATOR) {
                        // For example, C:\ becomes /C:/, so each drive sits under the shared "/"
                        // root.
                        path = new FilePath('/' + rootFiles[i].getAbsolutePath().replace(File.separatorChar, '/'));
                    } else {
                        path = new FilePath(rootFiles[i].getAbsolutePath());
                    }

                    // A root that maps to "/" backs this manager directly, with File.separator as
                    // its prefix; a second such root is refused.
                    if (path.isRootDirectory()) {
                        if (fileSystem != null) {
                            throw new IllegalStateException("Duplicated root file was detected.");
                        }
                        fileSystem = new DataSpiderLocalFileSystem(
                                getMountPoint(),
                                File.separator,
                                getMountPointFile(),
                                true,
                                true,
                                true,
                                FILE_TYPE);
                    } else {
                        putEntryFor(path.toArray(), new LocalFileSystemManager(path));
                    }
                }
            }
            if (fileSystem == null) {
                // Used when no root maps to "/", as with drive letters, so "/" only holds the
                // drive mounts.
                fileSystem = new DataSpiderRootFileSystem(getMountPoint());
            }
        } else {
            // A child maps its path to the same local path with a trailing '/' as the prefix.
            fileSystem = new DataSpiderLocalFileSystem(
                    mountPoint,
                    mountPoint.getAbsolutePath() + '/',
                    getMountPointFile(),
                    true,
                    true,
                    true,
                    FILE_TYPE);
        }
    }

    ///////////////////////////////////////////////
    // Implements FileSystemManager interface
    ///////////////////////////////////////////////
    @Override
    protected DataSpiderFileSystem getFileSystem() throws IOException {
        return this.fileSystem;
    }

    /**
     * Nothing persists the change, so a mode, owner or group set on a mount point through chmod,
     * chown or chgrp lasts only as long as this object.
     */
    @Override
    protected void mountPointFileUpdated() throws IOException, SQLException {
        // nothing to do
    }

}
