/*
 * Migrates the old shell's file tree into the newer file manager under /dses15, and records which
 * migrated files are projects or scripts. doExecute walks the tree recursively from the root. In
 * repository mode it clears any existing /dses15, mounts it as a DBFS, and copies each file's
 * bytes with its mode, owner and group. In local mode it mounts the old root as a simple LFS and
 * only classifies the files. When a nested mount point is mounted during the walk, its subtree is
 * only searched, not copied. A failure on one path is logged and counted, and the walk goes on.
 */
package com.zenlatix.ds.studio.migration;

import com.zenlatix.dataspider.common.io.DataSpiderFile;
import com.zenlatix.dataspider.common.io.MountInfo;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.io.MountParam;
import com.zenlatix.ds.common.io.RemoveOption;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.migration.MigrationUtil;
import com.zenlatix.ds.common.shell.DataSpiderShell;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * One instance serves one execution: the lists, counters and lazy caches fill during the walk, and
 * no shown code resets them.
 */
class FileSystemMigrationCommand extends AbstractMigrationCommand {
	// ========================================================================
	// Constants -----------------------------------------------------
	// ========================================================================

	private static final String ROOT_DIR_PATH = "/"; //$NON-NLS-1$

	// ========================================================================
	// Fields --------------------------------------------------------
	// ========================================================================

	private final DS15Shell ds15Shell;

	/**
	 * Used only to obtain the FileManager proxy, lazily, in getFileManager.
	 */
	private final DataSpiderShell ds20Shell;

	/**
	 * Chosen in doExecute: true copies everything into a DBFS mount, false mounts the old root as
	 * a simple LFS and only scans it.
	 */
	private final boolean migrationWithRepository;

	/**
	 * All log lines go through info, warn or error below.
	 */
	private final MigrationLogger logger;

	// ========================================================================

	private FileManager fileManager; // lazy

	// ========================================================================

	private MountInfo[] mountInfos; //lazy

	// ========================================================================

	private List ds15ProjectPathList = new ArrayList();

	/**
	 * Both lists hold destination paths under /dses15, in the order the walk visits the files.
	 */
	private List ds15ScriptPathList = new ArrayList();

	// ========================================================================

	private int errorCount = 0;

	/**
	 * Each warn and error call increments these counters. Failures in copyACL, stream closing and
	 * user lookup count as warnings, and failed paths in the walk count as errors.
	 */
	private int warningCount = 0;

	// ========================================================================
	// Constructors --------------------------------------------------
	// ========================================================================

	FileSystemMigrationCommand(DS15Shell ds15Shell,
			DataSpiderShell ds20Shell,
			boolean migrationWithRepository,
			MigrationLogger logger) {
		// These checks make a missing shell or logger fail at construction instead of inside the
		// walk.
		Assert.notNull(ds15Shell, "DS15Shell"); 
		Assert.notNull(ds20Shell, "DataSpiderShell"); 
		Assert.notNull(logger, "MigrationLogger"); 
		this.ds15Shell = ds15Shell;
		this.ds20Shell = ds20Shell;
		this.migrationWithRepository = migrationWithRepository;
		this.logger = logger;
	}

	// ========================================================================
	// Implements AbstractMigrationCommand ---------------------------
	// ========================================================================

	@Override
	protected void doExecute() throws Exception {
		startLog();
		if (this.migrationWithRepository) {
			// Every other destination path is built by appending child names to this one, so the
			// old /home/u/a.zip maps to /dses15/home/u/a.zip.
			copyRepositoryFileSystem(ROOT_DIR_PATH, "/dses15");
		} else {
			copyLocalFileSystem(ROOT_DIR_PATH, "/dses15");
		}
		// Reached even when paths failed, because each copy step catches and logs its own
		// exception.
		endLog();
	}

	String[] getDS15ProjectPaths() {
		// Returns a new array from the list, so call it after execute has finished; until then the
		// list is still growing.
		return (String[]) this.ds15ProjectPathList.toArray(new String[0]);
	}
	
	String[] getDS15ScriptPaths() {
		return (String[]) this.ds15ScriptPathList.toArray(new String[0]);
	}
	
