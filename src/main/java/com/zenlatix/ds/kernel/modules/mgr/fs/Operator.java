/*
 * Runs file-system commands for one session against a current position made of a file-system
 * manager, its mount table and a current and parent file, checking the session user's permissions
 * before each change. Callers first move the position with changeContextTo, one path element at a
 * time, and then call an operation that acts on currentFile or on a name relative to it. At every
 * step, entries of the current mount table that are themselves managers take precedence over real
 * files of the same name. Copy, move and mount changes take a second Operator as the source
 * position. All permission decisions go through the canRead, canWrite, canExecute and isOwner
 * checks at the end, where root passes every check.
 */
package com.zenlatix.ds.kernel.modules.mgr.fs;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.auth.DataSpiderSecurityException;
import com.zenlatix.ds.common.auth.ProhibitedOperationException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.io.AlreadyMountedException;
import com.zenlatix.ds.common.io.CopyOption;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.FileExistsException;
import com.zenlatix.ds.common.io.FileIsDirectoryException;
import com.zenlatix.ds.common.io.FileIsLockedException;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.io.FilePermission;
import com.zenlatix.ds.common.io.InvalidDestinationFileException;
import com.zenlatix.ds.common.io.InvalidLockException;
import com.zenlatix.ds.common.io.Lock;
import com.zenlatix.ds.common.io.MountParam;
import com.zenlatix.ds.common.io.MountPointIncludedException;
import com.zenlatix.ds.common.io.MoveOption;
import com.zenlatix.ds.common.io.NoSuchMountPointException;
import com.zenlatix.ds.common.io.RemoveOption;
import com.zenlatix.ds.common.kernel.Session;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * セッションのカレントコンテキスト（マウントポイントとファイル）に対して
 * 権限チェックを行いながらファイル操作を実行します。
 */
class Operator {
  
  /**
   * The session supplies the acting DSUser and user name for every permission check and for
   * ownership of newly created files.
   */
  private final Session session;
  /**
   * This manager serves real files at the current position, and it changes only when a context
   * step lands on a mounted manager.
   */
  private FileSystemManager currentFileSystemManager;
  /**
   * This holds the mount table that was searched on the last context step, before currentMount
   * moved to that step's entry.
   */
  private Mountable mountParent;
  /**
   * This is the mount-table node for the current position, or null once a path step leaves the
   * mounted tree; while it is null, mount lookups return null and only real files are considered.
   */
  private Mountable currentMount;
  /**
   * This is null at the starting position, and listFiles and rm treat that case separately.
   */
  private DSFile parentFile;
  private DSFile currentFile;
  
  /**
   * The Operator starts at the manager's root: the manager is both the file system and the top of
   * the mount table, so hasMountPoint is initially true.
   */
  Operator(Session session, FileSystemManager fsManager)
  throws IOException, SQLException {
  
    Assert.notNull(session, "Session");
    Assert.notNull(fsManager, "FileSystemManager");
    
    this.session = session;
    this.currentFileSystemManager = fsManager;
    this.mountParent = null;
    this.currentMount = fsManager;
    this.parentFile = null;
    this.currentFile = fsManager.getFile();
  }
  
  /**
   * The constructor sets the root position first, and then the four position fields are copied
   * over, so the clone shares the same Mountable and DSFile references while moving on
   * independently.
   */
  Operator cloneOperator()
  throws IOException, SQLException {
    
    Operator cloned = new Operator(this.session, this.currentFileSystemManager);
    cloned.mountParent = this.mountParent;
    cloned.currentMount = this.currentMount;
    cloned.parentFile = this.parentFile;
    cloned.currentFile = this.currentFile;
    return cloned;
  }
  
  private boolean hasMountPoint() {
    return (this.currentMount != null);
  }
  
  Session getSession() {
    return this.session;
  }
  
  DSFile getCurrentParentFile() {
    return this.parentFile;
  }
  
  DSFile getCurrentFile() {
    return this.currentFile;
  }
  
  FileSystemManager getCurrentFileSystemManager() {
    return this.currentFileSystemManager;
  }
  
  Mountable getCurrentMount() {
    return this.currentMount;
  }
  
  /**
   * This returns the mounted entry registered under path at the current position, which may or may
   * not be a manager, or null if there is no mount node.
   */
  private Mountable getMountEntryFor(String path) {
    if (this.currentMount == null) {
      return null;
    } else {
      return this.currentMount.getEntryFor(path);
    }
  }
  
