/*
 * Declares shell-like operations on DataSpider logical paths passed as strings. Lookups return
 * DSFile, DSFile arrays or names. Each Regex variant takes a pattern and returns a raw Map whose
 * key and value types this interface leaves open. Locking connects several calls: the Lock from
 * flock is what unlock, checkGetOutputStream and the three-argument getOutputStream accept. Every
 * method except getUserName and close declares GeneralSecurityException, IOException and
 * SQLException, and the DataSpiderIOException subclasses in this package fall under the
 * IOException clause.
 */
package com.zenlatix.ds.common.io;

/**
 * DataSpiderの論理ファイルパスに対する操作の抽象です。
 * ＜用語について＞
 * 戻り値のファイルは、一律DSFileで統一。
 * 
 */
public interface FileOperation {	
	
	/**
	 * Unlike the path operations, this declares no SQLException.
	 */
	public String getUserName() throws java.io.IOException, java.security.GeneralSecurityException;
	/**
	 * The no-argument cd and pwd both return the directory as a DSFile, and cd(dirPath) takes the
	 * target as a string.
	 */
	public DSFile cd() throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	public DSFile cd(String dirPath) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	public DSFile pwd() throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	/**
	 * Returns only the resolved string; getFileFor returns a DSFile for the same kind of path
	 * argument.
	 */
	public String toAbsolutePath(String path) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	public DSFile getFileFor(String path) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	/**
	 * A pattern can match many paths, so the result is a Map instead of a single DSFile.
	 */
	public java.util.Map getFileForRegex(String path) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	public boolean exists(String path) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	public boolean isDirectory(String path) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	public boolean canRead(String path) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	public boolean canWrite(String path) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	public boolean canExecute(String path) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	/**
	 * listNames gives bare names as strings, while listFiles gives DSFile objects that carry type,
	 * size, mode and lock data.
	 */
	public String[] listNames(String dirPath) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	public java.util.Map listNamesRegex(String dirPathRegex) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	public DSFile[] listFiles(String path) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	public java.util.Map listFilesRegex(String pathRegex) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	public boolean createNewFile(String path) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	/**
	 * The boolean is passed alongside the path, and its effect is defined by implementations.
	 */
	public void mkdir(String path, boolean mkp) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	public void rm(String path) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	/**
	 * This overload adds RemoveOption flags; the one-argument rm takes no options.
	 */
	public void rm(String path, com.zenlatix.ds.common.io.RemoveOption opts) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	public java.util.Map rmRegex(String pathRegex, com.zenlatix.ds.common.io.RemoveOption opts) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	public void touch(String path) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	public java.util.Map touchRegex(String pathRegex) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	public long getLastModified(String path) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	/**
	 * Callers pass the time as a long; DSFile.setModified stores non-positive values as 0.
	 */
	public void setLastModified(String path, long time) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	public java.util.Map setLastModifiedRegex(String pathRegex, long time) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	/**
	 * Callers pass the mode as an int; DSFile.toString prints that value in octal.
	 */
	public void chmod(String path, int mode) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	public java.util.Map chmodRegex(String pathRegex, int mode) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	public void chown(String path, String owner) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	public java.util.Map chownRegex(String pathRegex, String owner) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	public void chgrp(String path, String grp) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	public java.util.Map chgrpRegex(String pathRegex, String grp) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	/**
	 * Callers can check this before calling flock on the same path.
	 */
	public boolean supportsLock(String path) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	/**
	 * The returned Lock is the same type that DSFile.getLock builds and that FileIsLockedException
	 * carries.
	 */
	public com.zenlatix.ds.common.io.Lock flock(String path) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	public java.util.Map flockRegex(String pathRegex) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	public com.zenlatix.ds.common.io.Lock unlock(String path, com.zenlatix.ds.common.io.Lock lock) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	/**
	 * Both unlock forms return a Lock, and this one needs no Lock from the caller.
	 */
	public com.zenlatix.ds.common.io.Lock unlock(String path) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	public java.util.Map unlockRegex(String pathRegex) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	public void cp(String spath, String dpath) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	/**
	 * The CopyOption bits RECURSIVE, OVERWRITE, FORCE and PRESERVE ride along with the copy; the
	 * two-argument cp passes none.
	 */
	public void cp(String spath, String dpath, com.zenlatix.ds.common.io.CopyOption opts) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	public java.util.Map cpRegex(String spathRegex, String dpath, com.zenlatix.ds.common.io.CopyOption opts) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	public void mv(String spath, String dpath) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	/**
	 * MoveOption plays the same role for mv that CopyOption plays for cp.
	 */
	public void mv(String spath, String dpath, com.zenlatix.ds.common.io.MoveOption opts) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	public java.util.Map mvRegex(String spathRegex, String dpath, com.zenlatix.ds.common.io.MoveOption opts) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	/**
	 * This returns nothing, so it can report a problem only by throwing, before getInputStream
	 * opens the same path.
	 */
	public void checkGetInputStream(String path) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	public java.io.InputStream getInputStream(String path) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	/**
	 * Takes the same Lock that getOutputStream(path, append, lock) accepts, so a write can be
	 * checked under that lock first.
	 */
	public void checkGetOutputStream(String path, com.zenlatix.ds.common.io.Lock lock) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	public java.io.OutputStream getOutputStream(String path) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	/**
	 * The two-argument form takes no append flag and no Lock, while this form takes both.
	 */
	public java.io.OutputStream getOutputStream(String path, boolean append, com.zenlatix.ds.common.io.Lock lock) throws java.security.GeneralSecurityException, java.io.IOException, java.sql.SQLException;
	
	/**
	 * Declares only IOException, unlike the path operations.
	 */
	public void close() throws java.io.IOException;
	
}
