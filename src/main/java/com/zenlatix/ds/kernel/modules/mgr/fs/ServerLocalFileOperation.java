/*
 * Navigates the server's local file system for one session, keeping a per-instance current
 * directory. Each cd or pwd call builds a fresh Operator from the session and the shared
 * LocalFileSystemManager, then resolves paths against the stored home or working directory. After
 * close clears the session, createOperator throws, so later cd and pwd calls fail.
 */
package com.zenlatix.ds.kernel.modules.mgr.fs;

import com.zenlatix.ds.common.auth.DataSpiderSecurityException;
import com.zenlatix.ds.common.fw.AlreadyClosedException;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.FileIsNotDirectoryException;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.kernel.Session;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.regex.Pattern;

class ServerLocalFileOperation extends FileOperationImpl {

	/**
	 * Null marks the instance as closed.
	 */
	private Session session;

	private final LocalFileSystemManager mgr;

	private final FilePath home;

	/**
	 * Starts empty and is replaced only by a successful cd; read and written under this object's
	 * lock.
	 */
	private FilePath pwd;

	ServerLocalFileOperation(Session session) throws IOException {
		this.session = session;
		home = FilePath.toUserResolvedFilePath("~", session.getUserName());
		pwd = new FilePath();
		mgr = new LocalFileSystemManager();
	}

	protected Operator createOperator() throws DataSpiderSecurityException,
			IOException, SQLException {
		if (session == null) {
			throw new AlreadyClosedException("ServerLocalFileOperation");
		}
		return new Operator(session, mgr);
	}

	protected FilePath createPath(Operator operator, String relatedPath)
			throws IOException {
		// Absolute paths resolve against the home owner's name, null or empty means the current
		// directory, and anything else is joined to pwd.
		if (FilePath.isAbsolutePath(relatedPath)) {
			return FilePath.toUserResolvedFilePath(relatedPath, home.getName());
		} else if (relatedPath == null || relatedPath.equals("")) {
			return pwd;
		}
		return new FilePath(pwd, relatedPath);

	}

	public String getUserName() throws DataSpiderSecurityException {
		return home.getName();
	}

	public DSFile cd() throws DataSpiderSecurityException, IOException,
			SQLException {
		Operator operator = createOperator();
		// The Operator is built outside the lock; the lock covers path resolution and the pwd
		// update together.
		synchronized (this) {
			return cd(operator, home);
		}
	}

	public DSFile cd(String path) throws DataSpiderSecurityException,
			IOException, SQLException {
		Operator operator = createOperator();
		synchronized (this) {
			FilePath filePath = createPath(operator, path);
			return cd(operator, filePath);
		}
	}

	private DSFile cd(Operator operator, FilePath filePath)
			throws DataSpiderSecurityException, IOException, SQLException {
		DSFile current = null;
		if (!filePath.isRootDirectory()) {
			operator.changeContextTo(filePath.getParentPath());
			Pattern pat = createPattern(filePath.getName());
			Iterator i = operator.listNames().iterator();
			while (i.hasNext()) {
				String name = (String) i.next();
				// Only a listed absolute name that fully matches the pattern built from the target
				// name is taken, and the first match ends the search.
				if (FilePath.isAbsoluteName(name)
						&& pat.matcher(name).matches()) {
					operator.changeContextTo(name);
					current = operator.getCurrentFile();
					break;
				}
			}
			// With no pattern match, the literal name is entered instead.
			if (current == null) {
				operator.changeContextTo(filePath.getName());
				current = operator.getCurrentFile();
			}
			if (!current.isDirectory()) {
				throw new FileIsNotDirectoryException(current.getAbsolutePath());
			}
			operator.checkExecute(current);
		} else {
			current = operator.getCurrentFile();
		}
		// Reached only after the directory and execute checks pass, so a failed cd leaves pwd
		// unchanged.
		pwd = current.getAbsoluteFilePath();
		return current;
	}

	public DSFile pwd() throws DataSpiderSecurityException, IOException,
			SQLException {
		Operator operator = createOperator();
		synchronized (this) {
			operator.changeContextTo(pwd);
		}
		return operator.getCurrentFile();
	}

	public void close() {
		session = null;
	}

}
