/*
 * Exposes a DataProcessingResourceConfigurator as a remote object by subclassing the RMI stub, and
 * forwards every public call except close to the wrapped configurator cast to
 * DataProcessingConfiguratorImpl. Calls that read items, table values or node values, verify input
 * or change values are wrapped in con.doAsLoginUser, so the configurator work runs inside that
 * connection's login-user action and the untyped result is cast back. The metadata getters,
 * getValue, getAvailableResources and the reference-name calls go to the configurator directly.
 * Each instance registers itself in a static registry when built, and close undoes that
 * registration and unexports the object.
 */
package com.zenlatix.ds.kernel.modules.mgr.dpcon;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.NodeValue;
import com.zenlatix.ds.common.dp.connection.ConfigEvent;
import com.zenlatix.ds.common.dp.connection.DataProcessingResourceConfigurator;
import com.zenlatix.ds.common.dp.connection.ResourceIdentifier;
import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.remote.RemoteDataProcessingMarshalledObject;
import com.zenlatix.ds.common.dp.remote.RemoteDataProcessingResourceConfiguratorStub;
import com.zenlatix.ds.common.fw.AlreadyClosedException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.util.KeyObject;
import com.zenlatix.ds.common.fw.util.ObjectReference;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Properties;

class RemoteDataProcessingResourceConfiguratorImpl extends
		RemoteDataProcessingResourceConfiguratorStub {

	/**
	 * Registry shared by every instance of this class; the constructor adds each new instance, and
	 * close removes it again.
	 */
	private static ObjectReference<RemoteDataProcessingResourceConfiguratorImpl> ref;
	private DataProcessingResourceConfigurator resource;
	/**
	 * Handle returned by ref.add, kept so close can remove exactly this instance from the shared
	 * registry.
	 */
	private KeyObject key;
	private DataProcessingConnectionImpl con;

	static {
		ref = new ObjectReference<RemoteDataProcessingResourceConfiguratorImpl>();
	}

	/**
	 * Both arguments must be non-null, which Assert enforces before any field is set; the null
	 * checks in the private getters therefore only matter after close.
	 */
	RemoteDataProcessingResourceConfiguratorImpl(DataProcessingResourceConfigurator resource, DataProcessingConnectionImpl con) throws RemoteException {
		Assert.notNull(resource, "DataProcessingResourceConfigurator");
		Assert.notNull(con, "DataProcessingConnectionImpl");
		this.resource = resource;
		this.con = con;
		// Registration comes last, so an instance that fails the assertions is never added to the
		// registry.
		key = ref.add(this);
	}

	/**
	 * A null resource marks the instance as closed, so a second call does nothing. The finally
	 * block clears the fields, removes the registry entry and unexports even when resource.close
	 * throws; that exception still reaches the caller.
	 */
	public void close() throws DataProcessingException, IOException {
		if (resource != null) {
			try {
				resource.close();
			} finally {
				resource = null;
				con = null;
				ref.remove(key);
				unexportObject(this, false);
			}
		}
	}
	
	private DataProcessingConnectionImpl getConnection(){
		if(con == null)
			throw new AlreadyClosedException("RemoteDataProcessingResourceConfiguratorImpl");
		
		return con;
	}
	
	/**
	 * Every delegating method goes through this getter, so any call after close fails with
	 * AlreadyClosedException instead of a NullPointerException.
	 */
	private DataProcessingResourceConfigurator getResourceConfigurator(){
		if(resource == null)
			throw new AlreadyClosedException("RemoteDataProcessingResourceConfiguratorImpl");
		
		return resource;
	}
	
	/**
	 * The cast assumes the configurator given to the constructor is a
	 * DataProcessingConfiguratorImpl; any other implementation fails here with ClassCastException
	 * on the first delegated call.
	 */
	private DataProcessingConfiguratorImpl getConfigurator(){
		return (DataProcessingConfiguratorImpl)getResourceConfigurator();
	}

	/**
	 * Returns the groups as a marshalled object, so the caller receives the serialized form rather
	 * than the live group objects.
	 */
	public RemoteDataProcessingMarshalledObject getGroups() throws IOException {
		return getConfigurator().getGroupsMarshalledObject();
	}

	public RemoteDataProcessingMarshalledObject getConfigParams(String groupKey) throws  IOException {
		return getConfigurator().getConfigParamsMarshalledObject(groupKey);
	}

	public RemoteDataProcessingMarshalledObject getConfigParam(String key) throws IOException {
		return getConfigurator().getConfigParamMarshalledObject(key);
	}

	public RemoteDataProcessingMarshalledObject getColumns(String key) throws DataProcessingException,  IOException {
		return getConfigurator().getColumnsMarshalledObject(key);
	}

	public RemoteDataProcessingMarshalledObject getNodes(String key) throws DataProcessingException, IOException {
		return getConfigurator().getNodesMarshalledObject(key);
	}

	public Properties getProperties() throws DataProcessingException,IOException {
		return getConfigurator().getProperties();
	}

	/**
	 * doAsLoginUser returns Object, so the Item array is recovered by a cast; exceptions thrown
	 * inside run are handled by doAsLoginUser.
	 */
	public Item[] getItems(final String key) throws DataProcessingException, IOException {
		return (Item[]) con.doAsLoginUser(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				return getConfigurator().getItems(key);
			}
		});
	}

	/**
	 * The node key goes to the same two-string getItems overload that getItems(key,
	 * constituentKey) uses, so both remote methods reach one configurator method.
	 */
	public Item[] getNodeItems(final String key, final String nodeKey) throws DataProcessingException, IOException {
		return (Item[]) con.doAsLoginUser(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				return getConfigurator().getItems(key, nodeKey);
			}
		});
	}

	public Item[] getItems(final String key, final String constituentKey) throws DataProcessingException, IOException {
		return (Item[]) con.doAsLoginUser(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				return getConfigurator().getItems(key, constituentKey);
			}
		});
	}

	public Item[] getItems(final String key, final int columnIndex) throws DataProcessingException, IOException {
		return (Item[]) con.doAsLoginUser(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				return getConfigurator().getItems(key, columnIndex);
			}
		});
	}

	/**
	 * The action returns null because verify gives no result; a failed check can only reach the
	 * caller as an exception.
	 */
	public void verify(final String key, final String value) throws DataProcessingException, IOException {
		con.doAsLoginUser(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				getConfigurator().verify(key, value);
				return null;
			}
		});
	}

	/**
	 * As with getNodeItems, the node key uses the same two-string verify overload as verify(key,
	 * constituentKey, value).
	 */
	public void verifyNodeValue(final String key, final String nodeKey, final String value) throws DataProcessingException, IOException {
		con.doAsLoginUser(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				getConfigurator().verify(key, nodeKey, value);
				return null;
			}
		});
	}

	public void verify(final String key, final String constituentKey, final String value) throws DataProcessingException, IOException {
		con.doAsLoginUser(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				getConfigurator().verify(key, constituentKey, value);
				return null;
			}
		});
	}

	public void verify(final String key, final int columnIndex, final String value) throws DataProcessingException, IOException {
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

	public String[][] getTableValues(final String key) throws DataProcessingException, IOException {
		return (String[][]) con.doAsLoginUser(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				return getConfigurator().getTableValues(key);
			}
		});
	}

	/**
	 * Unlike the other setters, the events returned by the configurator go through
	 * ExceptionConvertUtil.convert before being returned to the remote caller.
	 */
	public ConfigEvent[] actionPerformed(final String key, final Object  arg) throws DataProcessingException, IOException {
		ConfigEvent[] events = (ConfigEvent[]) con.doAsLoginUser(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				return getConfigurator().actionPerformed(key, arg);
			}
		});
		
		// The conversion happens after the login-user action ends, on the array that action
		// returned.
		ExceptionConvertUtil.convert(events);
		return events;
	}

	/**
	 * The events are returned as the configurator produced them, with no ExceptionConvertUtil
	 * pass.
	 */
	public ConfigEvent[] setValue(final String key, final String value) throws DataProcessingException, IOException {
		return (ConfigEvent[]) con.doAsLoginUser(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				return getConfigurator().setValue(key, value);
			}
		});
	}

	public ConfigEvent setTableValues(final String key, final String[][] values) throws DataProcessingException, IOException {
		return (ConfigEvent) con.doAsLoginUser(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				return getConfigurator().setTableValues(key, values);
			}
		});
	}

	/**
	 * Row and column indexes go to the configurator unchanged; any range check happens there.
	 */
	public ConfigEvent setTableValue(final String key, final int rowIndex, final int columnIndex, final String value) throws DataProcessingException, IOException {
		return (ConfigEvent) con.doAsLoginUser(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				return getConfigurator().setTableValue(key, rowIndex, columnIndex, value);
			}
		});
	}

	public ConfigEvent insertRow(final String key, final int rowIndex) throws DataProcessingException, IOException {
		return (ConfigEvent) con.doAsLoginUser(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				return getConfigurator().insertRow(key, rowIndex);
			}
		});
	}

	/**
	 * Both row indexes are passed through as given; the configurator does the swap.
	 */
	public ConfigEvent swap(final String key, final int rowIndexA, final int rowIndexB) throws DataProcessingException, IOException {
		return (ConfigEvent) con.doAsLoginUser(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				return getConfigurator().swap(key, rowIndexA, rowIndexB);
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

	public ConfigEvent setNodeValues(final String key, final NodeValue values) throws DataProcessingException, IOException {
		return (ConfigEvent) con.doAsLoginUser(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				return getConfigurator().setNodeValues(key, values);
			}
		});
	}

	/**
	 * Not wrapped in doAsLoginUser, like getValue; the configurator is called directly on the RMI
	 * thread.
	 */
	public String getReferenceName(String key) throws DataProcessingException, IOException {
		return getConfigurator().getReferenceName(key);
	}

	/**
	 * The reference name is changed without a login-user action, and the resulting events are
	 * returned without conversion.
	 */
	public ConfigEvent[] setReferenceName(String key, String referenceName) throws DataProcessingException, IOException {
		return getConfigurator().setReferenceName(key, referenceName);
	}
}
