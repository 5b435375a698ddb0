/*
 * Adapts a remote connection object to the local DataProcessingConnection interface by forwarding
 * each call through getConnection(), which refuses calls once close() has cleared the reference.
 * Factory methods wrap each remote object they get back in a wrapper that also carries the
 * requested module name. When serialized, only the RMI stub of the connection is written, so a
 * deserialized copy calls back to the exporting JVM. finalize closes the remote connection only
 * for such copies, recognised by the transient marker being null.
 */
package com.zenlatix.ds.common.dp.remote;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.connection.DataProcessingConnection;
import com.zenlatix.ds.common.dp.connection.DataProcessingModuleMetaData;
import com.zenlatix.ds.common.dp.connection.DataProcessingOperation;
import com.zenlatix.ds.common.dp.connection.DataProcessingOperationConfigurator;
import com.zenlatix.ds.common.dp.connection.DataProcessingResourceConfigurator;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.rmi.server.RemoteObject;
import java.util.Map;

import javax.transaction.xa.Xid;

/**
 * RemoteConnection Wrapperクラス
 * 生成する各ラッパーにはモジュール名を渡す
 */
public class RemoteDataProcessingConnectionWrapper implements
		DataProcessingConnection, Serializable {
	private static final long serialVersionUID = -771477255581625106L;

	/**
	 * Set to null by close(); from then on every forwarding method throws IllegalStateException.
	 */
	private RemoteDataProcessingConnection con;

	// デシリアライズ後はnullになるため、デシリアライズされたインスタンスかどうかの判定に使用
	private transient Object notSerialized = new Object();

	/**
	 * コンストラクタ
	 * @throws IOException 
	 * @throws DataProcessingException 
	 */
	public RemoteDataProcessingConnectionWrapper(RemoteDataProcessingConnection con) throws DataProcessingException, IOException {
		// A null con is accepted here. Every later forwarding call then fails with
		// IllegalStateException, and close() does nothing.
		this.con = con;
	}

	public Map getOption() throws DataProcessingException, IOException {
		return getConnection().getEnv();
	}

	public void setOption(Map options) throws DataProcessingException, IOException {
		getConnection().setEnv(options);
	}

	public String[] getModuleNames() throws DataProcessingException, IOException {
		return getConnection().getModuleNames();
	}

	public DataProcessingModuleMetaData getMetaData(String moduleName)
			throws DataProcessingException, IOException {
		// The remote metadata object is wrapped together with the requested moduleName, the same
		// pattern every create method below follows.
		return new RemoteDataProcessingModuleMetaDataWrapper(getConnection()
				.createMetaData(moduleName), moduleName);
	}

	public DataProcessingResourceConfigurator createResourceConfigurator(
			String moduleName, String resourceName) throws DataProcessingException, IOException {
		return new RemoteDataProcessingResourceConfiguratorWrapper(
				getConnection().createResourceConfigurator(moduleName,
						resourceName), moduleName);
	}

	public DataProcessingResourceConfigurator createResourceConfigurator(
			String moduleName, String resourceName, Map resourceProperties)
			throws DataProcessingException, IOException {
		return new RemoteDataProcessingResourceConfiguratorWrapper(
				getConnection().createResourceConfigurator(moduleName,
						resourceName, resourceProperties), moduleName);
	}

	public DataProcessingOperationConfigurator createOperationConfigurator(
			String moduleName, String operationName)
			throws DataProcessingException, IOException {
		return new RemoteDataProcessingOperationConfiguratorWrapper(
				getConnection().createOperationConfigurator(moduleName,
						operationName), moduleName);
	}

	public DataProcessingOperationConfigurator createOperationConfigurator(
			String moduleName, String operationName, Map operationProperties)
			throws DataProcessingException, IOException {
		return new RemoteDataProcessingOperationConfiguratorWrapper(
				getConnection().createOperationConfigurator(moduleName,
						operationName, operationProperties), moduleName);
	}

	public DataProcessingOperation createOperation(String referenceNamespace,
			String moduleName, String operationName, Map operationProperties)
			throws DataProcessingException, IOException {
		return new RemoteDataProcessingOperationWrapper(
				getConnection().createOperation(referenceNamespace, moduleName,
						operationName, operationProperties), moduleName);
	}

	public boolean isResourceInitialized(String referenceNamespace,
			String referenceName) throws DataProcessingException, IOException {
		return getConnection().isResourceInitialized(referenceNamespace,
				referenceName);
	}

	public void initResource(String referenceNamespace, String referenceName,
			String moduleName, String resourceName, Map resourceProperties)
			throws DataProcessingException, IOException {
		getConnection().initResource(referenceNamespace, referenceName,
				moduleName, resourceName, resourceProperties);
	}

	public void initResource(String referenceNamespace, String referenceName,
			String poolName) throws DataProcessingException, IOException {
		getConnection().initResource(referenceNamespace, referenceName,
				poolName);
	}

	public boolean closeResource(String referenceName) throws IOException {
		// Forwards with a null namespace, so the one-argument form is the two-argument form with
		// no namespace.
		return closeResource(null, referenceName);
	}

	public boolean closeResource(String referenceNamespace, String referenceName) throws IOException {
		return getConnection()
				.closeResource(referenceNamespace, referenceName);
	}

	public void beginTransaction() throws DataProcessingException, IOException {
		getConnection().beginTransaction();
	}

	public Xid beginXATransaction() throws DataProcessingException, IOException {
		return getConnection().beginXATransaction();
	}

	public boolean commit() throws DataProcessingException, IOException {
		return getConnection().commit();
	}

	public boolean rollback() throws DataProcessingException, IOException {
		return getConnection().rollback();
	}

	public void close() throws DataProcessingException, IOException {
		if (con != null) {
			try {
				con.close();
			} finally {
				// Cleared in finally so that even a failing remote close leaves this wrapper
				// closed, and a repeated close() is a no-op.
				con = null;
			}
		}
	}

	public void finalize() throws Throwable {
		try {
			// The field initializer runs for instances built by the constructor but not for
			// deserialized ones, which leaves the transient marker null. So only copies received
			// through serialization close the remote connection when collected, while the original
			// instance relies on an explicit close().
			if (notSerialized == null) {
				close();
			}
		} finally {
			super.finalize();
		}
	}

	/**
	 * All forwarding goes through here, so a closed wrapper fails fast with a clear unchecked
	 * exception instead of a NullPointerException.
	 */
	private RemoteDataProcessingConnection getConnection() {
		if (con == null) {
			throw new IllegalStateException("already closed");
		}
		return con;
	}

	private void writeObject(final ObjectOutputStream out) throws IOException {
		// Writes the RMI stub for con instead of con itself, so the stream never carries the
		// server-side object. toStub throws NoSuchObjectException if no stub can be found for con.
		out.writeObject(RemoteObject.toStub(con));
	}

	private void readObject(final ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		// The stub read back becomes con. notSerialized stays null on this path, which is how
		// finalize recognises the copy.
		con = (RemoteDataProcessingConnection)in.readObject();
	}


}
