/*
 * Exposes a local FileOperation over Java RMI. The constructor exports the object on the
 * configured RMI port. Each FileOperation method passes its arguments and result unchanged to the
 * wrapped delegate, except that the stream getters wrap the returned stream in a RemoteInputStream
 * or RemoteOutputStream. All calls go through getOperation, which reads the single delegate field.
 * close releases that delegate, clears the field and unexports the object, after which every
 * forwarding method throws AlreadyClosedException instead of reaching the delegate; close itself
 * may be called more than once.
 */
package com.zenlatix.ds.common.io.remote;

import com.zenlatix.ds.common.fw.AlreadyClosedException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.RMIPortConfiguration;
import com.zenlatix.ds.common.fw.util.RemoteInputStream;
import com.zenlatix.ds.common.fw.util.RemoteOutputStream;
import com.zenlatix.ds.common.io.CopyOption;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.FileOperation;
import com.zenlatix.ds.common.io.Lock;
import com.zenlatix.ds.common.io.MoveOption;
import com.zenlatix.ds.common.io.RemoveOption;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.security.GeneralSecurityException;
import java.sql.SQLException;
import java.util.Map;

/**
 * As a UnicastRemoteObject, an instance is exported as soon as the superclass constructor runs, so
 * remote clients reach it through a stub rather than a serialized copy.
 */