	// ========================================================================
	// Private -------------------------------------------------------
	// ========================================================================

	private void copyRepositoryFileSystem(String ds15Path, String ds20Path) {
		// The asserts sit outside the try, so a blank path propagates instead of being logged as a
		// copy failure.
		Assert.notNullNorBlank(ds15Path, "ds15Path"); 
		Assert.notNullNorBlank(ds20Path, "ds20Path"); 
		try {
			// Fired once per visited path, directories included, with a count of 1 and the old
			// path.
			fireMigrationCommandPerformed(this, 1, ds15Path);
			info(ds15Path, ResourceManager.getString(Res.LOG_MSG_FILE_COPY_START));
			// Only the top-level call targets /dses15, so clearing happens once, before anything
			// is created. true also deletes the directory, so the copy starts from empty.
			if (ds20Path.equals("/dses15")) {
				unmountDSES15DirIfNecessary(true);
			}
			DataSpiderFile ds15File = ds15Shell.getFileFor(ds15Path);
			if (ds15File.isDirectory()) {
				// An existing destination directory is reused; only a missing one is created.
				if (! getFileManager().exists(ds20Path)) {
					getFileManager().mkdir(ds20Path, false);
				}
				// The DBFS mount goes on after the directory exists and before anything is
				// written, so the whole copied tree lands in it.
				if (ds20Path.equals("/dses15")) {
					mountAsDBFS(ds20Path);					
				}
				DSFile ds20Dir = getFileManager().getFileFor(ds20Path);
				// Permissions are set on a directory before its contents are copied; a failure
				// here is only a warning.
				copyACL(ds15File.getMode(), ds15File.getOwner(), ds15File.getGroup(), ds20Path);
				// An old LFS mount point that has a device is mounted in place rather than copied.
				// Its contents are then only scanned, so nothing below it is copied or gets its
				// ACL set.
				if (needsMountAsExtendedLFS(ds15File.getAbsolutePath())) {
					mountAsExtendedLFS(ds15File.getAbsolutePath(), ds20Dir.getAbsolutePath());
					searchProjectsAndScriptsFromMountPoint(
							ds15File.getAbsolutePath(), ds20Dir.getAbsolutePath());
				} else {
					List list = ds15Shell.ls(ds15File.getAbsolutePath());
					for (Iterator i = list.iterator(); i.hasNext();) {
						DataSpiderFile file = (DataSpiderFile) i.next();
						String fileName = file.getName();
						
						// Skipping . and .. stops the recursion from revisiting the same directory
						// or climbing to its parent.
						if (fileName.equals(".") || fileName.equals("..")) {
							continue;
						}
						
						String ds20FilePath = ds20Dir.getAbsolutePath() + FilePath.SEPARATOR + fileName;
						// Each child runs in its own try block, so a failing entry is logged and
						// counted while its siblings continue.
						copyRepositoryFileSystem(file.getAbsolutePath(), ds20FilePath);
					}	
				}
			} else {
				// The copy comes before classification because isDS15Project and isDS15Script read
				// the destination file, not the old one.
				copyFile(ds15File.getAbsolutePath(), ds20Path);
				copyACL(ds15File.getMode(), ds15File.getOwner(), ds15File.getGroup(), ds20Path);
				// A file that is a project is not also checked as a script, so each file lands in
				// at most one list.
				if (isDS15Project(ds20Path)) {
					if (! isInBackupDir(ds20Path)) { // projects in a user's backup directory are skipped
						this.ds15ProjectPathList.add(ds20Path);
					}
				} else if (isDS15Script(ds20Path)) {
					this.ds15ScriptPathList.add(ds20Path);
				}
			}
			// Logged only if nothing above threw; otherwise the catch logs a failure for the same
			// old path.
			info(ds15Path, ResourceManager.getString(Res.LOG_MSG_FILE_COPY_END, ds20Path));
		} catch (Exception e) {
			// Catching here lets the walk continue; the error counter carries the failure into
			// endLog's summary.
			error(ds15Path, ResourceManager.getString(Res.LOG_MSG_FILE_COPY_FAILED), e);
		} 
	}
	
