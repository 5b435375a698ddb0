/*
 * Base class for a manager of one mounted file system. It holds the mount point path and an
 * in-memory DSFile for that path. It tracks file systems mounted below it in a MountedDirectory
 * that is built lazily. It forwards file operations to the DataSpiderFileSystem that a subclass
 * supplies through getFileSystem. The mount point's umask, owner and group are not separate
 * fields; they live in that DSFile's mode, owner and group. Operations aimed at a mount point
 * itself either change that DSFile and call mountPointFileUpdated so the subclass can persist it,
 * or are refused with MountPointIncludedException.
 */
package com.zenlatix.ds.kernel.modules.mgr.fs;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.auth.Umask;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.io.Lock;
import com.zenlatix.ds.common.io.MountParam;
import com.zenlatix.ds.common.io.MountPointIncludedException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.List;
import java.util.Set;

abstract class FileSystemManager implements Mountable {

    private final FilePath mountPoint;
    private String mountID;
    private String device;
    /**
     * Stands for the mount point in listings and permission changes; getFile returns it directly
     * instead of asking the file system.
     */
    private final DSFile mountPointFile;
    /**
     * Null until putEntryFor first adds an entry, and set back to null by removeEntryFor once it
     * becomes empty, so every query method below must handle null.
     */
    private MountedDirectory mountedDirectory;

    /**
     * Constructs a FileSystemManager instance with a specified
     * mount point.
     */
    FileSystemManager(FilePath mountPoint) throws IOException {
        Assert.notNull(mountPoint, "mountPoint");
        this.mountPoint = mountPoint;
        // The root mount point gets id 1L and any other mount point gets -1L.
        mountPointFile = new DSFile(mountPoint.isRootDirectory() ? 1L : -1L, mountPoint);
        // Umask 18 is octal 022. The defaults go through the setters, which write the mode, owner
        // and group of mountPointFile, so a new manager starts owned by root:root.
        setUmask(18);
        setOwner("root");
        setGroup("root");
    }

    FilePath getMountPoint() {
        return mountPoint;
    }

    DSFile getMountPointFile() {
        return mountPointFile;
    }

    String getKey() {
        return mountPoint.getAbsolutePath();
    }

    String getMountID() {
        return mountID;
    }

    void setMountID(String mountID) {
        this.mountID = mountID;
    }

    String getDevice() {
        return device;
    }

    void setDevice(String device) {
        this.device = device;
    }

    int getUmask() {
        // Derived back from the stored directory mode on each call, since no umask value is kept
        // on its own.
        return Umask.toUmask(mountPointFile.getMode());
    }

    void setUmask(int umask) {
        mountPointFile.setMode(Umask.toDirMode(umask));
    }

    String getOwner() {
        return mountPointFile.getOwner();
    }

    void setOwner(String owner) {
        mountPointFile.setOwner(owner);
    }

    String getGroup() {
        return mountPointFile.getGroup();
    }

    void setGroup(String group) {
        mountPointFile.setGroup(group);
    }

    ///////////////////////////////////////////////
    // Implements Mountable interface
    ///////////////////////////////////////////////

    /**
     * Returns true, as FileSystemManager is a manager of FileSystemManager.
     */
    public boolean isManager() {
        return true;
    }

    /**
     * Returns a mounted entry for the specified name.
     *
     * @param name a specified name of a file or directory in file system
     * @return a mounted entry for the specified name
     */
    public Mountable getEntryFor(String name) {
        if (mountedDirectory == null) {
            return null;
        }
        return mountedDirectory.getEntryFor(name);
    }

    public void putEntryFor(String[] path, Mountable mountable) {
        if (mountedDirectory == null) {
            mountedDirectory = new MountedDirectory();
        }
        // The whole path array is handed on, and MountedDirectory decides how it is split into
        // nested entries.
        mountedDirectory.putEntryFor(path, mountable);
    }

    /**
     * Returns a Set of names for mounted file systems.
     *
     * @return a Set of names for mounted file systems.
     */
    public Set keySet() {
        if (mountedDirectory == null) {
            // Returns null rather than an empty set when nothing is mounted; containsMountPoints
            // checks for both.
            return null;
        }
        return mountedDirectory.keySet();
    }

    public boolean isEmpty() {
        if (mountedDirectory == null) {
            return false;
        }
        return mountedDirectory.isEmpty();
    }

    /**
     * Removes a mountable for a specified path.
     */
    public Mountable removeEntryFor(String[] path) {
        if (mountedDirectory == null) {
            return null;
        }
        Mountable ret = mountedDirectory.removeEntryFor(path);
        // Dropping the emptied directory restores the rule that null means nothing is mounted
        // here.
        if (mountedDirectory.isEmpty()) {
            mountedDirectory = null;
        }
        return ret;
    }

    /**
     * Check whether a path contains mount points below.
     *
     * @param path specified path to check
     * @return true if mount points exist, otherwise false
     */
    boolean containsMountPoints(String[] path) {
        // Walks the path one name at a time, starting from this manager. For example, {"a","b"}
        // looks up "a" here and then "b" in that entry. A missing step gives false, and an empty
        // path tests this manager's own entries.
        Mountable m = this;
        for (int i = 0; i < path.length; i++) {
            if (m == null) {
                return false;
            }
            m = m.getEntryFor(path[i]);
        }
        if (m == null) {
            return false;
        }
        // True only when the entry reached has at least one name mounted under it.
        Set set = m.keySet();
        if (set == null || set.isEmpty()) {
            return false;
        }
        return true;
    }