public class RemoteFileOperationImpl extends UnicastRemoteObject implements
		RemoteFileOperation {
	private static final long serialVersionUID = 5330294827267430152L;

	/**
	 * The delegate that every call goes to. Null means closed: getOperation and close both depend
	 * on that meaning, so nothing else should set it to null.
	 */
	private FileOperation operation;

	/**
	 * The export on the configured port happens in super before the Assert check runs, and a
	 * failure to export there surfaces as RemoteException.
	 */
	public RemoteFileOperationImpl(FileOperation operation)
			throws RemoteException {
		super(RMIPortConfiguration.getRMIPort());
		Assert.notNull(operation, "FileOperation");
		this.operation = operation;
	}

	/**
	 * Passes the call to the delegate. This method and each following one throw
	 * AlreadyClosedException once close has cleared the delegate, and let any exception from the
	 * delegate propagate unchanged.
	 */
	public String getUserName() throws IOException, GeneralSecurityException {
		return getOperation().getUserName();
	}

	public DSFile cd() throws GeneralSecurityException, IOException,
			SQLException {
		return getOperation().cd();
	}

	public DSFile cd(String pathString) throws GeneralSecurityException,
			IOException, SQLException {
		return getOperation().cd(pathString);
	}

	public DSFile pwd() throws GeneralSecurityException, IOException,
			SQLException {
		return getOperation().pwd();
	}

	public String toAbsolutePath(String pathString)
			throws GeneralSecurityException, IOException, SQLException {
		return getOperation().toAbsolutePath(pathString);
	}

	public DSFile getFileFor(String pathString)
			throws GeneralSecurityException, IOException, SQLException {
		return getOperation().getFileFor(pathString);
	}

	/**
	 * The regex variants return the delegate's Map as is; its keys and values are defined by the
	 * delegate, not here.
	 */
	public Map getFileForRegex(String pathString)
			throws GeneralSecurityException, IOException, SQLException {
		return getOperation().getFileForRegex(pathString);
	}

	public boolean exists(String pathString) throws GeneralSecurityException,
			IOException, SQLException {
		return getOperation().exists(pathString);
	}

	public boolean isDirectory(String pathString)
			throws GeneralSecurityException, IOException, SQLException {
		return getOperation().isDirectory(pathString);
	}

	public boolean canRead(String pathString) throws GeneralSecurityException,
			IOException, SQLException {
		return getOperation().canRead(pathString);
	}

	public boolean canWrite(String pathString) throws GeneralSecurityException,
			IOException, SQLException {
		return getOperation().canWrite(pathString);
	}

	public boolean canExecute(String pathString)
			throws GeneralSecurityException, IOException, SQLException {
		return getOperation().canExecute(pathString);
	}

	public String[] listNames(String pathString)
			throws GeneralSecurityException, IOException, SQLException {
		return getOperation().listNames(pathString);
	}

	public Map listNamesRegex(String pathString)
			throws GeneralSecurityException, IOException, SQLException {
		return getOperation().listNamesRegex(pathString);
	}

	public DSFile[] listFiles(String pathString)
			throws GeneralSecurityException, IOException, SQLException {
		return getOperation().listFiles(pathString);
	}

	public Map listFilesRegex(String pathString)
			throws GeneralSecurityException, IOException, SQLException {
		return getOperation().listFilesRegex(pathString);
	}

	public boolean createNewFile(String pathString)
			throws GeneralSecurityException, IOException, SQLException {
		return getOperation().createNewFile(pathString);
	}

	public void mkdir(String pathString, boolean parent)
			throws GeneralSecurityException, IOException, SQLException {
		getOperation().mkdir(pathString, parent);
	}

	public void rm(String pathString) throws GeneralSecurityException,
			IOException, SQLException {
		getOperation().rm(pathString);
	}

	public void rm(String pathString, RemoveOption option)
			throws GeneralSecurityException, IOException, SQLException {
		getOperation().rm(pathString, option);
	}

	public Map rmRegex(String pathString, RemoveOption option)
			throws GeneralSecurityException, IOException, SQLException {
		return getOperation().rmRegex(pathString, option);
	}

	public void touch(String pathString) throws GeneralSecurityException,
			IOException, SQLException {
		getOperation().touch(pathString);
	}

	public Map touchRegex(String pathString) throws GeneralSecurityException,
			IOException, SQLException {
		return getOperation().touchRegex(pathString);
	}

	public long getLastModified(String pathString)
			throws GeneralSecurityException, IOException, SQLException {
		return getOperation().getLastModified(pathString);
	}

	public void setLastModified(String pathString, long modified)
			throws GeneralSecurityException, IOException, SQLException {
		getOperation().setLastModified(pathString, modified);
	}

	public Map setLastModifiedRegex(String pathString, long modified)
			throws GeneralSecurityException, IOException, SQLException {
		return getOperation().setLastModifiedRegex(pathString, modified);
	}

	public void chmod(String pathString, int permission)
			throws GeneralSecurityException, IOException, SQLException {
		getOperation().chmod(pathString, permission);
	}

	public Map chmodRegex(String pathString, int permission)
			throws GeneralSecurityException, IOException, SQLException {
		return getOperation().chmodRegex(pathString, permission);
	}

	public void chown(String pathString, String owner)
			throws GeneralSecurityException, IOException, SQLException {
		getOperation().chown(pathString, owner);
	}

	public Map chownRegex(String pathString, String owner)
			throws GeneralSecurityException, IOException, SQLException {
		return getOperation().chownRegex(pathString, owner);
	}

	public void chgrp(String pathString, String group)
			throws GeneralSecurityException, IOException, SQLException {
		getOperation().chgrp(pathString, group);
	}

	public Map chgrpRegex(String pathString, String group)
			throws GeneralSecurityException, IOException, SQLException {
		return getOperation().chgrpRegex(pathString, group);
	}

	public boolean supportsLock(String pathString)
			throws GeneralSecurityException, IOException, SQLException {
		return getOperation().supportsLock(pathString);
	}

	public Lock flock(String pathString) throws GeneralSecurityException,
			IOException, SQLException {
		return getOperation().flock(pathString);
	}

	public Map flockRegex(String pathString) throws GeneralSecurityException,
			IOException, SQLException {
		return getOperation().flockRegex(pathString);
	}

	public Lock unlock(String pathString, Lock lock)
			throws GeneralSecurityException, IOException, SQLException {
		return getOperation().unlock(pathString, lock);
	}

	public Lock unlock(String pathString) throws GeneralSecurityException,
			IOException, SQLException {
		return getOperation().unlock(pathString);
	}

	public Map unlockRegex(String pathString) throws GeneralSecurityException,
			IOException, SQLException {
		return getOperation().unlockRegex(pathString);
	}

	public void cp(String sourcePathString, String destPathString)
			throws GeneralSecurityException, IOException, SQLException {
		getOperation().cp(sourcePathString, destPathString);
	}

	public void cp(String sourcePathString, String destPathString,
			CopyOption option) throws GeneralSecurityException, IOException,
			SQLException {
		getOperation().cp(sourcePathString, destPathString, option);
	}

	public Map cpRegex(String sourcePathString, String destPathString,
			CopyOption option) throws GeneralSecurityException, IOException,
			SQLException {
		return getOperation().cpRegex(sourcePathString, destPathString, option);
	}

	public void mv(String sourcePathString, String destPathString)
			throws GeneralSecurityException, IOException, SQLException {
		getOperation().mv(sourcePathString, destPathString);
	}

	public void mv(String sourcePathString, String destPathString,
			MoveOption option) throws GeneralSecurityException, IOException,
			SQLException {
		getOperation().mv(sourcePathString, destPathString, option);
	}

	public Map mvRegex(String sourcePathString, String destPathString,
			MoveOption option) throws GeneralSecurityException, IOException,
			SQLException {
		return getOperation().mvRegex(sourcePathString, destPathString, option);
	}

	/**
	 * Runs only the delegate's check and opens no stream, so unlike getInputStream there is
	 * nothing to wrap.
	 */
	public void checkGetInputStream(String pathString)
			throws GeneralSecurityException, IOException, SQLException {
		getOperation().checkGetInputStream(pathString);
	}

	/**
	 * Wraps the delegate's stream rather than returning it directly, because RMI can send back a
	 * return value only if it is Serializable or a remote object.
	 */
	public InputStream getInputStream(String pathString)
			throws GeneralSecurityException, IOException, SQLException {
		return new RemoteInputStream(getOperation().getInputStream(pathString));
	}

	public void checkGetOutputStream(String pathString, Lock lock)
			throws GeneralSecurityException, IOException, SQLException {
		getOperation().checkGetOutputStream(pathString, lock);
	}

	/**
	 * Uses the same wrapping as getInputStream, applied to the delegate's output stream; the
	 * three-argument overload below does the same for append mode with a lock.
	 */
	public OutputStream getOutputStream(String pathString)
			throws GeneralSecurityException, IOException, SQLException {
		return new RemoteOutputStream(getOperation().getOutputStream(pathString));
	}

	public OutputStream getOutputStream(String pathString, boolean append,
			Lock lock) throws GeneralSecurityException, IOException,
			SQLException {
		return new RemoteOutputStream(getOperation().getOutputStream(
				pathString, append, lock));
	}

	/**
	 * A second call finds the delegate already null and does nothing. The delegate is closed
	 * first; if that throws, the finally block still clears the field and unexports the object,
	 * and then the exception propagates.
	 */
	public void close() throws IOException {
		if (operation != null) {
			try {
				operation.close();
			} finally {
				// Cleared before unexporting so that a call still arriving through the stub fails
				// in getOperation rather than reaching a closed delegate.
				operation = null;
				// With force set to false, RMI unexports only when no calls are pending or in
				// progress. Otherwise it returns false, which is ignored here; the object stays
				// exported, but every forwarded call fails because the field is already null.
				UnicastRemoteObject.unexportObject(this, false);
			}
		}
	}

	/**
	 * The single gate for every forwarding method: this null check turns a call made after close
	 * into AlreadyClosedException rather than a NullPointerException.
	 */
	private FileOperation getOperation() {
		if (operation == null) {
			throw new AlreadyClosedException("FileOperation");
		}
		return operation;
	}
}
