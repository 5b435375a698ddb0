/*
 * Manages one mounted file system. The constructor records the mount point and whether it is a
 * system mount. setAttribute fills in type, device, umask, owner and group from string attributes,
 * and init then builds the concrete DataSpiderFileSystem for that type. getFileSystem refuses to
 * work until init has produced one. Mounts below this one are kept as a tree of Mountable entries
 * keyed by normalized local path segments. The owning MountManager creates, removes and moves the
 * child managers, and is notified through updated when the mount-point file changes.
 */
package com.zenlatix.ds.kernel.modules.mgr.fs;

import com.zenlatix.ds.common.fw.AlreadyInitializedException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.NotConfiguredException;
import com.zenlatix.ds.common.fw.NotInitializedException;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.io.FileType;
import com.zenlatix.ds.common.io.MountInfo;
import com.zenlatix.ds.common.io.MountParam;
import com.zenlatix.ds.common.io.MountPointIncludedException;
import com.zenlatix.ds.common.io.NoSuchFileSystemTypeException;
import com.zenlatix.ds.kernel.share.modules.DataSpiderDatabaseManager;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

class DataSpiderFileSystemManager extends FileSystemManager {

    /**
     * Type values that init recognises; any other value fails with NoSuchFileSystemTypeException.
     */
    static final String TYPE_ROOT_FS = "rfs";
    static final String TYPE_HYBRID_FS = "hfs";
    static final String TYPE_DBFS = "dbfs";
    static final String TYPE_EXTENDED_LFS = "elfs";
    static final String TYPE_SIMPLE_LFS = "slfs";

    /**
     * Keys accepted by setAttribute; getAttributes writes all of them except type.
     */
    static final String KEY_TYPE = "type";
    /** ex. DBFS -> DeviceName, SLFS or ELFS -> PhysicalPath, RFS or HFS -> null */
    static final String KEY_DEVICE = "device";
    static final String KEY_UMASK = "umask";
    static final String KEY_OWNER = "owner";
    static final String KEY_GROUP = "group";
    
    /**
     * Owner that creates, removes and moves mounts and supplies the database manager.
     */
    private final MountManager manager;
    
    /**
     * Reported in MountInfo and passed to the file systems that take a system-mount flag.
     */
    private final boolean systemMount;
    
    /**
     * Null until init succeeds. init refuses a second call once this is set, and leaves it null
     * for dbfs when no database is available.
     */
    private DataSpiderFileSystem fileSystem;

    /** 
     * FileSystem type (SLFS, ELFS, HFS, RFS, DBFS) 
     */
    private String type;
     
    /**
     * Passed to the hybrid and local file systems; nothing in this class changes it from true.
     */
    private boolean disableToLowerCase = true;

    /* TODO add kernel property for this configuration */
    
    DataSpiderFileSystemManager(MountManager manager, FilePath mountPoint) throws IOException {
        // Mounts created through this constructor are not system mounts.
        this(manager, mountPoint, false);
    }
    
    DataSpiderFileSystemManager(MountManager manager, FilePath mountPoint, boolean systemMount) //
    throws IOException {
        super(mountPoint);
        Assert.notNull(manager, "MountManager");
        this.manager = manager;
        this.systemMount = systemMount;
    }

    MountInfo getMountInfo() throws IOException, SQLException {
        // Type and device are whatever setAttribute last stored, and may be null if they were
        // never set.
        return new MountInfo(systemMount, getMountPoint(), type, getDevice(), null);
    }
    
    boolean isSystemMount() {
        return systemMount;
    }

    /**
     * Unknown keys are only logged as a warning. umask is parsed as octal, so "022" becomes 18,
     * and a value with digits 8 or 9 makes parseInt throw.
     */
    void setAttribute(String key, String value) {
        if (key.equals(KEY_TYPE)) {
            setType(value);
        } else if (key.equals(KEY_DEVICE)) {
            setDevice(value);
        } else if (key.equals(KEY_UMASK)) {
            setUmask(Integer.parseInt(value, 8));
        } else if (key.equals(KEY_OWNER)) {
            setOwner(value);
        } else if (key.equals(KEY_GROUP)) {
            setGroup(value);
        } else {
            Res.log().warn(Res.MOUNT_UNKNOWN_ATTRIBUTE_DETECTED, new Object[] {
                getMountPoint(),
                key // unknown attribute name
            });
        }
    }
    
