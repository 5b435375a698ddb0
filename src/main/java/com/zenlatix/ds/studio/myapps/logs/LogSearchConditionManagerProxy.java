/*
 * Presents the user's saved log search conditions as a flat, read-only file listing for the studio
 * explorer by adapting a LogSearchConditionManager to the ServerProxy interface. The one piece of
 * shared state is the current directory: cd sets it, and getFiles, exists and renameFile read its
 * absolute path. cd must therefore be called before those three, because the field starts out
 * null. Removing, renaming, adding and updating are passed through to the manager, while many
 * ordinary file operations simply throw UnsupportedOperationException.
 */
package com.zenlatix.ds.studio.myapps.logs;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.logsearch.LogSearchCondition;
import com.zenlatix.ds.lsc.LogSearchConditionManager;
import com.zenlatix.ds.studio.common.explorer.ServerProxy;
import com.zenlatix.ds.studio.common.explorer.StudioFile;
import com.zenlatix.ds.studio.myapps.MyAppsFilePath;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class LogSearchConditionManagerProxy implements ServerProxy {
      
  private final LogSearchConditionManager lscManager;
  /**
   * Stays null until cd is called, and every listed condition is placed under this directory's
   * absolute path.
   */
  private StudioFile currentDirectory;
  
  public LogSearchConditionManagerProxy(LogSearchConditionManager lscManager) throws Exception {
    
    Assert.notNull(lscManager, "LogSearchConditionManager");
    
    this.lscManager = lscManager;
    
  }

  public StudioFile pwd() throws Exception {
    return currentDirectory;
  }
  
  public void cd(StudioFile directory) throws Exception {
    Assert.notNull(directory, "Directory");
    currentDirectory = directory;
  }
  
  /**
   * Only the file's name is used to find the condition to remove, so its path has no effect.
   */
  public void rm(StudioFile file) throws Exception {
    Assert.notNull( file, "StudioFile");
    final String name = file.getName();
    lscManager.removeLogSearchCondition(name);
  }
  
  public void mv(StudioFile srcFile, StudioFile destDir) throws Exception {
    throw new UnsupportedOperationException("mv() is not supported in LogSearchConditionManagerProxy.");
  }
  
  public void cp(StudioFile srcFile, StudioFile destDir) throws Exception {
    throw new UnsupportedOperationException("cp() is not supported in LogSearchConditionManagerProxy.");
  }
  
  public void flock(String path) throws Exception {
    throw new UnsupportedOperationException("flock() is not supported in LogSearchConditionManagerProxy.");
  }
  
  public void unlock(String path) throws Exception {
    throw new UnsupportedOperationException("unlock() is not supported in LogSearchConditionManagerProxy.");
  }
  
  /**
   * Builds the file object from the path alone without asking the manager, so a path with no
   * matching condition still gets a file.
   */
  public StudioFile getFileFor(String path) throws Exception {
    Assert.notNullNorBlank(path, "Path");
    return new MyLogsFile(new MyAppsFilePath(path));
  }
  
  /**
   * The path argument is ignored. The listing always starts with a placeholder row whose name
   * comes from a resource string and sits directly under the root separator, followed by one entry
   * per saved condition. For example, two saved conditions yield three files.
   */
  public StudioFile[] getFiles(String path) throws Exception {

    final List list = new ArrayList();
    final StudioFile newConditionRow = new MyLogsFile(new MyAppsFilePath(FilePath.SEPARATOR +
        ResourceManager.getString(Res.ROW_NEW_CONDITION)));
    list.add(newConditionRow);

    final LogSearchCondition[] conditions = lscManager.getMyLogSearchConditions();
    for (int i = 0, j = conditions.length; i < j; i++) {
      list.add(new MyLogsFile(new MyAppsFilePath(currentDirectory.getAbsolutePath()), conditions[i]));
    }
    return (StudioFile[])list.toArray(new StudioFile[0]);
    
  }

  /**
   * Conditions are never nested, so the fixed root directory is returned as the parent of any
   * file.
   */
  public StudioFile getParentDirectory(StudioFile file) throws Exception {
    return MyLogs.ROOT_DIR;
  }
  
  public StudioFile createNewDirectory(StudioFile containingDir) throws Exception {
    throw new UnsupportedOperationException("createNewDirectory() is not supported in LogSearchConditionManagerProxy.");
  }
  
  public StudioFile createNewFile(StudioFile containingDir, String extension) throws Exception {
    throw new UnsupportedOperationException("createNewFile() is not supported in LogSearchConditionManagerProxy.");
  }
  
  /**
   * Renaming works by copying the old condition into a new one under the new name and storing it
   * in place of the old entry. The returned file is built by reading the condition back under the
   * new name.
   */
  public StudioFile renameFile(String oldName, String newName) throws Exception {
    
    // The names being checked include the placeholder row, so a new name equal to that row's label
    // is rejected as well.
    if (exists(newName)) {
      throw new IOException("LogSearchCondition already exists: " + newName);
    }

    final LogSearchCondition old = lscManager.getMyLogSearchCondition(oldName);
    final LogSearchCondition newCondition = new LogSearchCondition(newName);
    // Only parts that are set get copied, leaving the new condition's defaults in place for the
    // rest. The created and modified stamps are always carried over, so renaming does not change
    // them.
    if (old.getTimeCondition() != null) {
      newCondition.setTimeCondition(old.getTimeCondition());
    }
    if (old.getResultCondition() != null) {
      newCondition.setResultCondition(old.getResultCondition());
    }
    if (old.getExecutorCondition() != null) {
      newCondition.setExecutorCondition(old.getExecutorCondition());
    }
    newCondition.setCreated(old.getCreated());
    newCondition.setModified(old.getModified());
    
    updateCondition(oldName, newCondition);
    
    return new MyLogsFile(new MyAppsFilePath(currentDirectory.getAbsolutePath()),
        lscManager.getMyLogSearchCondition(newName));
    
  }
  
  /**
   * Reports every file as not writable, whatever file is passed.
   */
  public boolean canWrite(StudioFile file) throws Exception {
    return false;
  }
  
  /**
   * Builds a fresh listing on each call and scans it for a case-sensitive exact name match.
   */
  public boolean exists(String name) throws Exception {
    
    Assert.notNullNorBlank(name, "name");
    
    final StudioFile [] files = getFiles(pwd().getAbsolutePath());
    for (int i=0, j=files.length; i<j; i++) {
      final StudioFile file = files[i];
      if (file.getName().equals(name)) {
        return true;
      }
    }
    return false;
    
  }
  
  public boolean isDirectory(String path) throws Exception {
    return false;
  }


  public InputStream getInputStream(String path) throws Exception {
    throw new UnsupportedOperationException("getInputStream() is not " +
        "supported in LogSearchConditionManagerProxy.");
  }
  
  public OutputStream getOutputStream(String path) throws Exception {
    throw new UnsupportedOperationException("getOutputStream() is not " +
        "supported in LogSearchConditionManagerProxy.");
  }
  
  public void download(String serverPath, String localPath) throws Exception {
    throw new UnsupportedOperationException("download() is not " +
        "supported in LogSearchConditionManagerProxy.");
  }
  
  public void upload(String localPath, String serverPath) throws Exception {
    throw new UnsupportedOperationException("upload() is not " +
        "supported in LogSearchConditionManagerProxy.");
  }
  
  /**
   * Package-level hook that rejects a null condition before handing it to the manager.
   */
  void addNewCondition(LogSearchCondition condition) throws Exception {
    Assert.notNull(condition, "LogSearchCondition");
    lscManager.addLogSearchCondition(condition);
  }

  /**
   * Replaces whatever condition is stored under the given name, which lets renameFile store its
   * copy over the old entry.
   */
  void updateCondition(String name, LogSearchCondition condition) throws Exception {
    Assert.notNullNorBlank(name, "name");
    Assert.notNull(condition, "LogSearchCondition");
    lscManager.updateLogSearchCondition(name, condition);
  }

}