    protected abstract DataSpiderFileSystem getFileSystem() throws IOException;

    protected abstract void mountPointFileUpdated() throws IOException, SQLException;

    ///////////////////////////////////////////////
    // Delegates to DataSpiderFileSystem
    ///////////////////////////////////////////////

    DSFile getFile() throws IOException, SQLException {
        // Served from memory; the file system is not consulted for the mount point.
        return mountPointFile;
    }

    DSFile getFileFor(DSFile dir, String name) throws IOException, SQLException {
        return getFileSystem().getFileFor(dir, name);
    }

    boolean exists(DSFile dir, String name) throws IOException, SQLException {
        return getFileSystem().exists(dir, name);
    }

    List listNames(DSFile file) throws IOException, SQLException {
        return getFileSystem().listNames(file);
    }

    List listFiles(DSFile file) throws IOException, SQLException {
        return getFileSystem().listFiles(file);
    }

    boolean createNewFile(DSFile dir, String name, DSUser user) throws IOException, SQLException {
        // A new file takes the user's file mode, name and primary group. The result is always
        // true, because failure is reported only by exception.
        getFileSystem().createNewFile(dir, name, user.getFileMode(), user.getName(), user.getPrimaryGroup());
        return true;
    }

    void mkdir(DSFile dir, String name, DSUser user) throws IOException, SQLException {
        // A new directory takes the user's directory mode rather than the file mode.
        getFileSystem().mkdir(dir, name, user.getDirMode(), user.getName(), user.getPrimaryGroup());
    }

    void rm(DSFile parent, DSFile file, boolean indirect, String userName) throws IOException, SQLException {
        getFileSystem().rm(parent, file, indirect, userName);
    }

    void setLastModified(DSFile file, long modified, String userName) throws IOException, SQLException {
        // Timestamps, locks and unlocks are refused on a mount point, because its DSFile belongs
        // to this manager and not to the file system.
        if (file.isMountPoint()) {
            throw new MountPointIncludedException(file.getAbsolutePath());
        }
        getFileSystem().setLastModified(file, modified, userName);
    }

    void chmod(DSFile file, int mode) throws IOException, SQLException {
        if (file.isMountPoint()) {
            // A mount point's attributes live in mountPointFile, so the change is made there and
            // the subclass is told, so it can persist the change. Any other file goes to the file
            // system; chown and chgrp follow the same split.
            mountPointFile.setMode(mode);
            mountPointFileUpdated();
        } else {
            getFileSystem().chmod(file, mode);
        }
    }

    void chown(DSFile file, String owner) throws IOException, SQLException {
        if (file.isMountPoint()) {
            mountPointFile.setOwner(owner);
            mountPointFileUpdated();
        } else {
            getFileSystem().chown(file, owner);
        }
    }

    void chgrp(DSFile file, String group) throws IOException, SQLException {
        if (file.isMountPoint()) {
            mountPointFile.setGroup(group);
            mountPointFileUpdated();
        } else {
            getFileSystem().chgrp(file, group);
        }
    }

    boolean supportsLock() throws IOException, SQLException {
        return getFileSystem().supportsLock();
    }

    Lock flock(DSFile file, String userName) throws IOException, SQLException {
        if (file.isMountPoint()) {
            throw new MountPointIncludedException(file.getAbsolutePath());
        }
        return getFileSystem().flock(file, userName);
    }

    void unlock(DSFile file) throws IOException, SQLException {
        if (file.isMountPoint()) {
            throw new MountPointIncludedException(file.getAbsolutePath());
        }
        getFileSystem().unlock(file);
    }

    void cp(FileSystemManager sourceFileSystemManager, DSFile sourceParent, DSFile sourceFile, DSFile destParent, String destFileName, boolean preserve, DSUser modifier) throws IOException, SQLException {
        // This manager's file system is the destination and is handed the source manager's file
        // system, so a copy can cross mounts. The modifier's name, group and both modes are passed
        // for the entries it creates.
        getFileSystem().cp(sourceFileSystemManager.getFileSystem(), sourceParent, sourceFile, destParent, destFileName, preserve,
                modifier.getName(), modifier.getPrimaryGroup(), modifier.getFileMode(), modifier.getDirMode());
    }

    boolean mv(FileSystemManager sourceFileSystemManager, DSFile sourceParent, DSFile sourceFile, DSFile destParent, String destFileName, boolean preserve, DSUser deletor) throws IOException, SQLException {
        // Only the deleting user's name is passed here, unlike cp, and the file system's result is
        // returned as is.
        return getFileSystem().mv(sourceFileSystemManager.getFileSystem(), sourceParent, sourceFile, destParent, destFileName, preserve, deletor.getName());
    }

    InputStream getInputStream(DSFile file) throws IOException, SQLException {
        return getFileSystem().getInputStream(file);
    }

    OutputStream getOutputStream(DSFile file, boolean append, String modifier) throws IOException, SQLException {
        return getFileSystem().getOutputStream(file, append, modifier);
    }

    void mount(DSFile mountPoint, MountParam param) throws IOException, SQLException {
        // At this level mount, unmount and changeMountPoint each throw
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("mount");
    }

    void unmount(DSFile dir, String name, boolean cleanup) throws IOException, SQLException {
        throw new UnsupportedOperationException("unmount");
    }

    void changeMountPoint(FileSystemManager sourceManager, DSFile source, String name, DSFile mountPoint) throws IOException, SQLException {
        throw new UnsupportedOperationException("changeMountPoint");
    }
}