  /**
   * 引数のcontextNameで指定されたコンテキストへ変更します。
   *
   * @param contextName コンテキスト名
   * @exception DataSpiderSecurityException 権限が無く、このメソッドが実行できない場合
   * @exception IOException IO発生時
   */
  void changeContextTo(String contextName)
  throws DataSpiderSecurityException, IOException, SQLException {
    
    // Execute permission on the directory being left is required before every step, just as it is
    // for Unix directory traversal.
    Assert.notNullNorBlank(contextName, "Context Name");

    // 現在のファイル（ディレクトリ）に対して実行権が無い場合に例外が発生する
    this.checkExecute(this.currentFile);

    if (this.currentMount != null) {
      // The read of the mount entry and the reassignment of mountParent are done while holding the
      // node's lock, so that both fields come from the same node.
      synchronized (this.currentMount) {
        this.mountParent = this.currentMount;
        this.currentMount = this.currentMount.getEntryFor(contextName);
      }
      // When the step enters a mount point, the position switches to the mounted manager and to
      // its root file, and the real directory under the mount point is never resolved.
      if ((this.currentMount != null) && (this.currentMount.isManager())) {
        this.currentFileSystemManager = (FileSystemManager)this.currentMount;
        this.parentFile = this.currentFile;
        this.currentFile = this.currentFileSystemManager.getFile();
        return;
      }
    }
    // This is reached both for plain directories and when getEntryFor returned null, in which case
    // currentMount stays null for all later steps.
    this.parentFile = this.currentFile;
    this.currentFile = this.currentFileSystemManager.getFileFor(this.parentFile, contextName);
  }
  
  /**
   * 引数のfilePathで指定されたコンテキストへ変更します。
   *
   * @param filePath コンテキストのパス
   * @exception DataSpiderSecurityException 権限が無く、このメソッドが実行できない場合
   * @exception IOException IO発生時
   */
  void changeContextTo(FilePath filePath)
  throws DataSpiderSecurityException, IOException, SQLException {
    
    // A null path leaves the position unchanged. Otherwise each element is applied in order, and
    // each one is checked for execute on the directory it leaves.
    if (filePath == null) {
      return;
    }
    for (Iterator it = filePath.list().iterator(); it.hasNext();) {
      this.changeContextTo((String)it.next());
    }
  }
  
  /**
   * The caller needs write permission on the directory being mounted over, and that directory must
   * not already be a mount point.
   */
  void mount(MountParam param)
  throws DataSpiderSecurityException, IOException, SQLException {
    
    this.checkWrite(this.currentFile);
    
    if (this.currentFile.isMountPoint()) {
      throw new AlreadyMountedException(this.currentFile.getAbsolutePath());
    }
    
    DSUser user = this.session.getDSUser();
    // Fields not supplied in the parameters are filled from the session user: owner name, primary
    // group, and umask when it is -1.
    if (param.getOwner() == null) {
      param.setOwner(user.getName());
    }
    if (param.getGroup() == null) {
      param.setGroup(user.getPrimaryGroup());
    }
    if (param.getUmask() == -1) {
      param.setUmask(user.getUmask());
    }
    this.currentFileSystemManager.mount(this.currentFile, param);
  }
  
  /**
   * Unmounting needs write permission on the current directory and ownership of the mounted
   * manager's root file; path must name a manager entry in the current mount node.
   */
  void unmount(String path, boolean recursive)
  throws DataSpiderSecurityException, IOException, SQLException {
    
    this.checkWrite(this.currentFile);

    Mountable currentEntry = this.currentMount;
    if (currentEntry == null) {
      throw new NoSuchMountPointException(this.currentFile.getAbsolutePathFor(path));
    } else {
      Mountable entry = currentEntry.getEntryFor(path);
      if ((entry == null) || (!entry.isManager())) {
        throw new NoSuchMountPointException(this.currentFile.getAbsolutePathFor(path));
      } else {
        FileSystemManager fsm = (FileSystemManager)entry;
        this.checkOwner(fsm.getFile());
        this.currentFileSystemManager.unmount(this.currentFile, path, recursive);
      }
    }
  }
  