	/**
	 * Walks like copyRepositoryFileSystem but copies no bytes or ACLs: the old tree is exposed
	 * through simple LFS mounts and its files are only classified.
	 */
	private void copyLocalFileSystem(String ds15Path, String ds20Path) {
		Assert.notNullNorBlank(ds15Path, "ds15Path"); 
		Assert.notNullNorBlank(ds20Path, "ds20Path"); 
		try {
			fireMigrationCommandPerformed(this, 1, ds15Path);
			info(ds15Path, ResourceManager.getString(Res.LOG_MSG_FILE_COPY_START));
			if (ds20Path.equals("/dses15")) {
				// false keeps the /dses15 directory and only unmounts what is below it, because
				// the simple LFS mount reuses that directory.
				unmountDSES15DirIfNecessary(false);
			}
			DataSpiderFile ds15File = ds15Shell.getFileFor(ds15Path);
			if (ds15File.isDirectory()) {
				if (ds20Path.equals("/dses15")) {
					if (! getFileManager().exists(ds20Path)) {
						getFileManager().mkdir(ds20Path, false);
					}
					// Needs a mount entry whose point is exactly /, since getDevice throws
					// otherwise. In that case the catch logs the whole walk as one failure and
					// nothing is recorded.
					mountAsSimpleLFS(ds15Path, ds20Path);
				}
				DSFile ds20Dir = getFileManager().getFileFor(ds20Path);
				// The root is excluded by needsMountAsSimpleLFS, so this branch only mounts nested
				// non-system LFS mount points and then scans them.
				if (needsMountAsSimpleLFS(ds15File.getAbsolutePath())) {
					mountAsSimpleLFS(ds15File.getAbsolutePath(), ds20Dir.getAbsolutePath());
					searchProjectsAndScriptsFromMountPoint(
							ds15File.getAbsolutePath(), ds20Dir.getAbsolutePath());
				} else {
					List list = ds15Shell.ls(ds15File.getAbsolutePath());
					for (Iterator i = list.iterator(); i.hasNext();) {
						DataSpiderFile file = (DataSpiderFile) i.next();
						String fileName = file.getName();
						
						if (fileName.equals(".") || fileName.equals("..")) {
							continue;
						}
						
						String ds20FilePath = ds20Dir.getAbsolutePath() + FilePath.SEPARATOR + fileName;
						copyLocalFileSystem(file.getAbsolutePath(), ds20FilePath);
					}	
				}
			} else {
				// Classification reads through the destination path, which resolves to the old
				// file through the simple LFS mount above it.
				if (isDS15Project(ds20Path)) {
					if (! isInBackupDir(ds20Path)) { // projects in a user's backup directory are skipped
						this.ds15ProjectPathList.add(ds20Path);
					}
				} else if (isDS15Script(ds20Path)) {
					this.ds15ScriptPathList.add(ds20Path);
				}
			}
			info(ds15Path, ResourceManager.getString(Res.LOG_MSG_FILE_COPY_END, ds20Path));
		} catch (Exception e) {
			error(ds15Path, ResourceManager.getString(Res.LOG_MSG_FILE_COPY_FAILED), e);
		} 
	}

