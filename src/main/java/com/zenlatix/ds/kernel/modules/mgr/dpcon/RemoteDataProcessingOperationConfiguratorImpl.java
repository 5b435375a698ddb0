/*
 * Exposes one operation configurator over RMI. Most lookup, verify and editing calls are wrapped
 * in an anonymous DataSpiderSessionManager.Action and run through the connection's doAsLoginUser.
 * Simple getters such as groups, parameters, columns, nodes, properties, values, reference names
 * and available resources call the configurator directly. Those configurator-specific calls cast
 * the wrapped object to DataProcessingConfiguratorImpl, so they only work when the constructor
 * received that type. Registration in a class-wide ObjectReference in the constructor, and removal
 * plus RMI unexport in close, bound the instance's life.
 */
package com.zenlatix.ds.kernel.modules.mgr.dpcon;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.NodeValue;
import com.zenlatix.ds.common.dp.connection.ConfigEvent;
import com.zenlatix.ds.common.dp.connection.DataProcessingOperationConfigurator;
import com.zenlatix.ds.common.dp.connection.ResourceIdentifier;
import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.remote.RemoteDataProcessingMarshalledObject;
import com.zenlatix.ds.common.dp.remote.RemoteDataProcessingOperationConfiguratorStub;
import com.zenlatix.ds.common.fw.AlreadyClosedException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.util.KeyObject;
import com.zenlatix.ds.common.fw.util.ObjectReference;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Properties;

class RemoteDataProcessingOperationConfiguratorImpl extends RemoteDataProcessingOperationConfiguratorStub {
	/**
	 * Class-wide registry of live configurator wrappers.
	 */
	private static ObjectReference<RemoteDataProcessingOperationConfiguratorImpl> ref = new ObjectReference<RemoteDataProcessingOperationConfiguratorImpl>();
	
	/**
	 * Wrapped configurator; null after close, which getOperationConfigurator treats as closed.
	 */
	private DataProcessingOperationConfigurator operation;
	/**
	 * Connection whose doAsLoginUser runs the wrapped calls; close clears it.
	 */
	private DataProcessingConnectionImpl con;
	private KeyObject key;

	RemoteDataProcessingOperationConfiguratorImpl(DataProcessingOperationConfigurator operation, DataProcessingConnectionImpl con)
		throws RemoteException
	{
		Assert.notNull(operation, "DataProcessingOperationConfigurator");
		Assert.notNull(con, "DataProcessingConnectionImpl");

		this.operation = operation;
		this.con = con;
		key = ref.add(this);
	}

	/**
	 * A DataProcessingException from the constraint lookup is not thrown to the client. Instead it
	 * is returned packed into a RemoteDataProcessingMarshalledObject, the same type that carries a
	 * normal result. Only that exception type is caught; anything else doAsLoginUser throws still
	 * propagates.
	 */
	public RemoteDataProcessingMarshalledObject getIOConstraint()
		throws IOException
	{
		try {
			return (RemoteDataProcessingMarshalledObject) con
					.doAsLoginUser(new DataSpiderSessionManager.Action() {
						public Object run() throws Exception {
							return new RemoteDataProcessingMarshalledObject(
									getOperationConfigurator()
											.getIOConstraint());
						}
					});
		} catch (DataProcessingException e) {
			return new RemoteDataProcessingMarshalledObject(e);
		}
	}

	public void close()
		throws DataProcessingException, IOException
	{
		// Once operation is null, close does nothing.
		if(operation != null) {
			try {
				operation.close();
			} finally {
				// Runs even when operation.close throws, so the wrapper is still marked closed,
				// unregistered and unexported. With false, RMI keeps it exported while calls are
				// still pending or in progress.
				operation = null;
				con = null;
				ref.remove(key);
				unexportObject(this, false);
			}
		}
	}

	private DataProcessingConnectionImpl getConnection() {
		if(con == null)
			throw new AlreadyClosedException("RemoteDataProcessingOperationConfiguratorImpl");
		return con;
	}

	private DataProcessingOperationConfigurator getOperationConfigurator() {
		if(operation == null)
			throw new AlreadyClosedException("RemoteDataProcessingOperationConfiguratorImpl");
		return operation;
	}

	/**
	 * Unchecked downcast: if the wrapped configurator is any other class, every caller of this
	 * method fails with ClassCastException. It also inherits the closed check from
	 * getOperationConfigurator.
	 */
	private DataProcessingConfiguratorImpl getConfigurator() {
		return (DataProcessingConfiguratorImpl) getOperationConfigurator();
	}

	/**
	 * The marshalled-object getters return the configurator's own packed form and do not go
	 * through doAsLoginUser.
	 */
	public RemoteDataProcessingMarshalledObject getGroups() throws IOException {
		return getConfigurator().getGroupsMarshalledObject();
	}

	public RemoteDataProcessingMarshalledObject getConfigParams(String groupKey) throws IOException {
		return getConfigurator().getConfigParamsMarshalledObject(groupKey);
	}

	public RemoteDataProcessingMarshalledObject getConfigParam(String key) throws IOException {
		return getConfigurator().getConfigParamMarshalledObject(key);
	}

	public RemoteDataProcessingMarshalledObject getColumns(String key) throws DataProcessingException, IOException {
		return getConfigurator().getColumnsMarshalledObject(key);
	}

	public RemoteDataProcessingMarshalledObject getNodes(String key) throws DataProcessingException, IOException {
		return getConfigurator().getNodesMarshalledObject(key);
	}

	public java.util.Properties getProperties() throws DataProcessingException, IOException {
		return getConfigurator().getProperties();
	}

