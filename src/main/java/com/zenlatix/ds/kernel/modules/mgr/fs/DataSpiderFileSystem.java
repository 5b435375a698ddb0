package com.zenlatix.ds.kernel.modules.mgr.fs;

import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.Lock;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.List;

/**
 * any file name argument are basename file name.
 */
interface DataSpiderFileSystem {
    
    /**
     * Reserved inode numbers: 1 for the root, 0 for real files, -1 for virtual files such as a
     * missing user directory.
     */
    static final long ROOT_FILE_INUMBER = 1;
    
    static final long REAL_FILE_INUMBER = 0;
    
    static final long VIRTUAL_FILE_INUMBER = -1;

    /** file copy buffer size */
    static final int COPY_BUFFER_SIZE = 1024 * 4;
    
    /**
     * Callers should check this before calling flock or unlock.
     */
    public boolean supportsLock() throws IOException, SQLException;
    
    // /////////////////////////
    // ///// resolve file //
    // /////////////////////////
    /**
     * virtual file such as missing user directory, returns INUMBER as -1.
     * return null if name does not exist: pwd is removed by other operations when cd is executed simultaneously.
     */
    public DSFile getFileFor(DSFile parent, String name) throws IOException, SQLException;
    
    /**
     * Name is a base name under parent, as for every name argument here.
     */
    public boolean exists(DSFile parent, String name) throws IOException, SQLException;
    
    // /////////////////////////
    // ///// list operations //
    // /////////////////////////
    public List listNames(DSFile dir) throws IOException, SQLException;
    
    public List listFiles(DSFile dir) throws IOException, SQLException;
    
    // /////////////////////////
    // ///// create operations //
    // /////////////////////////
    public void createNewFile(DSFile parentDirectory, String name, int mode, String owner, String group) //
    throws IOException, SQLException;
    
    /**
     * Mode is Unix-style permission bits, e.g. 0700 for a private home directory.
     */
    public void mkdir(DSFile parentDirectory, String name, int mode, String owner, String group) //
    throws IOException, SQLException;
    
    // /////////////////////////
    // ///// modify operations //
    // /////////////////////////
    
    public void rm(DSFile sourceParent, DSFile sourceFile, boolean indirect, String deletor) //
    throws IOException, SQLException;
    
    public void setLastModified(DSFile targetFile, long modified, String modifier) //
    throws IOException, SQLException;

    public void chmod(DSFile targetFile, int mode) throws IOException, SQLException;

    public void chown(DSFile targetFile, String owner) throws IOException, SQLException;

    public void chgrp(DSFile targetFile, String group) throws IOException, SQLException;

    public Lock flock(DSFile targetFile, String lockOwner) throws IOException, SQLException;

    public void unlock(DSFile targetFile) throws IOException, SQLException;

    /**
     * sourceFile may be virtual instance (getFileFor).
     */
    public void cp(DataSpiderFileSystem sourceFileSystem, DSFile sourceParent, DSFile sourceFile, DSFile destParent, String destFileName, boolean preserve, String modifier, String group, int fileMode, int dirMode) //
    throws IOException, SQLException;

    /**
     * @return true if succeeds, false otherwize.
     *         return false if target was moved, and target is already deleted.
     */
    public boolean mv(DataSpiderFileSystem sourceFileSystem, DSFile sourceParent, DSFile sourceFile, DSFile destParent, String destFileName, boolean preserve, String deletor) //
    throws IOException, SQLException;

    public InputStream getInputStream(DSFile targetFile) throws IOException, SQLException;

    public OutputStream getOutputStream(DSFile targetFile, boolean append, String modifier) //
    throws IOException, SQLException;
}
