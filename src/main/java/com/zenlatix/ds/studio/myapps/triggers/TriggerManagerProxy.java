/*
 * Presents an ITriggerManager's tasks to the studio explorer through the ServerProxy file
 * interface. Each task becomes a MyTriggersFile under the current directory, and delete, rename,
 * enable and log settings are forwarded to the manager. The only navigation state is
 * currentDirectory, set by cd. getFiles, exists, renameFile and the task lookups read it, so cd
 * must come first or they throw NullPointerException. The listing is flat: isDirectory is always
 * false, and streams, copy, move, locking and directory creation throw
 * UnsupportedOperationException. paste clones chosen tasks using the type-specific manager looked
 * up in triggerManagerMap.
 */
package com.zenlatix.ds.studio.myapps.triggers;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.studio.common.explorer.ServerProxy;
import com.zenlatix.ds.studio.common.explorer.StudioFile;
import com.zenlatix.ds.studio.myapps.MyAppsFilePath;
import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.Trigger;
import com.zenlatix.ds.trigger.databasetrigger.IDatabaseTriggerManager;
import com.zenlatix.ds.trigger.filetrigger.IFileTriggerManager;
import com.zenlatix.ds.trigger.httptrigger.IHttpTriggerManager;
import com.zenlatix.ds.trigger.hulfttrigger.IHulftTriggerManager;
import com.zenlatix.ds.trigger.sapbctrigger.ISapBCTriggerManager;
import com.zenlatix.ds.trigger.saptrigger.ISapTriggerManager;
import com.zenlatix.ds.trigger.scheduler.IScheduleTriggerManager;
import com.zenlatix.ds.trigger.wstrigger.IWebServicesTriggerManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class TriggerManagerProxy implements ServerProxy {

  private final ITriggerManager triggerManager;
  /**
   * Keys are manager interface classes and values are the ITriggerManager for that trigger type;
   * only getManager reads it.
   */
  private final Map triggerManagerMap;
  /**
   * Null until cd is called.
   */
  private StudioFile currentDirectory;

  public TriggerManagerProxy(ITriggerManager triggerManager, Map triggerManagerMap) {
    Assert.notNull(triggerManager, "ITriggerManager");
    Assert.notNull(triggerManagerMap, "TriggerManagers");
    this.triggerManager = triggerManager;
    this.triggerManagerMap = triggerManagerMap;
  }

  public StudioFile pwd() throws Exception {
    return currentDirectory;
  }

  public void cd(StudioFile directory) throws Exception {
    Assert.notNull(directory, "Directory");
    this.currentDirectory = directory;
  }

  public void rm(StudioFile file) throws Exception {
    Assert.notNull(file, "StudioFile");
    // Only MyTriggersFile instances carry a task; any other StudioFile throws ClassCastException.
    MyTriggersFile myTriggersFile = (MyTriggersFile) file;
    Task task = myTriggersFile.getTask();
    triggerManager.removeTask(task);
  }

  public void mv(StudioFile srcFile, StudioFile destDir) throws Exception {
    throw new UnsupportedOperationException("mv() is not supported by TriggerManagerProxy.");
  }

  public void cp(StudioFile srcFile, StudioFile destDir) throws Exception {
    throw new UnsupportedOperationException("cp() is not supported by TriggerManagerProxy.");
  }

  public void flock(String serverPath) throws Exception {
    throw new UnsupportedOperationException("flock() is not supported by TriggerManagerProxy.");
  }

  public void unlock(String serverPath) throws Exception {
    throw new UnsupportedOperationException("unlock() is not supported by TriggerManagerProxy.");
  }

  public StudioFile getFileFor(String path) throws Exception {
    Assert.notNullNorBlank(path, "Path");
    return new MyTriggersFile(new MyAppsFilePath(path));
  }

  public StudioFile[] getFiles(String path) throws Exception {
    Task[] tasks = triggerManager.getAllTasks();
    List list = new ArrayList();
    for (int i = 0, length = tasks.length; i < length; i++) {
      // Every task is listed whatever path is given, each placed under the current directory's
      // path.
      list.add(new MyTriggersFile(currentDirectory.getAbsoluteFilePath(), tasks[i]));
    }
    return (StudioFile[]) list.toArray(new StudioFile[0]);
  }

  public StudioFile getParentDirectory(StudioFile file) throws Exception {
    FilePath parentPath = file.getAbsoluteFilePath().getParentPath();
    // A null parent path means the file is at the top, so null is returned.
    if (parentPath != null) {
      return new MyTriggersFile(new MyAppsFilePath(parentPath.getAbsolutePath()));
    }
    return null;
  }

  public StudioFile createNewDirectory(StudioFile dir) throws Exception {
    throw new UnsupportedOperationException(
        "createNewDirectory() is not supported by TriggerManagerProxy.");
  }

  public StudioFile createNewFile(StudioFile dir, String triggerType) throws Exception {
    // nothing to do.
    return null;
  }

  public StudioFile renameFile(String oldName, String newName) throws Exception {
    FilePath.checkValidFileName(newName);
    // The duplicate check runs against the current listing before the old task is looked up.
    // Renaming "A" to "A" therefore throws "Trigger already exists: A".
    if (exists(newName)) {
      throw new IOException("Trigger already exists: " + newName);
    }
    Task task = getTask(oldName);
    task.getTrigger().setTriggerName(newName);
    triggerManager.updateTask(task);
    // The file is looked up again so it reflects the task after the update.
    return getMyTriggersFile(newName);
  }

  public boolean canWrite(StudioFile file) throws Exception {
    return false;
  }

  public boolean exists(String name) throws Exception {
    Assert.notNullNorBlank(name, "name");
    // Each call fetches every task again and compares names exactly, including case.
    StudioFile[] files = getFiles(pwd().getAbsolutePath());
    for (int i = 0, length = files.length; i < length; i++) {
      StudioFile file = files[i];
      if (file.getName().equals(name)) {
        return true;
      }
    }
    return false;
  }

  public boolean isDirectory(String path) throws Exception {
    return false;
  }

  public InputStream getInputStream(String serverPath) throws Exception {
    throw new UnsupportedOperationException(
        "getInputStream() is not supported by TriggerManagerProxy.");
  }

  public OutputStream getOutputStream(String serverPath) throws Exception {
    throw new UnsupportedOperationException(
        "getOutputStream() is not supported by TriggerManagerProxy.");
  }

  public void download(String src, String dest) throws Exception {
    throw new UnsupportedOperationException("download() is not supported by TriggerManagerProxy.");
  }

  public void upload(String src, String dest) throws Exception {
    throw new UnsupportedOperationException("upload() is not supported by TriggerManagerProxy.");
  }

  void setEnabled(Task task, boolean enabled) throws Exception {
    Assert.notNull(task, "Task");
    // Reads the manager's current state for this trigger name, so the manager is called only when
    // the enabled flag actually changes.
    Task t = getTask(task.getTrigger().getTriggerName());
    if (t.isEnabled() != enabled) {
      this.triggerManager.setEnabled(task, enabled);
    }
  }

  void setXMLLogEnabled(Task task, boolean enabled) throws Exception {
    Assert.notNull(task, "Task");
    task.setXMLLogEnabled(enabled);
    this.triggerManager.updateTask(task);
  }

  void setLogLevel(Task task, String level) throws Exception {
    Assert.notNull(task, "Task");
    Assert.notNullNorBlank(level, "level");
    task.setLogLevel(level);
    // Setting a log level also turns XML logging on.
    task.setXMLLogEnabled(true);
    this.triggerManager.updateTask(task);
  }

  void paste(String[] taskIdArray) throws Exception {
    // The loop runs over all tasks, not over the ids. Ids with no matching task are ignored, each
    // task is copied at most once even if its id appears twice, and copies follow getAllTasks
    // order.
    Task[] allTasks = triggerManager.getAllTasks();
    for (int i = 0, length = allTasks.length; i < length; i++) {
      Task task = allTasks[i];
      String taskId = task.getTaskId();
      if (contains(taskIdArray, taskId)) {
        // The copy is built with the type-specific manager but added through the general manager.
        Task copiedTask = task.copyTask(getManager(task));
        this.triggerManager.addTask(copiedTask);
      }
    }
  }

  private boolean contains(String[] source, String target) {
    for (int i = 0, length = source.length; i < length; i++) {
      String string = source[i];
      // A null entry in the id array throws NullPointerException here.
      if (string.equals(target)) {
        return true;
      }
    }
    return false;
  }

  private ITriggerManager getManager(Task task) {
    Trigger trigger = task.getTrigger();
    // Types not listed throw IllegalStateException. A listed type whose interface is absent from
    // the map yields null.
    switch (trigger.getTriggerType()) {
    case Trigger.SCHEDULE_TRIGGER:
      return (ITriggerManager) triggerManagerMap.get(IScheduleTriggerManager.class);
    case Trigger.FILE_TRIGGER:
      return (ITriggerManager) triggerManagerMap.get(IFileTriggerManager.class);
    case Trigger.HTTP_TRIGGER:
      return (ITriggerManager) triggerManagerMap.get(IHttpTriggerManager.class);
    case Trigger.WEBSERVICE_TRIGGER:
      return (ITriggerManager) triggerManagerMap.get(IWebServicesTriggerManager.class);
    case Trigger.SAP_TRIGGER:
      return (ITriggerManager) triggerManagerMap.get(ISapTriggerManager.class);
    case Trigger.SAPBC_TRIGGER:
      return (ITriggerManager) triggerManagerMap.get(ISapBCTriggerManager.class);
    case Trigger.DATABASE_TRIGGER:
      return (ITriggerManager) triggerManagerMap.get(IDatabaseTriggerManager.class);
    case Trigger.HULFT_TRIGGER:
      return (ITriggerManager) triggerManagerMap.get(IHulftTriggerManager.class);
    }
    throw new IllegalStateException("Unkwon trigger type:" + trigger.getTriggerType());
  }

  private Task getTask(String name) throws Exception {
    Assert.notNullNorBlank(name, "name");
    // If no task has this name, file is null and the next line throws NullPointerException, which
    // also covers renameFile with an unknown old name.
    MyTriggersFile file = getMyTriggersFile(name);
    return file.getTask();
  }

  private MyTriggersFile getMyTriggersFile(String name) throws Exception {
    Assert.notNullNorBlank(name, "name");
    // Returns the first file whose name matches exactly, or null.
    StudioFile[] files = getFiles(pwd().getAbsolutePath());
    for (int i = 0, length = files.length; i < length; i++) {
      MyTriggersFile file = (MyTriggersFile) files[i];
      if (file.getName().equals(name)) {
        return file;
      }
    }
    return null;
  }

}