    /**
     * Writes only the values that are set, with an umask of -1 counting as unset. umask is written
     * back in octal, so 18 is stored as "22".
     */
    Properties getAttributes() {
        Properties props = new Properties();
        if (getDevice() != null) props.setProperty(KEY_DEVICE, getDevice());
        if (getUmask() != -1) props.setProperty(KEY_UMASK, Integer.toString(getUmask(), 8));
        if (getOwner() != null) props.setProperty(KEY_OWNER, getOwner());
        if (getGroup() != null) props.setProperty(KEY_GROUP, getGroup());
        return props;
    }

    String getType() {
        return type;
    }
    
    void setType(String type) {
        this.type = type;
    }
    
    /**
     * Builds the file system for the configured type; startUp is forwarded only to the local file
     * system variants. Type must be set, and slfs and elfs also need a device or they throw
     * NotConfiguredException.
     */
    void init(boolean startUp) throws IOException, SQLException {
        FilePath mountPoint = getMountPoint();
        DSFile mountPointFile = getMountPointFile();
        // A manager can be initialized only once.
        if (fileSystem != null) {
            throw new AlreadyInitializedException("FileSystemManager[" + mountPoint + "]");
        }
        
        String type = getType();
        if (type == null) {
            throw new NotConfiguredException("FileSystemManager#type");
        }
        String device = getDevice();
        
        DataSpiderDatabaseManager dbMgr = manager.getDatabaseManager();
        if (type.equals(TYPE_ROOT_FS)) {
            fileSystem = new DataSpiderRootFileSystem(mountPoint);
        } else if (type.equals(TYPE_HYBRID_FS)) {
            fileSystem = new DataSpiderHybridFileSystem( //
                    mountPoint, getMountPointFile(), disableToLowerCase, dbMgr);
        } else if (type.equals(TYPE_DBFS)) {
            // Without an available database, dbfs logs a warning and leaves fileSystem null, so
            // later getFileSystem calls throw NotInitializedException.
            if (dbMgr.isAvailable()) {
                fileSystem = new DataSpiderDatabaseFileSystem(mountPoint, getMountID(), isSystemMount(), dbMgr);
            } else {
                Res.log().warn(Res.MOUNT_DBFS_NOT_AVAILABLE);
            }
        } else if (type.equals(TYPE_EXTENDED_LFS)) {
            // Without a database, elfs falls back to a simple local file system and gets only the
            // LOCAL_FILE type flag instead of LOCAL_FILE and EXTENDED_FILE.
            if (dbMgr.isAvailable()) {
                if (device == null) {
                    throw new NotConfiguredException("FileSystemManager#device");
                }
                fileSystem = new DataSpiderExtendedLocalFileSystem(
                        mountPoint, getDevice(), getMountPointFile(), isSystemMount(), startUp, 
                        disableToLowerCase, getMountID(), dbMgr);
                // Keeps the mount-point file's existing type bits and ORs in the local and
                // extended flags.
                mountPointFile.setType(mountPointFile.getType() | FileType.LOCAL_FILE | FileType.EXTENDED_FILE);
            } else {
                Res.log().warn(Res.MOUNT_EXTENDED_LFS_NOT_AVAILABLE);
                if (device == null) {
                    throw new NotConfiguredException("FileSystemManager#device");
                }
                fileSystem = new DataSpiderLocalFileSystem( //
                        mountPoint, getDevice(), getMountPointFile(), isSystemMount(), startUp, disableToLowerCase);
                mountPointFile.setType(mountPointFile.getType() | FileType.LOCAL_FILE);
            }
        } else if (type.equals(TYPE_SIMPLE_LFS)) {
            if (device == null) {
                throw new NotConfiguredException("FileSystemManager#device");
            }
            fileSystem = new DataSpiderLocalFileSystem( //
                    mountPoint, getDevice(), getMountPointFile(), isSystemMount(), startUp, disableToLowerCase);
            mountPointFile.setType(mountPointFile.getType() | FileType.LOCAL_FILE);
        } else {
            throw new NoSuchFileSystemTypeException(type);
        }
    }

    private void checkInitialized() {
        if (fileSystem == null) {
            throw new NotInitializedException("FileSystemManager[" + getMountPoint() + "]");
        }
    }
    
    /**
     * Requires a successful init; before that, this throws NotInitializedException.
     */
    protected DataSpiderFileSystem getFileSystem() throws IOException {
        checkInitialized();
        return fileSystem;
    }
    
    protected void mountPointFileUpdated() //
    throws IOException, SQLException {
        // Passes this manager back to the MountManager whenever the mount-point file changes.
        manager.updated(this);
    }

    /**
     * The MountManager creates the child manager for dir's absolute path. This manager then stores
     * it under dir's normalized local path, which must not be null.
     */
    void mount(DSFile dir, MountParam param) throws IOException, SQLException {
        List localPath = dir.getNormalizedLocalPathList();
        Assert.notNull(localPath, "localPath");
        FileSystemManager newMount = manager.mount(dir.getAbsoluteFilePath(), param);
        putEntryFor((String[]) localPath.toArray(new String[0]), newMount);
    }