  /**
   * This moves the mount found at path under orgOperator's position onto this Operator's current
   * file. It needs write permission on both positions and ownership of both the destination file
   * and the mounted root.
   */
  void changeMountPoint(Operator orgOperator, String path)
  throws DataSpiderSecurityException, IOException, SQLException {
    
    this.checkWrite(this.currentFile);
    this.checkWrite(orgOperator.getCurrentFile());

    if (orgOperator.getCurrentMount() == null) {
      throw new NoSuchMountPointException(this.currentFile.getAbsolutePath());
    }

    Mountable entry = orgOperator.getCurrentMount().getEntryFor(path);
    if ((entry == null) || (!entry.isManager())) {
      throw new NoSuchMountPointException(orgOperator.getCurrentFile().getAbsolutePath());
    }
    this.checkOwner(this.currentFile);
    FileSystemManager orgFsm = (FileSystemManager)entry;
    this.checkOwner(orgFsm.getFile());
    this.currentFileSystemManager.changeMountPoint(
      orgOperator.getCurrentFileSystemManager(),
      orgOperator.getCurrentFile(),
      path,
      this.currentFile);
  }
  
  /**
   * A mounted manager under path is returned as that manager's root file; anything else is
   * resolved by the current manager relative to currentFile.
   */
  DSFile getFileFor(String path)
  throws IOException, SQLException {
    
    Mountable entry = this.getMountEntryFor(path);
    if ((entry != null) && (entry.isManager())) {
      return ((FileSystemManager)entry).getFile();
    } else {
      return this.currentFileSystemManager.getFileFor(this.currentFile, path);
    }
  }
  
  /**
   * A mounted manager under path counts as existing whether or not a real file lies beneath it.
   */
  boolean exists(String path)
  throws IOException, SQLException {
    
    Mountable entry = this.getMountEntryFor(path);
    if ((entry != null) && (entry.isManager())) {
      return true;
    } else {
      return this.currentFileSystemManager.exists(this.currentFile, path);
    }
  }
  
  /**
   * Mount points always report as directories.
   */
  boolean isDirectory(String path)
  throws IOException, SQLException {
    
    Mountable entry = this.getMountEntryFor(path);
    if ((entry != null) && (entry.isManager())) {
      return true;
    } else {
      return this.currentFileSystemManager.getFileFor(this.currentFile, path).isDirectory();
    }
  }
  
  /**
   * For a non-directory, the result is just its own name.
   */
  List listNames()
  throws DataSpiderSecurityException, IOException, SQLException {
    
    this.checkRead(this.currentFile);
    
    if (! this.currentFile.isDirectory()) {
      List result = new ArrayList();
      result.add(this.currentFile.getName());
      return result;
    } else {
      List realFileList = this.currentFileSystemManager.listNames(this.currentFile);
      // The entries "." and ".." are added to the list from the manager, which is then changed in
      // place.
      realFileList.add(".");
      realFileList.add("..");
      if (this.currentMount == null) {
        return realFileList;
      }
      Set keySet = this.currentMount.keySet();
      if (keySet == null) {
        return realFileList;
      }
      // The names are merged through a set, so a mount name that matches a real name appears once;
      // the returned order is not defined.
      Set result = new HashSet();
      for (Iterator it = realFileList.iterator(); it.hasNext();) {
        result.add(it.next());
      }
      for (Iterator it = keySet.iterator(); it.hasNext();) {
        String entryName = (String)it.next();
        Mountable entry = this.currentMount.getEntryFor(entryName);
        if ((entry == null) || (! entry.isManager())) {
          continue;
        }
        result.add(entryName);
      }
      return new ArrayList(result);
    }
  }
  
  List listFiles()
  throws DataSpiderSecurityException, IOException, SQLException {
    
    // For a plain file, read permission is checked on its parent directory rather than on the file
    // itself, and no check is made at the root where parentFile is null.
    if (! this.currentFile.isDirectory()) {
      if (this.parentFile != null) {
        this.checkRead(this.parentFile);
      }
      List result = new ArrayList();
      result.add(this.currentFile);
      return result;
    } else {
      this.checkRead(this.currentFile);
      List realFileList = this.currentFileSystemManager.listFiles(this.currentFile);
      if (this.parentFile != null) {
        // The ".." entry is derived from parentFile when there is one; at the root it comes from
        // currentFile itself.
        realFileList.add(this.parentFile.toParentDirectory(this.currentFile.getName()));
      } else {
        realFileList.add(this.currentFile.toParentDirectory(null));
      }
      realFileList.add(this.currentFile.toCurrentDirectory());
      if (this.currentMount == null) {
        return realFileList;
      }
      Set keySet = this.currentMount.keySet();
      if (keySet == null) {
        return realFileList;
      }
      // The map is keyed by name, so a mounted manager's root file replaces any real file or
      // special entry of the same name.
      Map result = new HashMap();
      for (Iterator it = realFileList.iterator(); it.hasNext();) {
        DSFile file = (DSFile)it.next();
        result.put(file.getName(), file);
      }
      for (Iterator it = keySet.iterator(); it.hasNext();) {
        String entryName = (String)it.next();
        Mountable entry = this.currentMount.getEntryFor(entryName);
        if (! entry.isManager()) {
          continue;
        }
        FileSystemManager fsm = (FileSystemManager)entry;
        result.put(entryName, fsm.getFile());
      }
      return new ArrayList(result.values());
    }
  }
  
