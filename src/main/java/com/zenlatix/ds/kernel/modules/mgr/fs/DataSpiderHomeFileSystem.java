/*
 * Provides the file system for the home mount. It picks a backend once, at construction, and
 * forwards every operation to it unchanged. With an available database the backend is a database
 * file system under the fixed mount ID "HOME". Otherwise it is a local file system rooted at
 * "home" under the DataSpider home directory. Both backends are created as system mounts, and
 * getWrapped exposes the one that was chosen.
 */
package com.zenlatix.ds.kernel.modules.mgr.fs;

import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.io.Lock;
import com.zenlatix.ds.kernel.share.modules.DataSpiderDatabaseManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.List;

/**
 * <pre>
 * If DBFS is available:
 *  RFS -> DBFS(mounted as /home)
 * 
 * If DBFS is not available:
 *  RFS -> SLFS(mounted as /home)
 * </pre>
 */
public class DataSpiderHomeFileSystem implements DataSpiderFileSystem, DataSpiderFileSystemWrapper {

    /**
     * Set once and never replaced, so database availability is checked only at construction and
     * not again later.
     */
    private final DataSpiderFileSystem fs;
    
    /**
     * mountPointFile and disableToLowerCase are passed only to the local backend. The local root
     * is getDataSpiderHomeDir() followed by "/home", so a home directory of /opt/ds gives
     * /opt/ds/home.
     */
    public DataSpiderHomeFileSystem(FilePath mountPoint, DSFile mountPointFile, boolean disableToLowerCase, DataSpiderDatabaseManager dbMgr) //
    throws IOException, SQLException {
        if (dbMgr.isAvailable()) {
            fs = new DataSpiderDatabaseFileSystem( //
                    mountPoint, //
                    "HOME", // mount ID of the home mount
                    true, // system mount
                    dbMgr);
        } else {
            // The local fallback is always built with startUp true, whenever this wrapper is
            // constructed.
            fs = new DataSpiderLocalFileSystem( //
                    mountPoint, //
                    LocalSystem.getDataSpiderHomeDir() + '/' + "home", //
                    mountPointFile, //
                    true, // system mount
                    true, // start up
                    disableToLowerCase);
        }
    }
    
    /**
     * This method and each one below pass their arguments straight to the chosen backend, so lock
     * support, return values and exceptions are exactly the backend's.
     */
    public boolean supportsLock() throws IOException, SQLException {
        return fs.supportsLock();
    }

    public DSFile getFileFor(DSFile parent, String name) throws IOException, SQLException {
        return fs.getFileFor(parent, name);
    }

    public boolean exists(DSFile parent, String name) throws IOException, SQLException {
        return fs.exists(parent, name);
    }

    public List listNames(DSFile dir) throws IOException, SQLException {
        return fs.listNames(dir);
    }

    public List listFiles(DSFile dir) throws IOException, SQLException {
        return fs.listFiles(dir);
    }

    public void createNewFile(DSFile parentDirectory, String name, int mode, String owner, String group) //
    throws IOException, SQLException {
        fs.createNewFile(parentDirectory, name, mode, owner, group);
    }

    public void mkdir(DSFile parentDirectory, String name, int mode, String owner, String group) //
    throws IOException, SQLException {
        fs.mkdir(parentDirectory, name, mode, owner, group);
    }

    public void rm(DSFile sourceParent, DSFile sourceFile, boolean indirect, String deletor) //
    throws IOException, SQLException {
        fs.rm(sourceParent, sourceFile, indirect, deletor);
    }

    public void setLastModified(DSFile targetFile, long modified, String modifier) //
    throws IOException, SQLException {
        fs.setLastModified(targetFile, modified, modifier);
    }

    public void chmod(DSFile targetFile, int mode) throws IOException,SQLException {
        fs.chmod(targetFile, mode);
    }

    public void chown(DSFile targetFile, String owner) throws IOException, SQLException {
        fs.chown(targetFile, owner);
    }

    public void chgrp(DSFile targetFile, String group) throws IOException, SQLException {
        fs.chgrp(targetFile, group);
    }

    public Lock flock(DSFile targetFile, String lockOwner) throws IOException, SQLException {
        return fs.flock(targetFile, lockOwner);
    }

    public void unlock(DSFile targetFile) throws IOException, SQLException {
        fs.unlock(targetFile);
    }

    /**
     * sourceFileSystem is forwarded as given, without getWrapped being called on it.
     */
    public void cp(DataSpiderFileSystem sourceFileSystem, DSFile sourceParent, DSFile sourceFile, DSFile destParent, String destFileName, boolean preserve, String modifier, String group, int fileMode, int dirMode) //
    throws IOException,SQLException {
        fs.cp(sourceFileSystem, sourceParent, sourceFile, destParent, destFileName, preserve, modifier, group, fileMode, dirMode);
    }

    public boolean mv(DataSpiderFileSystem sourceFileSystem, DSFile sourceParent, DSFile sourceFile, DSFile destParent, String destFileName, boolean preserve, String deletor) //
    throws IOException,SQLException {
        // Returns the backend's result unchanged, including false when the backend reports that
        // the move did not happen.
        return fs.mv(sourceFileSystem, sourceParent, sourceFile, destParent, destFileName, preserve, deletor);
    }

    public InputStream getInputStream(DSFile targetFile) throws IOException, SQLException {
        return fs.getInputStream(targetFile);
    }

    public OutputStream getOutputStream(DSFile targetFile, boolean append, String modifier) //
    throws IOException, SQLException {
        return fs.getOutputStream(targetFile, append, modifier);
    }

    /**
     * Returns the backend chosen in the constructor, not this wrapper.
     */
    public DataSpiderFileSystem getWrapped() {
        return fs;
    }
}