	/**
	 * Matches an exact mount point only, not a path below one. A mount point whose device is null
	 * or empty is walked as ordinary directories instead.
	 */
	private boolean needsMountAsExtendedLFS(String ds15Path) throws Exception {
		MountInfo[] mountInfos = this.getMountInfos();
		for (int i = 0; i < mountInfos.length; i++) {
			MountInfo mountInfo = mountInfos[i];
			String mountPointPath = mountInfo.getMountPoint().getAbsolutePath();
			String type = mountInfo.getType();
			String device = mountInfo.getDevice();
			if (type.equals("LFS")
					&& device != null
					&& ! device.equals("")
					&& ds15Path.equals(mountPointPath)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Stricter than the extended check: system mounts and the root are excluded, because the root
	 * is already mounted when the local walk begins.
	 */
	private boolean needsMountAsSimpleLFS(String ds15Path) throws Exception {
		MountInfo[] mountInfos = this.getMountInfos();
		for (int i = 0; i < mountInfos.length; i++) {
			MountInfo mountInfo = mountInfos[i];
			String mountPointPath = mountInfo.getMountPoint().getAbsolutePath();
			String type = mountInfo.getType();
			String device = mountInfo.getDevice();
			boolean systemMount = mountInfo.isSystemMount();
			if (type.equals("LFS")
					&& device != null
					&& ! device.equals("")
					&& ! systemMount
					&& ! ds15Path.equals(ROOT_DIR_PATH)
					&& ds15Path.equals(mountPointPath)) { 
				return true;
			}
		}
		return false;
	}

	private void mountAsSimpleLFS(String ds15Path, String ds20Path) throws Exception {
		// getDevice throws when ds15Path is not itself a mount point, so callers first confirm a
		// match.
		MountParam param = new MountParam(MountParam.TYPE_SIMPLE_LFS, getDevice(ds15Path));
		getFileManager().mount(ds20Path, param);
	}
	
	private void mountAsExtendedLFS(String ds15Path, String ds20Path) throws Exception {
		MountParam param = new MountParam(MountParam.TYPE_EXTENDED_LFS, getDevice(ds15Path));
		getFileManager().mount(ds20Path, param);
	}

	private void mountAsDBFS(String ds20Path) throws Exception {
		// A DBFS mount is given no device.
		MountParam param = new MountParam(MountParam.TYPE_DBFS, null);
		getFileManager().mount(ds20Path, param);
	}
	
	/**
	 * Returns the device of the first entry whose mount point equals the path exactly; that device
	 * may be null.
	 */
	private String getDevice(String ds15Path) throws Exception {
		MountInfo[] mountInfos = this.getMountInfos();
		for (int i = 0; i < mountInfos.length; i++) {
			MountInfo mountInfo = mountInfos[i];
			String mountPointPath = mountInfo.getMountPoint().getAbsolutePath();
			if (ds15Path.equals(mountPointPath)) {
				return mountInfo.getDevice();
			}
		}
		// Caught by the calling copy method's catch and logged as a failed copy of that path.
		throw new IllegalArgumentException("No such mount point [" + ds15Path + "]"); 
	}
	
	private void copyFile(String ds15Path, String ds20Path) throws Exception {
		InputStream in = null;
		try {
			in = ds15Shell.getInputStream(ds15Path);
			OutputStream out = null;
			try {
				out = getFileManager().getOutputStream(ds20Path);
				// Copies in 1024-byte chunks, so a file of any size streams through without being
				// loaded whole. The loop stops when read returns 0 or -1.
				byte[] buf = new byte[1024];
				for (int size = in.read(buf); size > 0; size = in.read(buf)) {
					out.write(buf, 0, size);
				}
				out.flush();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (Exception e) {
						warn(ds20Path, ResourceManager.getString(Res.LOG_MSG_FILE_COPY_OUT_CLOSE_FAILED), e);
					}
				}
			}
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					warn(ds15Path, ResourceManager.getString(Res.LOG_MSG_FILE_COPY_IN_CLOSE_FAILED), e);	
				}
			}
		}
	}
	
	/**
	 * Sets mode, owner and group in that order. A failure stops the remaining steps, so a failed
	 * chown leaves the group unset, and it counts as a single warning.
	 */
	private void copyACL(int mode, String owner, String group, String ds20Path) {
		try {
			getFileManager().chmod(ds20Path, mode);
			getFileManager().chown(ds20Path, owner);
			getFileManager().chgrp(ds20Path, group);
		} catch (Exception e) {
			warn(ds20Path, ResourceManager.getString(Res.LOG_MSG_FILE_ACL_FAILED), e);
		}
	}

	/**
	 * Fetched once and cached for the whole walk, so old-side mount changes during the run are not
	 * seen.
	 */
	private MountInfo[] getMountInfos() throws Exception {
		if (this.mountInfos == null) {
			this.mountInfos = ds15Shell.getMountInfo();
		}
		return this.mountInfos;
	}
	