  /**
   * The order of checks is: mount name clash, name validity, write permission on the directory,
   * and an existing real file. Any of these raises an exception before the manager creates the
   * file owned by the session user.
   */
  boolean createNewFile(String path)
  throws DataSpiderSecurityException, IOException, SQLException {
    
    Mountable entry = this.getMountEntryFor(path);
    if ((entry != null) && (entry.isManager())) {
      throw new FileExistsException(((FileSystemManager)entry).getFile().getAbsolutePath());
    } else {
      FilePath.checkValidFileName(path);
      this.checkWrite(this.currentFile);
      if (this.currentFileSystemManager.exists(this.currentFile, path)) {
        throw new FileExistsException(this.currentFile.getAbsolutePathFor(path));
      }
      return this.currentFileSystemManager.createNewFile(this.currentFile, path, this.session.getDSUser());
    }
  }
  
  /**
   * This uses the same guard order as createNewFile, and then creates a directory owned by the
   * session user.
   */
  void mkdir(String path)
  throws DataSpiderSecurityException, IOException, SQLException {
    
    Mountable entry = this.getMountEntryFor(path);
    if ((entry != null) && (entry.isManager())) {
      throw new FileExistsException(((FileSystemManager)entry).getFile().getAbsolutePath());
    } else {
      FilePath.checkValidFileName(path);
      this.checkWrite(this.currentFile);
      if (this.currentFileSystemManager.exists(this.currentFile, path)) {
        throw new FileExistsException(this.currentFile.getAbsolutePathFor(path));
      }
      this.currentFileSystemManager.mkdir(this.currentFile, path, this.session.getDSUser());
    }
  }
  
  /**
   * A mount point cannot be removed. A directory needs the recursive option, and it is refused
   * while the position still has a mount node, which includes the root position right after
   * construction.
   */
  void rm(RemoveOption option)
  throws DataSpiderSecurityException, IOException, SQLException {
    
    if (this.currentFile.isMountPoint()) {
      throw new MountPointIncludedException(this.currentFile.getAbsolutePath());
    }
    if ((! option.isRecursive()) && (this.currentFile.isDirectory())) {
      throw new FileIsDirectoryException(this.currentFile.getAbsolutePath());
    }
    if ((this.currentFile.isDirectory()) && (this.hasMountPoint())) {
      throw new MountPointIncludedException(this.currentFile.getAbsolutePath());
    }
    this.removeFiles(parentFile, currentFile, option, this.session.getUserName());
  }

  /**
   * The tree is removed depth-first: every child is checked and removed before the manager removes
   * the directory itself. A failure part way through leaves the children already removed gone.
   */
  private void removeFiles(DSFile parent, DSFile file, RemoveOption option, String userName)
  throws DataSpiderSecurityException, IOException, SQLException {
    
    // ロックされている場合は例外となる
    this.checkLock(file);

    try {
      // If write permission is denied, the owner (or root) can still remove the file when they can
      // read it; anyone else gets the original exception back.
      this.checkWrite(file);
    } catch (ProhibitedOperationException e) {
      if (isOwner(file)) {
        this.checkRead(file);
      } else {
        throw e;
      }
    }

    if (file.isDirectory()) {
      List childFileList = this.currentFileSystemManager.listFiles(file);
      for (Iterator it = childFileList.iterator(); it.hasNext();) {
        DSFile childFile = (DSFile)it.next();
        // Children whose names fail FilePath.isAbsoluteName are skipped and are not removed
        // through this recursion.
        if (! FilePath.isAbsoluteName(childFile.getName())) continue;
        this.removeFiles(file, childFile, option, userName);
      }
    }
    this.currentFileSystemManager.rm(parent, file, option.isIndirect(), userName);
  }
  