    /**
     * Removes the mount called name in dir, then prunes intermediate entries that are left empty.
     * A null local path is treated as empty, so the key becomes just [name].
     */
    void unmount(DSFile dir, String name, boolean cleanup) //
    throws IOException, SQLException {
        // ln -s /test1 ln1 (put link mount as m1)
        // ln -s /../ln1 ln2
        // ln -s /test1/../ln1 ln3
        // rm -R /test1 (unmount m1 via ln2)
        List localPath = dir.getNormalizedLocalPathList();
        if (localPath == null) {
            localPath = new ArrayList();
        }
        localPath.add(name);
        // Refused with MountPointIncludedException when containsMountPoints reports true for the
        // key.
        if (containsMountPoints((String[]) localPath.toArray(new String[0]))) {
            throw new MountPointIncludedException(dir.getAbsolutePathFor(name));
        }
        Mountable unmounted = removeEntryFor((String[]) localPath.toArray(new String[0]));
        Assert.isTrue(unmounted.isManager(), "unmouted is manager");
        // The MountManager does the actual detaching, with cleanup passed unchanged.
        manager.unmount(((FileSystemManager) unmounted), cleanup);
        
        localPath.remove(localPath.size() - 1); // remove unmounted entry
        // Each pass walks the remaining path from this manager as far as entries exist. If the
        // deepest entry reached is empty and has a parent, the parent drops it and the path is
        // shortened, then the walk repeats. For example, after unmounting a/b/m, an emptied b is
        // removed, then a if it is now empty too. The loop stops at a non-empty entry or when no
        // entry below this manager is reached.
        for (;;) { // remove parent loop
            Mountable mountParent = null;
            Mountable mount = this;
            String mountName = null;
            Iterator i = localPath.iterator();
            while (i.hasNext()) { // for each localPath
                String childName = (String) i.next();
                Mountable child = mount.getEntryFor(childName);
                if (child == null) {
                    break;
                }
                mountParent = mount;
                mount = child;
                mountName = childName;
            }
            if (!mount.isEmpty() || mountParent == null) {
                break;
            }
            // mount is empty and mountParent is not null
            mountParent.removeEntryFor(new String[] { mountName });
            i.remove(); // remove last visited entry
        }
    }

    /**
     * Moves a mount out of sourceManager's tree, where it sits at source's local path plus name,
     * and into mountPoint in this tree. The entry is detached and the MountManager rebinds it to
     * the new absolute path. The emptied source branch is pruned the same way as in unmount, and
     * the returned manager is registered here.
     */
    void changeMountPoint(FileSystemManager sourceManager, DSFile source, String name, DSFile mountPoint) //
    throws IOException, SQLException {
        List<String> localPath = source.getNormalizedLocalPathList();
        if (localPath == null) {
            localPath = new ArrayList();
        }
        localPath.add(name);
        if (sourceManager.containsMountPoints(localPath.toArray(new String[0]))) {
            throw new MountPointIncludedException(source.getAbsolutePathFor(name));
        }
        Mountable sourceMount = sourceManager.removeEntryFor(localPath.toArray(new String[0]));
        Assert.isTrue(sourceMount.isManager(), "unmouted is manager");
        // The removed entry must be a DataSpiderFileSystemManager for this cast to succeed.
        FileSystemManager newMount = manager.changeMountPoint((DataSpiderFileSystemManager) sourceMount, mountPoint.getAbsoluteFilePath());
        
        localPath.remove(localPath.size() - 1); // remove old mount point entry
        for (;;) { // remove parent loop
            Mountable mountParent = null;
            Mountable mount = sourceManager;
            String mountName = null;
            Iterator i = localPath.iterator();
            while (i.hasNext()) { // for each localPath
                String childName = (String) i.next();
                Mountable child = mount.getEntryFor(childName);
                if (child == null) {
                    break;
                }
                mountParent = mount;
                mount = child;
                mountName = childName;
            }
            if (!mount.isEmpty() || mountParent == null) {
                break;
            }
            // mount is empty and mountParent is not null
            mountParent.removeEntryFor(new String[] { mountName });
            i.remove(); // remove last visited entry
        }
        
        // Unlike the source path, mountPoint's local path has no null fallback, so it must be
        // non-null here.
        List<String> localPathForMountPoint = mountPoint.getNormalizedLocalPathList();
        putEntryFor(localPathForMountPoint.toArray(new String[0]), newMount);
    }
}
