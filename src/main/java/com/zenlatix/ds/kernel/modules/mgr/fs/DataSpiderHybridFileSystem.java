/*
 * Picks one backing file system when constructed and then passes every file operation to it
 * unchanged. If the database manager reports itself available, files live in a database-backed
 * file system; otherwise they live on local disk under the DataSpider home directory. The choice
 * is made once and kept for the object's lifetime, so callers see a single file system interface
 * whatever the storage.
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

public class DataSpiderHybridFileSystem implements DataSpiderFileSystem,
        DataSpiderFileSystemWrapper {
    /**
     * The one backend chosen in the constructor; being final, it is never swapped, even if
     * database availability changes later.
     */
    private final DataSpiderFileSystem fs;

    public DataSpiderHybridFileSystem(FilePath mountPoint,
            DSFile mountPointFile, boolean disableToLowerCase,
            DataSpiderDatabaseManager dbMgr) throws IOException, SQLException {
        // Availability is checked only here, so a manager that becomes available after
        // construction does not switch this instance to the database.
        if (dbMgr.isAvailable()) {
            // The mount point file's name is upper-cased for the database backend, so a mount file
            // named "data" becomes "DATA"; disableToLowerCase is not passed on in this branch.
            this.fs = new DataSpiderDatabaseFileSystem(mountPoint,
                    mountPointFile.getName().toUpperCase(), true, dbMgr);
        } else {
            // The local root is the home directory plus '/' plus the mount file name, so a home of
            // "/opt/ds" and a name of "data" give "/opt/ds/data".
            this.fs = new DataSpiderLocalFileSystem(mountPoint,
                    LocalSystem.getDataSpiderHomeDir() + '/'
                            + mountPointFile.getName(), mountPointFile, true,
                    true, disableToLowerCase);
        }
    }

    /**
     * The answer comes from whichever backend was chosen, so callers should check it before
     * relying on flock and unlock.
     */
    public boolean supportsLock() throws IOException, SQLException {
        return fs.supportsLock();
    }

    public DSFile getFileFor(DSFile parent, String name) throws IOException,
            SQLException {
        return fs.getFileFor(parent, name);
    }

    public boolean exists(DSFile parent, String name) throws IOException,
            SQLException {
        return fs.exists(parent, name);
    }

    public List listNames(DSFile dir) throws IOException, SQLException {
        return fs.listNames(dir);
    }

    public List listFiles(DSFile dir) throws IOException, SQLException {
        return fs.listFiles(dir);
    }

    public void createNewFile(DSFile parentDirectory, String name, int mode,
            String owner, String group) throws IOException, SQLException {
        fs.createNewFile(parentDirectory, name, mode, owner, group);
    }

    public void mkdir(DSFile parentDirectory, String name, int mode,
            String owner, String group) throws IOException, SQLException {
        fs.mkdir(parentDirectory, name, mode, owner, group);
    }

    public void rm(DSFile sourceParent, DSFile sourceFile, boolean indirect,
            String deletor) throws IOException, SQLException {
        fs.rm(sourceParent, sourceFile, indirect, deletor);
    }

    public void setLastModified(DSFile targetFile, long modified,
            String modifier) throws IOException, SQLException {
        fs.setLastModified(targetFile, modified, modifier);
    }

    public void chmod(DSFile targetFile, int mode) throws IOException,
            SQLException {
        fs.chmod(targetFile, mode);
    }

    public void chown(DSFile targetFile, String owner) throws IOException,
            SQLException {
        fs.chown(targetFile, owner);
    }

    public void chgrp(DSFile targetFile, String group) throws IOException,
            SQLException {
        fs.chgrp(targetFile, group);
    }

    public Lock flock(DSFile targetFile, String lockOwner) throws IOException,
            SQLException {
        return fs.flock(targetFile, lockOwner);
    }

    public void unlock(DSFile targetFile) throws IOException, SQLException {
        fs.unlock(targetFile);
    }

    /**
     * sourceFileSystem is handed through as given and may differ from this object's backend; any
     * copying between different file systems is left to the backend.
     */
    public void cp(DataSpiderFileSystem sourceFileSystem, DSFile sourceParent,
            DSFile sourceFile, DSFile destParent, String destFileName,
            boolean preserve, String creator, String group, int fileMode,
            int dirMode) throws IOException, SQLException {
        fs.cp(sourceFileSystem, sourceParent, sourceFile, destParent,
                destFileName, preserve, creator, group, fileMode, dirMode);
    }

    /**
     * Returns the backend's result without change, so its meaning is the same as the chosen
     * backend's mv.
     */
    public boolean mv(DataSpiderFileSystem sourceFileSystem,
            DSFile sourceParent, DSFile sourceFile, DSFile destParent,
            String destFileName, boolean preserve, String deletor)
            throws IOException, SQLException {
        return fs.mv(sourceFileSystem, sourceParent, sourceFile, destParent,
                destFileName, preserve, deletor);
    }

    public InputStream getInputStream(DSFile targetFile) throws IOException,
            SQLException {
        return fs.getInputStream(targetFile);
    }

    public OutputStream getOutputStream(DSFile targetFile, boolean append,
            String modifier) throws IOException, SQLException {
        return fs.getOutputStream(targetFile, append, modifier);
    }

    /**
     * Exposes the chosen backend so callers can reach the database or local implementation
     * directly rather than through this wrapper.
     */
    public DataSpiderFileSystem getWrapped() {
        return fs;
    }
}