  /**
   * On a mount point this updates the mounted root's modification time. For an existing real file
   * it updates that file's time after a write check. If the name is missing, a new file is created
   * instead, which needs write permission on the current directory and a valid name.
   */
  void touch(String path)
  throws DataSpiderSecurityException, IOException, SQLException {
    
    Mountable entry = this.getMountEntryFor(path);
    if ((entry != null) && (entry.isManager())) {
      FileSystemManager fsm = (FileSystemManager)entry;
      DSFile file = fsm.getFile();
      this.checkWrite(file);
      fsm.setLastModified(file, System.currentTimeMillis(), this.session.getUserName());
    } else {
      DSFile file = null;
      try {
        file = this.currentFileSystemManager.getFileFor(this.currentFile, path);
        this.checkWrite(file);
        this.currentFileSystemManager.setLastModified(file, System.currentTimeMillis(), this.session.getUserName());
      } catch (FileNotFoundException e) {
        this.checkWrite(this.currentFile);
        FilePath.checkValidFileName(path);
        this.currentFileSystemManager.createNewFile(this.currentFile, path, this.session.getDSUser());
      }
    }
  }
  
  void setLastModified(long millis)
  throws DataSpiderSecurityException, IOException, SQLException {
    
    this.checkWrite(this.currentFile);
    this.currentFileSystemManager.setLastModified(this.currentFile, millis, this.session.getUserName());
  }
  
  /**
   * Only the owner or root can change the mode.
   */
  void chmod(int mode)
  throws DataSpiderSecurityException, IOException, SQLException {
    
    this.checkOwner(this.currentFile);
    this.currentFileSystemManager.chmod(this.currentFile, mode);
  }
  
  /**
   * Only root can change the owner.
   */
  void chown(String owner)
  throws DataSpiderSecurityException, IOException, SQLException {
    
    this.checkChangeOwner();
    this.currentFileSystemManager.chown(this.currentFile, owner);
  }
  
  void chgrp(String group)
  throws DataSpiderSecurityException, IOException, SQLException {
    
    this.checkChangeGroup(this.currentFile, group);
    this.currentFileSystemManager.chgrp(this.currentFile, group);
  }
  
  boolean supportsLock()
  throws DataSpiderSecurityException, IOException, SQLException {

    return this.currentFileSystemManager.supportsLock();
  }
  
  /**
   * Locking needs write permission and fails with FileIsLockedException if the file already holds
   * any lock.
   */
  Lock flock()
  throws DataSpiderSecurityException, IOException, SQLException {
    
    this.checkWrite(this.currentFile);
    this.checkLock(this.currentFile);
    return this.currentFileSystemManager.flock(this.currentFile, this.session.getUserName());
  }
  
  /**
   * No permission check is made here; the only condition is that the given lock equals the one
   * held. When nothing is locked, the method returns null without raising an error.
   */
  Lock unlock(Lock lock)
  throws DataSpiderSecurityException, IOException, SQLException {
    
    if (lock == null) {
      throw new InvalidLockException("null");
    }
    Lock currentLock = this.currentFile.getLock();
    if (currentLock == null) {
      return null;
    }
    if (! currentLock.equals(lock)) {
      throw new InvalidLockException(lock);
    }
    this.currentFileSystemManager.unlock(this.currentFile);
    return currentLock;
  }

  /**
   * This form takes no lock token, so ownership of the file is required instead. It returns the
   * removed lock, or null when the file was not locked.
   */
  Lock unlock()
  throws DataSpiderSecurityException, IOException, SQLException {
    
    Lock currentLock = this.currentFile.getLock();
    if (currentLock == null) {
      return null;
    }
    this.checkOwner(this.currentFile);
    this.currentFileSystemManager.unlock(this.currentFile);
    return currentLock;
  }
  
  void cp(Operator orgOperator, String path, CopyOption option)
  throws DataSpiderSecurityException, IOException, SQLException {
    
    this.copyOrMove(
      false,
      orgOperator,
      path,
      option.isRecursive(),
      option.isOverwrite(),
      option.isForce(),
      option.isPreserve());
  }
  
