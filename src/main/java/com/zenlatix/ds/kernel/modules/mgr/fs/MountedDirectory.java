/*
 * Directory node in the mount tree that holds child Mountables by segment name and creates missing
 * intermediate directories when an entry is placed deeper. Each operation locks this node's mutex
 * and recurses into children while still holding it.
 */
package com.zenlatix.ds.kernel.modules.mgr.fs;

import com.zenlatix.ds.common.fw.Assert;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class MountedDirectory implements Mountable {

	private final Map entries = new HashMap();
	private final Object mutex = new Object();

	MountedDirectory() {}

	public boolean isManager() { return false; }

	public Mountable getEntryFor(String name) {
		Assert.notNullNorBlank(name, "EntryName");

		synchronized (mutex) {
			return (Mountable)entries.get(name);
		}
	}

	/**
	 * For path [a, b], this level fetches or creates directory a and passes [b] down; a
	 * one-segment path replaces whatever entry had that name.
	 */
	public void putEntryFor(String[] path, Mountable mountable) {
		Assert.notNull(path, "FilePath");
		Assert.greaterThan(0, path.length, "Path.length");
		Assert.notNull(mountable, "Mountable");

		synchronized (mutex) {
			if (path.length == 1) {
				entries.put(path[0], mountable);
			}
			else {
				Mountable entry = (Mountable)entries.get(path[0]);
				if (entry == null) {
					entry = new MountedDirectory();
					entries.put(path[0], entry);
				}

				String[] restPath = new String[path.length - 1];
				System.arraycopy(path, 1, restPath, 0, restPath.length);
				entry.putEntryFor(restPath, mountable);
			}
		}
	}

	public Set keySet() {
		Set defensiveCopy;
		synchronized (mutex) {
			defensiveCopy = new HashSet();
			defensiveCopy.addAll(entries.keySet());
		}
		return defensiveCopy;
	}
	public boolean isEmpty() {
		synchronized (mutex) {
			return entries.isEmpty();
		}
	}

	/**
	 * A FileSystemManager leaf is removed outright, while a directory is removed only when empty;
	 * otherwise null is returned. On the way back, a child directory left empty is pruned, so
	 * removing [a, b] when b was a's only entry also drops a.
	 */
	public Mountable removeEntryFor(String[] path) {
		Assert.notNull(path, "FilePath");
		Assert.greaterThan(0, path.length, "Path.length");

		synchronized (mutex) {
			if (path.length == 1) {
				Mountable ret = (Mountable)entries.get(path[0]);
				if (ret instanceof FileSystemManager) {
					return (Mountable)entries.remove(path[0]);
				}
				else if (ret != null && ret.isEmpty()) {
					return (Mountable)entries.remove(path[0]);
				}
				else
					return null;
			}
			else {
				Mountable entry = (Mountable)entries.get(path[0]);
				if (entry == null) return null;

				String[] restPath = new String[path.length - 1];
				System.arraycopy(path, 1, restPath, 0, restPath.length);
				Mountable ret = entry.removeEntryFor(restPath);
				if (ret != null && entry instanceof MountedDirectory && entry.isEmpty()) {
					entries.remove(path[0]);
				}
				return ret;
			}
		}
	}

}
