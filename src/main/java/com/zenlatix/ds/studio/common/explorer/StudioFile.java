/*
 * Read-only view of a stored file's path, name, owner, creator, modifier, timestamps and directory
 * flag, used for ordering entries.
 */
package com.zenlatix.ds.studio.common.explorer;

import com.zenlatix.ds.common.io.FilePath;

public interface StudioFile extends Comparable {
	
	public FilePath getAbsoluteFilePath();
	
	public String getAbsolutePath();

	public String getName();

	public String getOwner();

	public long getCreated();

	public long getModified();

	public String getCreator();

	public String getModifier();

	public boolean isDirectory();

	/**
	 * Raw Comparable, so implementations receive an Object and must cast it themselves.
	 */
	public int compareTo(Object o);
}