  /**
   * A move is always recursive, and metadata is preserved unless the option asks not to preserve
   * it.
   */
  void mv(Operator orgOperator, String path, MoveOption option)
  throws DataSpiderSecurityException, IOException, SQLException {
    
    this.copyOrMove(
      true,
      orgOperator,
      path,
      true,
      option.isOverwrite(),
      option.isForce(),
      ! option.isNotPreserve());
  }

  /**
   * This copies or moves orgOperator's current file to a destination that is worked out from
   * toPath relative to this Operator's position.
   */
  private void copyOrMove(
    final boolean move,
    Operator orgOperator,
    String toPath,
    boolean recursive,
    boolean isOverwrite,
    boolean force,
    boolean isPreserve)
  throws DataSpiderSecurityException, IOException, SQLException {
 
    FileSystemManager orgFsm = orgOperator.getCurrentFileSystemManager();
    DSFile orgParentFile = orgOperator.getCurrentParentFile();
    DSFile orgCurrentFile = orgOperator.getCurrentFile();
    // A source directory requires the recursive flag, and it is refused if the source position
    // still has a mount node.
    if (orgCurrentFile.isDirectory()) {
      if (! recursive) {
        throw new FileIsDirectoryException(orgCurrentFile.getAbsolutePath());
      }
      if (orgOperator.hasMountPoint()) {
        throw new MountPointIncludedException(orgCurrentFile.getAbsolutePath());
      }
    }
    // The whole source tree must be readable, and every directory in it must also be executable.
    // Locks on source files are not checked here.
    this.checkReadAll(orgFsm, orgCurrentFile, false);
    FileSystemManager toFsm = this.currentFileSystemManager;
    Mountable toMount = this.currentMount;
    DSFile toParentFile = null;
    DSFile toCurrentFile = null;
    String toName = null;
    // When the destination is the root directory itself, the source is placed directly in the root
    // and keeps its own name.
    if ((this.currentFile.isRootDirectory()) && (toPath.equals("/"))) {
      toParentFile = this.currentFile;
      toName = orgCurrentFile.getName();
    } else {
      FilePath.checkValidFileName(toPath);
      toMount = this.getMountEntryFor(toPath);
      // When toPath names a mount point, the destination switches to that mounted manager, and the
      // source is placed in the mount's root under its own name.
      if ((toMount != null) && (toMount.isManager())) {
        toFsm = (FileSystemManager)toMount;
        toParentFile = toFsm.getFile();
        toName = orgCurrentFile.getName();
      } else {
        try {
          DSFile toFile = toFsm.getFileFor(this.currentFile, toPath);
          // If toPath is an existing file, it is replaced only when overwrite is set. If it is a
          // directory, the source goes inside it. For example, copying /a/x.txt with toPath "y"
          // from /b gives /b/y/x.txt when y is a directory, and /b/y when y is missing.
          if (! toFile.isDirectory()) {
            if (isOverwrite) {
              toParentFile = this.currentFile;
              toName = toPath;
            } else {
              throw new FileExistsException(toFile.getAbsolutePath());
            }
          } else {
            toParentFile = toFile;
            toName = orgCurrentFile.getName();
          }
        } catch (FileNotFoundException e) {
          toParentFile = this.currentFile;
          toName = toPath;
        }
      }
    }

    // The final name must not clash with a mount point in the destination's mount node.
    if (toMount != null) {
      Mountable entry = toMount.getEntryFor(toName);
      if ((entry != null) && (entry.isManager())) {
        throw new FileExistsException(((FileSystemManager)entry).getFile().getAbsolutePathFor(toName));
      }
    }
      
    try {
      // An existing destination is accepted only when overwrite is set and both the source and the
      // existing target are plain files; a missing destination leaves toCurrentFile null.
      toCurrentFile = toFsm.getFileFor(toParentFile, toName);
      if ((! isOverwrite) || orgCurrentFile.isDirectory() || (toCurrentFile.isDirectory())) {
        throw new FileExistsException(toCurrentFile.getAbsolutePath());
      }
      if (orgCurrentFile.isDirectory()) {
        throw new FileIsDirectoryException(orgCurrentFile.getAbsolutePath());
      }
    } catch (FileNotFoundException e) {
    }

    FilePath toFilePath = toParentFile.getAbsoluteFilePathFor(toName);
    // Copying or moving a file onto its own absolute path is refused.
    if (orgCurrentFile.getAbsolutePath().equals(toFilePath.getAbsolutePath())) {
      throw new InvalidDestinationFileException(toFilePath.getAbsolutePath());
    }
    
    this.checkWrite(toParentFile);
    // The existing target needs its own write check unless force is set and the user owns it (or
    // is root).
    if ((toCurrentFile != null) && ((! force) || (! this.isOwner(toCurrentFile)))) {
      this.checkWrite(toCurrentFile);
    }
    if (move) {
      // If the manager cannot move the file directly (mv returns false), the move becomes a copy
      // followed by a recursive removal through orgOperator. That removal runs the rm checks again
      // and passes on the force flag.
      if (! toFsm.mv(orgFsm, orgParentFile, orgCurrentFile, toParentFile, toName, isPreserve, this.session.getDSUser())) {
        toFsm.cp(orgFsm, orgParentFile, orgCurrentFile, toParentFile, toName, isPreserve, this.session.getDSUser());
        RemoveOption rmOption = new RemoveOption(RemoveOption.RECURSIVE);
        rmOption.setForce(force);
        orgOperator.rm(rmOption);
      }
    } else {
      toFsm.cp(orgFsm, orgParentFile, orgCurrentFile, toParentFile, toName, isPreserve, this.session.getDSUser());
    }
  }
  