	/**
	 * Walks like the copy methods but has no try block, so any failure aborts the scan of this
	 * whole mount and reaches the caller's catch as one error.
	 */
	private void searchProjectsAndScriptsFromMountPoint(String ds15Path, String ds20Path) throws Exception {
		DataSpiderFile ds15File = ds15Shell.getFileFor(ds15Path);
		if (ds15File.isDirectory()) {			
			List list = ds15Shell.ls(ds15File.getAbsolutePath());
			for (Iterator i = list.iterator(); i.hasNext();) {
				DataSpiderFile file = (DataSpiderFile) i.next();
				String fileName = file.getName();
				
				if (fileName.equals(".") || fileName.equals("..")) {
					continue;
				}
				
				String ds20FilePath = ds20Path + FilePath.SEPARATOR + fileName;
				searchProjectsAndScriptsFromMountPoint(file.getAbsolutePath(), ds20FilePath);
			}
		} else {
			if (isDS15Project(ds20Path)) {
				if (! isInBackupDir(ds20Path)) { // projects in a user's backup directory are skipped
					this.ds15ProjectPathList.add(ds20Path);
				}
			} else if (isDS15Script(ds20Path)) {
				this.ds15ScriptPathList.add(ds20Path);
			}
		}
	}
	
	/**
	 * Excluded paths are compared as exact strings, so a listed destination is skipped whatever
	 * its content.
	 */
	private boolean isDS15Project(String ds20Path) throws Exception {
		for (int i = 0; i < PROJECTS_NOT_TO_MIGRATE.length; i++) {
			if (PROJECTS_NOT_TO_MIGRATE[i].equals(ds20Path)) {
				return false;
			}
		}
		
		// The extension is tested case-insensitively before the content, so A.ZIP qualifies too.
		String extension = getExtension(ds20Path);
		if (extension.equalsIgnoreCase(".zip")) { //$NON-NLS-1$
			return MigrationUtil.is15Project(getFileManager().getInputStream(ds20Path));
		} else {
			return false;
		}
	}
	
	private boolean isDS15Script(String ds20Path) throws Exception {
		String extension = getExtension(ds20Path);
		if (extension.equalsIgnoreCase(".xml") //$NON-NLS-1$
			&& ! ds20Path.equals("/dses15/system/catalina/conf/server.xml")) { //$NON-NLS-1$
			return MigrationUtil.is15Script(getFileManager().getInputStream(ds20Path));
		} else {
			return false;
		}
	}

	private String getExtension(String path) {
		// Takes the last dot anywhere in the path. For /a.d/file it yields .d/file, which matches
		// neither .zip nor .xml.
		int index = path.lastIndexOf('.');
		return index == -1 ? "" : path.substring(index); //$NON-NLS-1$
	}
	
	/**
	 * Stays null after a failed load, so the next isInBackupDir call tries again.
	 */
	private List users = null; // lazy
	
	/**
	 * Matches only files directly in /dses15/home/<user>/backup. /dses15/home/u/backup/p.zip
	 * matches, but /dses15/home/u/backup/x/p.zip does not.
	 */
	private boolean isInBackupDir(String ds20Path) {
		if (this.users == null) {
			try {
				this.users = ds15Shell.users();
			} catch (Exception e) {
				warn(ResourceManager.getString(Res.LOG_RES_USERS_FAILED),
						ResourceManager.getString(Res.LOG_MSG_USERS_FAILED), e);
				// When users cannot be listed, the project is kept rather than skipped, and a
				// warning is logged on each such attempt.
				return false;
			}
		}
		for (Iterator i = this.users.iterator(); i.hasNext();) {
			String user = (String) i.next();
			String backupDirPath = "/dses15/home/" + user + "/backup"; //$NON-NLS-1$ //$NON-NLS-2$
			String containingDirPath = getContainingDirPath(ds20Path);
			if (backupDirPath.equals(containingDirPath)) {
				return true;
			}
		}		
		return false;
	}

