/*
 * Keeps an in-memory tree of directories as the top level of a mounted file system. Each directory
 * is a HashMap whose keys are entry names and whose values are the child directory maps. Every
 * call turns its DSFile argument into one of these maps through getDirFor, then reads or changes
 * that map's keys. Entries are added only by mkdir and moved only by mv, which reattaches the same
 * map object, so only directories are ever stored. Content, attribute and lock operations throw
 * UnsupportedOperationException.
 */
package com.zenlatix.ds.kernel.modules.mgr.fs;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.FileExistsException;
import com.zenlatix.ds.common.io.FileIsDirectoryException;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.io.FileType;
import com.zenlatix.ds.common.io.Lock;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataSpiderRootFileSystem implements DataSpiderFileSystem {
	private final FilePath mountPoint;
	/**
	 * Root directory map; it starts empty, so every lookup below the root fails until mkdir adds
	 * names.
	 */
	private final Map rootDir = new HashMap();

	public DataSpiderRootFileSystem(FilePath mountPoint) {
		Assert.notNull(mountPoint, "mountPoint");

		this.mountPoint = mountPoint;
	}

	/**
	 * Walks the path one segment at a time from the root, so a path list of [a, b] yields
	 * rootDir.get(a).get(b). A missing segment throws FileNotFoundException with the full path,
	 * and a null list stands for the mount root itself, so this never returns null.
	 */
	private Map getDirFor(DSFile file) throws IOException {
		Map dir = rootDir;
		List list = file.getNormalizedLocalPathList();
		if (list == null) {
			return dir;
		}
		Iterator i = list.iterator();
		while (i.hasNext()) {
			dir = (Map)dir.get(i.next());
			if (dir == null) {
				throw new FileNotFoundException(file.getAbsolutePath());
			}
		}
		return dir;
	}

	private DSFile createDSFile(DSFile parent, String name) throws IOException {
		// The id -1 and the fixed size, mode 0755, root owner and root group are set on every
		// call, because the tree stores names only and no attributes.
		DSFile dsFile = new DSFile(-1L, mountPoint, parent.getNormalizedLocalPathString(), name);
		// every entry held here is a directory
		dsFile.setType(FileType.DIRECTORY);
		dsFile.setSize(0);
		dsFile.setMode(0755);
		dsFile.setOwner("root");
		dsFile.setGroup("root");
		return dsFile;
	}

	public boolean supportsLock() throws IOException, SQLException {
		return false;
	}

	/**
	 * Builds a new DSFile on each call and keeps none of it, so two calls for the same entry give
	 * two distinct objects.
	 */
	public DSFile getFileFor(DSFile parent, String name) throws IOException, SQLException {
		Map map = getDirFor(parent);
		if (map.containsKey(name)) {
			return createDSFile(parent, name);
		}
		throw new FileNotFoundException(parent.getAbsolutePathFor(name));
	}

	public boolean exists(DSFile parent, String name) throws IOException, SQLException {
		Map map = getDirFor(parent);
		return map.containsKey(name);
	}

	public List listNames(DSFile dir) throws IOException, SQLException {
		Map map = getDirFor(dir);
		// Copies the keys so callers cannot change the tree through the returned list; the order
		// follows HashMap iteration and is not sorted.
		return new ArrayList(map.keySet());
	}

	public List listFiles(DSFile dir) throws IOException, SQLException {
		Map map = getDirFor(dir);
		List list = new ArrayList();
		Iterator i = map.keySet().iterator();
		while (i.hasNext()) {
			list.add(createDSFile(dir, (String)i.next()));
		}
		return list;
	}

	public void createNewFile(DSFile parentDirectory, String name, int mode, String owner, String group) throws IOException, SQLException {
		throw new UnsupportedOperationException();
	}

	/**
	 * The mode, owner and group arguments are not stored; listings later report the fixed values
	 * from createDSFile.
	 */
	public void mkdir(DSFile parentDirectory, String name, int mode, String owner, String group) throws IOException, SQLException {
		Map parentDir = getDirFor(parentDirectory);
		if (parentDir.containsKey(name)) {
			throw new FileExistsException(parentDirectory.getAbsolutePathFor(name));
		}
		parentDir.put(name, new HashMap());
	}

	public void rm(DSFile sourceParent, DSFile sourceFile, boolean indirect, String deletor) throws IOException, SQLException {
		Map dir = getDirFor(sourceParent);
		// Removing the key drops the whole subtree at once, even for a non-empty directory;
		// indirect and deletor are not used.
		Object obj = dir.remove(sourceFile.getName());
		if (obj == null) {
			throw new FileNotFoundException(sourceFile.getAbsolutePath());
		}
	}

	public void setLastModified(DSFile targetFile, long modified, String modifier) throws IOException, SQLException {
		throw new UnsupportedOperationException();
	}

	public void chmod(DSFile targetFile, int mode) throws IOException, SQLException {
		throw new UnsupportedOperationException();
	}

	public void chown(DSFile targetFile, String owner) throws IOException, SQLException {
		throw new UnsupportedOperationException();
	}

	public void chgrp(DSFile targetFile, String group) throws IOException, SQLException {
		throw new UnsupportedOperationException();
	}

	public Lock flock(DSFile targetFile, String lockOwner) throws IOException, SQLException {
		throw new UnsupportedOperationException();
	}

	public void unlock(DSFile targetFile) throws IOException, SQLException {
		throw new UnsupportedOperationException();
	}

	public void cp(DataSpiderFileSystem sourceFileSystem, DSFile sourceParent, DSFile sourceFile, DSFile destParent, String destFileName, boolean preserve, String modifier, String group, int fileMode, int dirMode) throws IOException, SQLException {
		throw new UnsupportedOperationException();
	}

	public boolean mv(DataSpiderFileSystem sourceFileSystem, DSFile sourceParent, DSFile sourceFile, DSFile destParent, String destFileName, boolean preserve, String deletor) throws IOException, SQLException {
		// The checks run in this order so that nothing is removed unless the move can finish:
		// first a name clash at the destination, then a cycle, then a missing source.
		Map destDir = getDirFor(destParent);
		if (destDir.containsKey(destFileName)) {
			throw new FileExistsException(destParent.getAbsolutePathFor(destFileName));
		}

		Map sourceDir = getDirFor(sourceParent);
		Object moved = sourceDir.get(sourceFile.getName());
		// Example: moving /a into /a/b makes destDir the map of b, which is reachable from the map
		// of a, so containsDir is true and an IOException naming the target path is thrown. A
		// missing source skips this check and fails on the remove below.
		if (moved != null && containsDir((Map)moved, destDir)) {
			throw new IOException(destParent.getAbsolutePathFor(destFileName));
		}
		Object obj = sourceDir.remove(sourceFile.getName());
		if (obj == null) {
			throw new FileNotFoundException(sourceFile.getAbsolutePath());
		}

		// The same nested map object is moved, so the subtree travels with it; moving a directory
		// under itself is rejected above, before the source key is removed.
		destDir.put(destFileName, obj);

		return true;
	}

	/**
	 * Searches depth-first by object identity, not equals. The casts hold because every value in
	 * the tree is a map put there by mkdir or mv.
	 */
	private static boolean containsDir(Map dir, Map target) {
		if (dir == target) {
			return true;
		}
		Iterator i = dir.values().iterator();
		while (i.hasNext()) {
			if (containsDir((Map)i.next(), target)) {
				return true;
			}
		}
		return false;
	}

	public InputStream getInputStream(DSFile targetFile) throws IOException, SQLException {
		// A path that resolves is always a directory here, so it gets FileIsDirectoryException; a
		// path that does not resolve fails inside getDirFor with FileNotFoundException.
		if (getDirFor(targetFile) != null) {
			throw new FileIsDirectoryException(targetFile.getAbsolutePath());
		}
		throw new FileNotFoundException(targetFile.getAbsolutePath());
	}

	public OutputStream getOutputStream(DSFile targetFile, boolean append, String modifier) throws IOException, SQLException {
		// Follows the same rule as getInputStream, so no entry here can be written to.
		if (getDirFor(targetFile) != null) {
			throw new FileIsDirectoryException(targetFile.getAbsolutePath());
		}
		throw new FileNotFoundException(targetFile.getAbsolutePath());
	}
}