  /**
   * The stream is opened only after read permission is confirmed and only for a non-directory.
   */
  InputStream getInputStream()
  throws DataSpiderSecurityException, IOException, SQLException {
    
    this.checkRead(this.currentFile);
    if (this.currentFile.isDirectory()) {
      throw new FileIsDirectoryException(this.currentFile.getAbsolutePath());
    }
    return this.currentFileSystemManager.getInputStream(this.currentFile);
  }
  
  /**
   * With testOnly set, every check runs but the method returns null. In that mode a missing file
   * is neither created nor checked for locks.
   */
  OutputStream getOutputStream(String path, boolean append, Lock lock, boolean testOnly)
  throws DataSpiderSecurityException, IOException, SQLException {
    
    Mountable entry = this.getMountEntryFor(path);
    if ((entry != null) && (entry.isManager())) {
      throw new FileIsDirectoryException(((FileSystemManager)entry).getFile().getAbsolutePath());
    } else {
      DSFile file = null;
      try {
        // An existing file needs write permission itself; a missing one needs write permission on
        // the current directory and a valid name, and is created empty before it is opened.
        file = this.getFileFor(path);
        this.checkWrite(file);
      } catch (FileNotFoundException e) {
        this.checkWrite(this.currentFile);
        FilePath.checkValidFileName(path);
        if (testOnly) {
          return null;
        }
        this.currentFileSystemManager.createNewFile(this.currentFile, path, this.session.getDSUser());
        file = this.currentFileSystemManager.getFileFor(this.currentFile, path);
      }
      // If the file is locked, the caller must present a lock equal to the one held; an unlocked
      // file accepts any lock argument, including null.
      Lock currentLock = file.getLock();
      if (currentLock != null) {
        if (lock == null) {
          throw new FileIsLockedException(file.getAbsolutePath(), currentLock);
        } else {
          if (! currentLock.equals(lock)) {
            throw new InvalidLockException(lock);
          }
        }
      }
      if (file.isDirectory()) {
        throw new FileIsDirectoryException(file.getAbsolutePath());
      }
      if (testOnly) {
        return null;
      }
      return this.currentFileSystemManager.getOutputStream(file, append, this.session.getUserName());
    }
  }
  
  /**
   * Root counts as the owner of every file; otherwise the session user must be the same user as
   * the file's owner.
   */
  boolean isOwner(DSFile target) {
    if (this.session.getDSUser().isRoot()) {
      return true;
    }

    if (this.session.getDSUser().isSameUser(target.getOwner())) {
      return true;
    }
    return false;
  }
  
  /**
   * Read is granted to root, to the owner through the owner bits, to a member of the file's group
   * through the group bits, or to anyone through the others bits. Each test is tried in turn, so
   * an owner whose own bit is clear can still read through the group or others bits.
   */
  boolean canRead(DSFile target) {

    if (this.session.getDSUser().isRoot()) {
      return true;
    }

    if (this.session.getDSUser().isSameUser(target.getOwner()) &&
      FilePermission.userCanRead(target.getMode())) {
      return true;
    }

    if (this.session.getDSUser().containsGroup(target.getGroup()) &&
      FilePermission.groupCanRead(target.getMode())) {
      return true;
    }

    if (FilePermission.othersCanRead(target.getMode())) {
      return true;
    }

    return false;
  }