	private String getContainingDirPath(String path) {
		// For /dses15/home/u/backup/p.zip this gives /dses15/home/u/backup.
		int index = path.lastIndexOf("/"); //$NON-NLS-1$
		return index == -1 ? "" : path.substring(0, index); //$NON-NLS-1$
	}

	private FileManager getFileManager() throws Exception {
		if (this.fileManager == null) {
			// Created on first use and shared by every file operation of this command.
			this.fileManager = (FileManager) ds20Shell.getProxy(FileManager.class);
		}
		return this.fileManager;
	}

	/**
	 * Does nothing when /dses15 is absent.
	 */
	private void unmountDSES15DirIfNecessary(boolean remove) throws Exception {
		if (!getFileManager().exists("/dses15")) {
			return;
		}
		
		com.zenlatix.ds.common.io.MountInfo[] ds20MountInfos = getFileManager().getMountInfo();
		List unmountPathList = new ArrayList();

		for (int i = 0; i < ds20MountInfos.length; i++) {
			com.zenlatix.ds.common.io.MountInfo ds20MountInfo = ds20MountInfos[i];
			String path = ds20MountInfo.getMountPoint().getAbsolutePath();
			// Collects every mount point whose path begins with /dses15, including /dses15 itself.
			if (path.startsWith("/dses15")) {
				unmountPathList.add(path);
			}
		}
		
		// deepest mount points first
		Collections.sort(unmountPathList);
		// Reverse lexical order puts a path before its own prefix, for example /dses15/home before
		// /dses15. That way nested mounts are released before their parents.
		Collections.reverse(unmountPathList);
		
		for (Iterator i = unmountPathList.iterator(); i.hasNext();) {
			String path = (String) i.next();
			getFileManager().unmount(path, true);
		}
		
		if (remove) {
			RemoveOption option = new RemoveOption();
			option.setRecursive(true);
			option.setForce(true);
			// Checked again before the recursive, forced removal.
			if (getFileManager().exists("/dses15")) {
				getFileManager().rm("/dses15", option);
			}
		}
	}

	// ========================================================================
	// Logging -------------------------------------------------------
	// ========================================================================

	private void info(String resourcePath, String msg) {
		// Each entry goes under the REPOSITORY category, with the resource path as its subject.
		this.logger.info("REPOSITORY", resourcePath, msg);
	}

	private void warn(String resourcePath, String msg) {
		this.logger.warn("REPOSITORY", resourcePath, msg);
		warningCount++;
	}

	private void warn(String resourcePath, String msg, Throwable t) {
		this.logger.warn("REPOSITORY", resourcePath, msg, t);
		warningCount++;
	}
	
	private void error(String resourcePath, String msg) {
		this.logger.error("REPOSITORY", resourcePath, msg);
		errorCount++;
	}

	private void error(String resourcePath, String msg, Throwable t) {
		this.logger.error("REPOSITORY", resourcePath, msg, t);
		errorCount++;
	}
	
	private void startLog() {
		info(ResourceManager.getString(Res.LOG_RES_FILE_SYSTEM_START),
			ResourceManager.getString(Res.LOG_MSG_FILE_SYSTEM_START));
	}
	
	private void endLog() {
		// Both branches log the same message; only the level differs, so any warning or error
		// makes the summary a warning.
		if ((warningCount == 0 && errorCount == 0)) {
			info(ResourceManager.getString(Res.LOG_RES_FILE_SYSTEM_END),
					ResourceManager.getString(Res.LOG_MSG_FILE_SYSTEM_END, 
							String.valueOf(errorCount),
							String.valueOf(warningCount)));
		} else {
			warn(ResourceManager.getString(Res.LOG_RES_FILE_SYSTEM_END),
					ResourceManager.getString(Res.LOG_MSG_FILE_SYSTEM_END, 
							String.valueOf(errorCount),
							String.valueOf(warningCount)));			
		}		
	}

	/**
	 * Destination paths that are never added to the project list, whatever their content.
	 */
	private static final String[] PROJECTS_NOT_TO_MIGRATE = new String[] {
				"/dses15/data/tutorial_project.zip"
		};
}
