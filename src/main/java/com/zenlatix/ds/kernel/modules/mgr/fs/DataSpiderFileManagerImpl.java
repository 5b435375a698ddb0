/*
 * Implements the kernel file-manager module. Each public call builds a new Operator, bound to the
 * caller's session and the root file system manager. It resolves the path string against that
 * session, then hands navigation and mount work to the Operator and the MountManager.
 * setModuleContext must run before init, because init builds the MountManager from the stored
 * context. Until init has run, calls that go through createOperator or checkInitialized throw
 * NotInitializedException. The working directory is kept in the session attribute
 * "key.directory.current": cd writes it and createPath reads it, both while holding the session's
 * monitor.
 */
package com.zenlatix.ds.kernel.modules.mgr.fs;

import com.zenlatix.ds.common.auth.DataSpiderSecurityException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.NotInitializedException;
import com.zenlatix.ds.common.io.AlreadyMountedException;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.DataSpiderIOException;
import com.zenlatix.ds.common.io.FileIsNotDirectoryException;
import com.zenlatix.ds.common.io.FileOperation;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.io.MountInfo;
import com.zenlatix.ds.common.io.MountParam;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.Session;
import com.zenlatix.ds.common.kernel.modules.FileManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.regex.Pattern;

public class DataSpiderFileManagerImpl extends FileOperationImpl implements FileManager {
    
    /**
     * Source of the session for every operation; null until setModuleContext is called.
     */
    private ModuleContext context = null;
    
    /**
     * Created by init; checkInitialized treats a null value as not initialized.
     */
    private MountManager mountManager = null;
    
    public void setModuleContext(ModuleContext context) throws Exception {
        this.context = context;
    }
    
    public void init() throws Exception {
        // Uses whatever context is stored at this point, which is null if setModuleContext has not
        // run yet.
        mountManager = new MountManager(context);
    }
    
    public void destroy() throws Exception {}
    
    private void checkInitialized() {
        if (mountManager == null) {
            throw new NotInitializedException("DataSpiderFileManager");
        }
    }
    
    /**
     * Each call returns a new Operator that starts from the root file system manager, so no
     * directory context carries over between public calls.
     */
    protected Operator createOperator() throws DataSpiderSecurityException, IOException, SQLException {
        checkInitialized(); // no one can call this method when this is not initialized.
        return new Operator( //
            context.getSessionRequired("FileOperation"), //
            mountManager.getRootFileSystemManager());
    }
    
    /**
     * Absolute strings are resolved with the user's name only. Relative strings are joined to the
     * session's stored working directory, or to the user's "~" when no cd has stored one yet. An
     * empty string yields that base directory itself. For example, with /home/u stored and "data"
     * given, the result is new FilePath(/home/u, "data").
     */
    protected FilePath createPath(Operator operator, String pathString) throws IOException {
        Session session = operator.getSession();
        String userName = session.getUserName();
        if (FilePath.isAbsolutePath(pathString)) {
            return FilePath.toUserResolvedFilePath(pathString, userName);
        } else {
            FilePath parent = null;
            // Locked on the session so this read cannot interleave with cd updating the attribute.
            synchronized (session) {
                parent = (FilePath) session.getAttribute("key.directory.current");
                if (parent == null) {
                    parent = FilePath.toUserResolvedFilePath("~", userName);
                }
            }
            if (pathString == null || pathString.equals("")) {
                return parent;
            } else {
                return new FilePath(parent, pathString);
            }
        }
    }
    
    /**
     * Unlike most operations here, this does not check initialization; it needs only the session.
     */
    public FileOperation getServerLocalFileOperation() throws DataSpiderSecurityException, IOException {
        return new ServerLocalFileOperation(context.getSessionRequired("FileOperation"));
    }
    
    public String getUserName() throws DataSpiderSecurityException {
        checkInitialized();
        return context.getSessionRequired("FileOperation").getUserName();
    }
    
    /**
     * Changes to the user's home directory, creates it on first use, and records it as the
     * session's working directory.
     */
    public DSFile cd() throws DataSpiderSecurityException, IOException, SQLException {
        Operator operator = createOperator();
        DSFile file;
        Session session = operator.getSession();
        // Lookup, creation and the attribute update all run under the session monitor, so two cd
        // calls on one session cannot both create the home directory or store conflicting working
        // directories.
        synchronized (session) {
            String userName = session.getUserName();
            FilePath path = FilePath.toUserResolvedFilePath("~", userName);
            try {
                operator.changeContextTo(path);
            } catch (FileNotFoundException e) {
                // 1. home directory must be owned by primary group
                FileSystemManager homeMgr = mountManager.getHomeFileSystemManager();
                DataSpiderFileSystem homeFileSystem = homeMgr.getFileSystem();
                String userGroup = session.getDSUser().getPrimaryGroup();
                // Creates the missing home with mode 0700, owned by the user and the user's
                // primary group. The call goes directly to the home file system rather than
                // through the Operator.
                homeFileSystem.mkdir(homeMgr.getFile(), userName, 0700, userName, userGroup);
                
                // 2. change context
                operator = createOperator();
                operator.changeContextTo(path);
            }
            
            file = operator.getCurrentFile();
            // TODO need read or execute access ?
            if (!file.isDirectory()) {
                throw new FileIsNotDirectoryException(file.getAbsolutePath());
            }
            session.setAttribute("key.directory.current", file.getAbsoluteFilePath());
        }
        return file;
    }
    