  /**
   * Write uses the same fall-through order as canRead, applied to the write bits.
   */
  boolean canWrite(DSFile target) {

    if (this.session.getDSUser().isRoot()) {
      return true;
    }

    if (this.session.getDSUser().isSameUser(target.getOwner()) &&
      FilePermission.userCanWrite(target.getMode())) {
      return true;
    }

    if (this.session.getDSUser().containsGroup(target.getGroup()) &&
      FilePermission.groupCanWrite(target.getMode())) {
      return true;
    }

    if (FilePermission.othersCanWrite(target.getMode())) {
      return true;
    }

    return false;
  }

  /**
   * Execute uses the same fall-through order as canRead, applied to the execute bits.
   */
  boolean canExecute(DSFile target) {

    if (this.session.getDSUser().isRoot()) {
      return true;
    }

    if (this.session.getDSUser().isSameUser(target.getOwner()) &&
      FilePermission.userCanExecute(target.getMode())) {
      return true;
    }

    if (this.session.getDSUser().containsGroup(target.getGroup()) &&
      FilePermission.groupCanExecute(target.getMode())) {
      return true;
    }

    if (FilePermission.othersCanExecute(target.getMode())) {
      return true;
    }

    return false;
  }

  void checkChangeOwner()
  throws ProhibitedOperationException {
  
    if (! this.session.getDSUser().isRoot()) {
      throw new ProhibitedOperationException(Res.getString(Res.OPERATION_CHANGE_OWNER));
    }
  }
  
  /**
   * A user other than root must own the file and also belong to the group being assigned.
   */
  void checkChangeGroup(DSFile target, String group)
  throws ProhibitedOperationException {
  
    if (this.session.getDSUser().isRoot()) {
      return;
    }
    this.checkOwner(target);
    if (! this.session.getDSUser().containsGroup(group)) {
      throw new ProhibitedOperationException(Res.getString(Res.OPERATION_CHANGE_GROUP_NOT_USER_IN, group));
    }
  }
  
  void checkOwner(DSFile target)
  throws ProhibitedOperationException {

    if (! this.isOwner(target)) {
      throw new ProhibitedOperationException(target.getAbsolutePath(), Res.getString(Res.OPERATION_OWNER_REQUIRED));
    }
  }

  void checkRead(DSFile target)
  throws ProhibitedOperationException {

    if (! this.canRead(target)) {
      throw new ProhibitedOperationException(target.getAbsolutePath(), Res.getString(Res.OPERATION_READ));
    }
  }

  void checkWrite(DSFile target)
  throws ProhibitedOperationException {

    if (! this.canWrite(target)) {
      throw new ProhibitedOperationException(target.getAbsolutePath(), Res.getString(Res.OPERATION_WRITE));
    }
  }

  void checkExecute(DSFile target)
  throws ProhibitedOperationException {

    if (! this.canExecute(target)) {
      throw new ProhibitedOperationException(target.getAbsolutePath(), Res.getString(Res.OPERATION_EXECUTE));
    }
  }
  
  private void checkLock(DSFile target)
  throws FileIsLockedException {

    Lock lock = target.getLock();
    if (lock != null) {
      throw new FileIsLockedException(target.getAbsolutePath(), lock);
    }
  }
  
  /**
   * This walks the tree in pre-order, checking read on every file and execute on every directory
   * before descending into it. When isLockApplied is set, it also rejects any locked file.
   * Children that fail FilePath.isAbsoluteName are skipped, as they are in removeFiles.
   */
  private void checkReadAll(
    FileSystemManager sourceFileSysManager,
    DSFile target,
    boolean isLockApplied) 
  throws DataSpiderSecurityException, IOException, SQLException {
    
    this.checkRead(target);
    if (isLockApplied) {
      this.checkLock(target);
    }

    if (target.isDirectory()) {
      this.checkExecute(target);
      for (Iterator it = sourceFileSysManager.listFiles(target).iterator(); it.hasNext();) {
        DSFile childFile = (DSFile)it.next();
        if (! FilePath.isAbsoluteName(childFile.getName())) continue;
        this.checkReadAll(sourceFileSysManager, childFile, isLockApplied);
      }
    }
  }
}