	/**
	 * Item lookups run through doAsLoginUser; the Action returns the array as Object, hence the
	 * cast back to Item[].
	 */
	public Item[] getItems(final String key) throws DataProcessingException, IOException {
		return (Item[]) con.doAsLoginUser(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				return getConfigurator().getItems(key);
			}
		});
	}

	public Item[] getNodeItems(final String key,final String nodeKey) throws DataProcessingException, IOException {
		return (Item[]) con.doAsLoginUser(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				return getConfigurator().getItems(key, nodeKey);
			}
		});
	}

	public Item[] getItems(final String key,final String constituentKey) throws DataProcessingException, IOException {
		return (Item[]) con.doAsLoginUser(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				return getConfigurator().getItems(key, constituentKey);
			}
		});
	}

	public Item[] getItems(final String key,final int columnIndex) throws DataProcessingException, IOException {
		return (Item[]) con.doAsLoginUser(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				return getConfigurator().getItems(key, columnIndex);
			}
		});
	}

	/**
	 * The configurator's verify returns nothing, so the Action returns null only to satisfy run's
	 * Object result; failures surface as exceptions from doAsLoginUser.
	 */
	public void verify(final String key,final String value) throws DataProcessingException, IOException {
		con.doAsLoginUser(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				getConfigurator().verify(key, value);
				return null;
			}
		});
	}

	public void verifyNodeValue(final String key,final String nodeKey,final String value) throws DataProcessingException, IOException {
		con.doAsLoginUser(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				getConfigurator().verify(key, nodeKey, value);
				return null;
			}
		});
	}

	public void verify(final String key,final String constituentKey, final String value) throws DataProcessingException, IOException {
		con.doAsLoginUser(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				getConfigurator().verify(key, constituentKey, value);
				return null;
			}
		});
	}

	public void verify(final String key,final int columnIndex, final String value) throws DataProcessingException, IOException {
		con.doAsLoginUser(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				getConfigurator().verify(key, columnIndex, value);
				return null;
			}
		});
	}

	public ResourceIdentifier[] getAvailableResources(String key) throws DataProcessingException, IOException {
		return getConfigurator().getAvailableResources(key);
	}

	public String getValue(String key) throws DataProcessingException, IOException {
		return getConfigurator().getValue(key);
	}

	/**
	 * Table reads go through doAsLoginUser like the item lookups, unlike the plain getValue above.
	 */
	public String[][] getTableValues(final String key) throws DataProcessingException, IOException {
		return (String[][]) con.doAsLoginUser(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				return getConfigurator().getTableValues(key);
			}
		});
	}

	/**
	 * Events from the action are passed through ExceptionConvertUtil.convert before they reach the
	 * client; setValue and the other event-returning methods return theirs unchanged.
	 */
	public ConfigEvent[] actionPerformed(final String key, final Object arg) throws DataProcessingException, IOException {
		ConfigEvent[] events = (ConfigEvent[]) con.doAsLoginUser(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				return getConfigurator().actionPerformed(key, arg);
			}
		});

		ExceptionConvertUtil.convert(events);

		return events;
	}

	public ConfigEvent[] setValue(final String key, final String value) throws DataProcessingException, IOException {
		return (ConfigEvent[]) con.doAsLoginUser(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				return getConfigurator().setValue(key,value);
			}
		});
	}

	/**
	 * Whole-table and cell edits, like row insert and swap below, each return a single
	 * ConfigEvent, while setValue and actionPerformed return arrays.
	 */
	public ConfigEvent setTableValues(final String key, final String[][] values) throws DataProcessingException, IOException {
		return (ConfigEvent) con.doAsLoginUser(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				return getConfigurator().setTableValues(key,values);
			}
		});
	}

	public ConfigEvent setTableValue(final String key, final int rowIndex, final int columnIndex, final String value) throws DataProcessingException, IOException {
		return (ConfigEvent) con.doAsLoginUser(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				return getConfigurator().setTableValue(key,rowIndex,columnIndex,value);
			}
		});
	}

	public ConfigEvent insertRow(final String key, final int rowIndex) throws DataProcessingException, IOException {
		return (ConfigEvent) con.doAsLoginUser(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				return getConfigurator().insertRow(key,rowIndex);
			}
		});
	}

	public ConfigEvent swap(final String key, final int rowIndexA,int rowIndexB) throws DataProcessingException, IOException {
		return (ConfigEvent) con.doAsLoginUser(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				return getConfigurator().swap(key,rowIndexA,rowIndexB);
			}
		});
	}

	public NodeValue getNodeValues(final String key) throws DataProcessingException, IOException {
			return (NodeValue) con.doAsLoginUser(new DataSpiderSessionManager.Action() {
				public Object run() throws Exception {
					return getConfigurator().getNodeValues(key);
				}
			});
	}

	public ConfigEvent setNodeValues(final String key,final NodeValue values) throws DataProcessingException, IOException {
		return (ConfigEvent) con.doAsLoginUser(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				return getConfigurator().setNodeValues(key,values);
			}
		});
	}

	public String getReferenceName(String key) throws DataProcessingException, IOException {
		return getConfigurator().getReferenceName(key);
	}

	public ConfigEvent[] setReferenceName(final String key, final String referenceName) throws DataProcessingException, IOException {
		return (ConfigEvent[]) con.doAsLoginUser(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				// Any exception from setReferenceName is printed to standard error and then
				// rethrown unchanged, so the caller still sees the failure.
				try{
					return getConfigurator().setReferenceName(key,referenceName);				
				}catch (Exception e) {
					e.printStackTrace();
					throw e;
				}		
			}
		});
	}
}
