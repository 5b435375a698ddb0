/*
 * Presents the script runner container's deployed services to the explorer as a flat file server.
 * Listing returns one MyServicesFile for each deployed service, tagged with the current
 * directory's path. Each entry's parent is the services root, and nothing is a directory or
 * writable. Delete, clone and rename map to undeploy, cloneService and renameService on the
 * container. Moves, locks, new files and directories, streams and transfers throw
 * UnsupportedOperationException. cd must be called before getFiles or exists, because both read
 * the current directory.
 */
package com.zenlatix.ds.studio.myapps.services;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.kernel.modules.ScriptRunnerContainer;
import com.zenlatix.ds.common.script.Service;
import com.zenlatix.ds.studio.common.explorer.ServerProxy;
import com.zenlatix.ds.studio.common.explorer.StudioFile;
import com.zenlatix.ds.studio.myapps.MyAppsFilePath;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ServiceManagerProxy implements ServerProxy {

   private final ScriptRunnerContainer srContainer;

   /**
    * Null until cd is called; only pwd, getFiles and exists read it.
    */
   private StudioFile currentDirectory;

   public ServiceManagerProxy(ScriptRunnerContainer srContainer) throws Exception {
      Assert.notNull(srContainer, "ScriptRunnerContainer");

      this.srContainer = srContainer;
   }

   @Override
   public StudioFile pwd() throws Exception {
      return this.currentDirectory;
   }

   @Override
   public void cd(StudioFile directory) throws Exception {
      Assert.notNull(directory, "Directory");

      this.currentDirectory = directory;
   }

   @Override
   public void rm(StudioFile file) throws Exception {
      Assert.notNull(file, "StudioFile");

      // Entries of other types are ignored, not rejected.
      if (file instanceof MyServicesFile == false) {
         return;
      }

      MyServicesFile myServiceFile = (MyServicesFile) file;
      // Needs a Service-backed entry such as those from getFiles; a path-only entry from
      // getFileFor has no Service to take a name from.
      srContainer.undeploy(myServiceFile.getService().getName(), null);
   }

   @Override
   public void mv(StudioFile srcFile, StudioFile destDir) throws Exception {
      throw new UnsupportedOperationException("mv() is not supported in ServiceManagerProxy.");
   }

   @Override
   public void cp(StudioFile srcFile, StudioFile destDir) throws Exception {
      // Only the two entries' names reach the container, so destDir is passed by name, not as a
      // directory path.
      this.srContainer.cloneService(srcFile.getName(), destDir.getName());
   }

   @Override
   public void flock(String path) throws Exception {
      throw new UnsupportedOperationException("flock() is not supported in ServiceManagerProxy.");
   }

   @Override
   public void unlock(String path) throws Exception {
      throw new UnsupportedOperationException("unlock() is not supported in ServiceManagerProxy.");
   }

   @Override
   public StudioFile getFileFor(String path) throws Exception {
      Assert.notNullNorBlank(path, "Path");
      // Builds a path-only entry with no Service, so its project, owner and version read as empty
      // strings.
      return new MyServicesFile(new MyAppsFilePath(path));
   }

   @Override
   public StudioFile[] getFiles(String path) throws Exception {
      // The path argument is not used; each call lists every service from the container.
      List<StudioFile> list = new ArrayList<StudioFile>();

      Service[] services = srContainer.getServices();
      for (Service s : services) {
         // All entries share the current directory's path, while the name shown comes from the
         // Service.
         list.add(new MyServicesFile(new MyAppsFilePath(this.currentDirectory.getAbsolutePath()), s));
      }

      return list.toArray(new StudioFile[0]);
   }

   @Override
   public StudioFile getParentDirectory(StudioFile file) throws Exception {
      // Services sit directly under the root, so every entry, the root included, reports the root
      // as its parent.
      return MyServices.ROOT_DIR;
   }

   @Override
   public StudioFile createNewDirectory(StudioFile containingDir) throws Exception {
      throw new UnsupportedOperationException("createNewDirectory() is not supported in ServiceManagerProxy.");
   }

   @Override
   public StudioFile createNewFile(StudioFile containingDir, String extension) throws Exception {
      throw new UnsupportedOperationException("createNewFile() is not supported in ServiceManagerProxy.");
   }

   @Override
   public StudioFile renameFile(String oldName, String newName) throws Exception {
      // The new name is checked as a file name before the container is asked to rename; null is
      // returned, so the caller gets no updated entry back.
      FilePath.checkValidFileName(newName);
      this.srContainer.renameService(oldName, newName);
      return null;
   }

   @Override
   public boolean canWrite(StudioFile file) throws Exception {
      return false;
   }

   @Override
   public boolean exists(String name) throws Exception {
      Assert.notNullNorBlank(name, "name");

      // Re-lists all services and compares names exactly; for example, with services a and b,
      // exists("b") is true on the second entry, and exists("c") is false after both.
      StudioFile[] files = getFiles(pwd().getAbsolutePath());
      for (StudioFile file : files) {
         if (file.getName().equals(name)) {
            return true;
         }
      }

      return false;
   }

   @Override
   public boolean isDirectory(String path) throws Exception {
      return false;
   }

   @Override
   public InputStream getInputStream(String path) throws Exception {
      throw new UnsupportedOperationException("getInputStream() is not supported in ServiceManagerProxy.");
   }

   @Override
   public OutputStream getOutputStream(String path) throws Exception {
      throw new UnsupportedOperationException("getOutputStream() is not supported in ServiceManagerProxy.");
   }

   @Override
   public void download(String serverPath, String localPath) throws Exception {
      throw new UnsupportedOperationException("download() is not supported in ServiceManagerProxy.");
   }

   @Override
   public void upload(String localPath, String serverPath) throws Exception {
      throw new UnsupportedOperationException("upload() is not supported in ServiceManagerProxy.");
   }
}
