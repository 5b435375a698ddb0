/*
 * Server-side RMI wrapper around a DataProcessingConnectionImpl: each remote call checks that the
 * connection is still open and then forwards to it. Calls that create metadata, configurators or
 * operations wrap the local result in a matching remote implementation that is bound to the same
 * connection. Creating a resource configurator with properties, and creating either form of
 * operation configurator, run inside the connection's doAsLoginUser action. Each instance is
 * registered in a class-wide ObjectReference from construction until close, and close also
 * unexports it from RMI.
 */
package com.zenlatix.ds.kernel.modules.mgr.dpcon;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.connection.DataProcessingModuleMetaData;
import com.zenlatix.ds.common.dp.connection.DataProcessingOperation;
import com.zenlatix.ds.common.dp.connection.DataProcessingOperationConfigurator;
import com.zenlatix.ds.common.dp.connection.DataProcessingResourceConfigurator;
import com.zenlatix.ds.common.dp.remote.RemoteDataProcessingConnectionStub;
import com.zenlatix.ds.common.dp.remote.RemoteDataProcessingModuleMetaData;
import com.zenlatix.ds.common.dp.remote.RemoteDataProcessingOperation;
import com.zenlatix.ds.common.dp.remote.RemoteDataProcessingOperationConfigurator;
import com.zenlatix.ds.common.dp.remote.RemoteDataProcessingResourceConfigurator;
import com.zenlatix.ds.common.fw.AlreadyClosedException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.util.KeyObject;
import com.zenlatix.ds.common.fw.util.ObjectReference;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Map;

import javax.transaction.xa.Xid;

