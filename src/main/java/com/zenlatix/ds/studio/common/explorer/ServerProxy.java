/*
 * Declares the explorer's operations on a server-side file store: listing, navigating, removing,
 * moving, copying, locking, creating, renaming, querying, streaming, and transferring to or from
 * local paths. Some methods take StudioFile objects and others take path strings. Every method
 * declares throws Exception, so callers must handle any failure.
 */
package com.zenlatix.ds.studio.common.explorer;

import java.io.InputStream;
import java.io.OutputStream;

public interface ServerProxy {
	
	StudioFile pwd() throws Exception;
	
	void cd(StudioFile file) throws Exception;
	
	void rm(StudioFile file) throws Exception;
	
	void mv(StudioFile file1,StudioFile file2) throws Exception;
	
	void cp(StudioFile file1,StudioFile file2) throws Exception;
	
	void flock(String path) throws Exception;
	
	void unlock(String path) throws Exception;
	
	StudioFile getFileFor(String path) throws Exception; 
	
	StudioFile[] getFiles(String path) throws Exception;
	
	StudioFile getParentDirectory(StudioFile file) throws Exception;
	
	StudioFile createNewDirectory(StudioFile directory) throws Exception;
	
	StudioFile createNewFile(StudioFile directory,String name) throws Exception;
	
	StudioFile renameFile(String oldName,String newName) throws Exception;
	
	boolean canWrite(StudioFile file) throws Exception;
	
	boolean exists(String path) throws Exception;
	
	boolean isDirectory(String path) throws Exception;
	
	InputStream getInputStream(String path) throws Exception;
	
	OutputStream getOutputStream(String path) throws Exception;
	
	/**
	 * Argument order differs between the two transfers: download takes the remote path first,
	 * while upload takes the local path first. In both, the source comes first.
	 */
	void download(String remotePath, String localPath) throws Exception;
	
	void upload(String localPath, String remotePath) throws Exception;
}