    /**
     * Resolves pathString and picks the matching entry in its parent. Only if that entry is a
     * directory the caller may execute does it become the stored working directory.
     */
    public DSFile cd(String pathString) throws DataSpiderSecurityException, IOException, SQLException {
        Operator operator = createOperator();
        DSFile file;
        Session session = operator.getSession();
        synchronized (session) {
            FilePath path = createPath(operator, pathString);
            file = null;
            // The root has no parent or name to look up, so the Operator's starting file is used,
            // and no directory or execute check is made.
            if (path.isRootDirectory()) {
                // '/' does not have next segment
                file = operator.getCurrentFile();
            } else {
                operator.changeContextTo(path.getParentPath());
                
                // The last segment is used as a name pattern. The first entry in listNames order
                // that isAbsoluteName accepts and that the pattern fully matches is chosen.
                Pattern namePattern = createPattern(path.getName());
                for (Iterator i = operator.listNames().iterator(); i.hasNext();) {
                    String name = (String) i.next();
                    if (FilePath.isAbsoluteName(name) && namePattern.matcher(name).matches()) {
                        operator.changeContextTo(name);
                        file = operator.getCurrentFile();
                        break;
                    }
                }
                // With no pattern match the literal name is tried, so a missing entry surfaces as
                // whatever changeContextTo throws.
                if (file == null) {
                    // no match found
                    operator.changeContextTo(path.getName());
                    file = operator.getCurrentFile();
                }
                if (!file.isDirectory()) {
                    throw new FileIsNotDirectoryException(file.getAbsolutePath());
                }
                // The target directory needs execute permission before it can become the working
                // directory.
                operator.checkExecute(file);
            }
            session.setAttribute("key.directory.current", file.getAbsoluteFilePath());
        }
        return file;
    }
    
    /**
     * Walks a fresh Operator to the stored directory, so the returned file reflects the path's
     * current state rather than a cached DSFile.
     */
    public DSFile pwd() throws DataSpiderSecurityException, IOException, SQLException {
        Operator operator = createOperator();
        Session session = operator.getSession();
        synchronized (session) {
            FilePath path = createPath(operator, ".");
            operator.changeContextTo(path);
        }
        return operator.getCurrentFile();
    }
    
    public MountInfo[] getMountInfo() throws DataSpiderSecurityException, IOException, SQLException {
        return mountManager.getMountInfo();
    }
    
    /**
     * A path the MountManager already has is rejected before anything is created. Otherwise the
     * mount-point directory is made in the parent if it is missing, and param is then mounted on
     * it.
     */
    public void mount(String pathString, MountParam param) throws DataSpiderSecurityException, IOException, SQLException {
        Assert.notNull(param, "MountParam");
        Operator operator = createOperator();
        FilePath path = createPath(operator, pathString);
        
        if (mountManager.exists(path)) {
            throw new AlreadyMountedException(pathString);
        }
        operator.changeContextTo(path.getParentPath());
        if (!operator.exists(path.getName())) {
            operator.mkdir(path.getName());
        }
        operator.changeContextTo(path.getName());
        operator.mount(param);
    }
    
    public void unmount(String pathString) throws GeneralSecurityException, IOException, SQLException {
        unmount(pathString, false);
    }
    
    /**
     * System mounts are refused. Otherwise the unmount is issued from the parent directory with
     * the last segment as the name, and cleanup is passed through unchanged.
     */
    public void unmount(String pathString, boolean cleanup) throws GeneralSecurityException, IOException, SQLException {
        Operator operator = createOperator();
        FilePath path = createPath(operator, pathString);
        if (mountManager.isSystemMount(path)) {
            throw new DataSpiderIOException(pathString + " is system mount.");
        }
        operator.changeContextTo(path.getParentPath());
        operator.unmount(path.getName(), cleanup);
    }
    
    /**
     * Uses two Operators. oldOperator stays in the source parent while newOperator walks to the
     * destination, creating that directory if needed. The destination Operator then moves the
     * mount named by the last old segment.
     */
    public void changeMountPoint(String oldPathString, String newPathString) //
    throws GeneralSecurityException, IOException, SQLException {
        Operator oldOperator = createOperator();
        FilePath oldPath = createPath(oldOperator, oldPathString);
        if (mountManager.isSystemMount(oldPath)) {
            throw new DataSpiderIOException(oldPathString + " is system mount.");
        }
        oldOperator.changeContextTo(oldPath.getParentPath());
        
        Operator newOperator = createOperator();
        FilePath newPath = createPath(newOperator, newPathString);
        // Checked only after the source checks and the walk to the source parent; nothing has been
        // created at this point, so a failure here leaves no trace.
        if (mountManager.exists(newPath)) {
            throw new AlreadyMountedException(newPathString);
        }
        newOperator.changeContextTo(newPath.getParentPath());
        if (!newOperator.exists(newPath.getName())) {
            newOperator.mkdir(newPath.getName());
        }
        newOperator.changeContextTo(newPath.getName());
        newOperator.changeMountPoint(oldOperator, oldPath.getName());
    }
}