class RemoteDataProcessingConnectionImpl extends
		RemoteDataProcessingConnectionStub {
	/**
	 * Class-wide registry of live instances; an instance joins it in the constructor and leaves it
	 * in close.
	 */
	private static ObjectReference<RemoteDataProcessingConnectionImpl> ref = new ObjectReference<RemoteDataProcessingConnectionImpl>();

	/**
	 * Wrapped connection; close sets it to null, and getConnection treats null as the closed
	 * marker.
	 */
	private DataProcessingConnectionImpl con;
	/**
	 * Handle returned by ref.add, kept so that close can remove this exact instance from the
	 * registry.
	 */
	private KeyObject key;

	/**
	 * A null connection fails the Assert before ref.add runs, so a half-built instance never
	 * enters the registry.
	 */
	RemoteDataProcessingConnectionImpl(DataProcessingConnectionImpl con)
			throws RemoteException {
		Assert.notNull(con, "Connection");

		this.con = con;
		key = ref.add(this);
	}

	public String[] getModuleNames() throws DataProcessingException,
			IOException {
		return getConnection().getModuleNames();
	}

	/**
	 * Environment reads and writes map onto the connection's option map.
	 */
	public java.util.Map getEnv() {
		return getConnection().getOption();
	}

	public void setEnv(java.util.Map map) {
		getConnection().setOption(map);
	}

	public RemoteDataProcessingModuleMetaData createMetaData(
			final String moduleName) throws DataProcessingException,
			IOException {
		// Reading the connection once ties the metadata and its remote wrapper to the same object.
		final DataProcessingConnectionImpl con = getConnection();
		DataProcessingModuleMetaData meta = con.getMetaData(moduleName);
		return new RemoteDataProcessingModuleMetaDataImpl(
				meta, con);
	}

	public RemoteDataProcessingResourceConfigurator createResourceConfigurator(
			final String moduleName, final String resourceName)
			throws DataProcessingException, IOException {
		final DataProcessingConnectionImpl con = getConnection();
		DataProcessingResourceConfigurator resource = con
				.createResourceConfigurator(moduleName, resourceName);
		return new RemoteDataProcessingResourceConfiguratorImpl(
				resource, con);
	}

	public RemoteDataProcessingResourceConfigurator createResourceConfigurator(
			final String moduleName, final String resourceName,
			final java.util.Map resourceProperties)
			throws DataProcessingException, IOException {
		// Unlike the two-argument overload, creation with properties runs inside doAsLoginUser;
		// the final local lets the anonymous Action capture the connection.
		final DataProcessingConnectionImpl con = getConnection();
		DataProcessingResourceConfigurator resource = (DataProcessingResourceConfigurator) con
				.doAsLoginUser(new DataSpiderSessionManager.Action() {
					public Object run() throws Exception {
						return con.createResourceConfigurator(moduleName,
								resourceName, resourceProperties);
					}
				});
		return new RemoteDataProcessingResourceConfiguratorImpl(
				resource, con);
	}

	public RemoteDataProcessingOperationConfigurator createOperationConfigurator(
			final String moduleName, final String operationName)
			throws DataProcessingException, IOException {
		// Passes null as the properties map, so this overload also takes the doAsLoginUser path.
		return createOperationConfigurator(moduleName, operationName, null);
	}

	public RemoteDataProcessingOperationConfigurator createOperationConfigurator(
			final String moduleName, final String operationName,
			final java.util.Map operationProperties)
			throws DataProcessingException, IOException {
		final DataProcessingConnectionImpl con = getConnection();
		DataProcessingOperationConfigurator operation = (DataProcessingOperationConfigurator) con
				.doAsLoginUser(new DataSpiderSessionManager.Action() {
					public Object run() throws Exception {
						return con.createOperationConfigurator(moduleName,
								operationName, operationProperties);
					}
				});
		return new RemoteDataProcessingOperationConfiguratorImpl(
				operation, con);
	}

	/**
	 * Resource state is addressed by namespace plus reference name, and both values are passed
	 * straight through.
	 */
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

	/**
	 * Closing without a namespace passes null as referenceNamespace to the two-argument form.
	 */
	public boolean closeResource(String referenceName) {
		return closeResource(null, referenceName);
	}

	public boolean closeResource(String referenceNamespace, String referenceName) {
		return getConnection().closeResource(referenceNamespace, referenceName);
	}

	public RemoteDataProcessingOperation createOperation(
			String referenceNamespace, String moduleName, String operationName,
			Map operationProperties) throws DataProcessingException, IOException {
		final DataProcessingConnectionImpl con = getConnection();
		DataProcessingOperation operation = con.createOperation(
				referenceNamespace, moduleName, operationName,
				operationProperties);
		return new RemoteDataProcessingOperationImpl(
				operation, con);
	}

	/**
	 * Begin, commit and rollback keep no state here; the connection decides their results.
	 */
	public void beginTransaction() throws DataProcessingException, IOException {
		getConnection().beginTransaction();
	}

	public boolean commit() throws DataProcessingException, IOException {
		return getConnection().commit();
	}

	public boolean rollback() throws DataProcessingException, IOException {
		return getConnection().rollback();
	}

	/**
	 * A second call finds con already null and does nothing, so close can be called more than
	 * once.
	 */
	public void close() throws DataProcessingException, IOException {
		if (con != null) {
			try {
				con.close();
			} finally {
				// The finally block runs even if con.close throws, so the instance is still marked
				// closed, dropped from ref and unexported. Passing false to unexportObject does
				// not force it, so RMI leaves the object exported while calls are pending or in
				// progress.
				con = null;
				ref.remove(key);
				unexportObject(this, false);
			}
		}
	}

	/**
	 * Guard used by the forwarding methods: after close they fail with AlreadyClosedException
	 * rather than a NullPointerException.
	 */
	private DataProcessingConnectionImpl getConnection() {
		if (con == null)
			throw new AlreadyClosedException("RemoteDataProcessingConnectionImpl");
		return con;
	}

    /**
     * Forwarded like beginTransaction; the Xid comes straight from the connection.
     */
    public Xid beginXATransaction() throws DataProcessingException, IOException {
        return getConnection().beginXATransaction();
    }
}
