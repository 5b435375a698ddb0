/*
 * Implements a connection through which callers create module configurators and operations,
 * register named resources and run local or XA transactions over them. The login session present
 * at construction is captured, and the doAsLoginUser helpers run actions inside it. The inner
 * ComponentManager holds all shared state: resource proxies by namespace and name, the components
 * enlisted in the current transaction, and the enlisted operations. A transaction must be begun
 * before a transaction-capable resource is fetched or an operation enlisted. Commit or rollback
 * ends the transaction and resets that state, and close releases the proxies and operations.
 */
package com.zenlatix.ds.kernel.modules.mgr.dpcon;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.connection.DataProcessingConnection;
import com.zenlatix.ds.common.dp.connection.DataProcessingModuleMetaData;
import com.zenlatix.ds.common.dp.connection.DataProcessingOperation;
import com.zenlatix.ds.common.dp.connection.DataProcessingOperationConfigurator;
import com.zenlatix.ds.common.dp.connection.DataProcessingResourceConfigurator;
import com.zenlatix.ds.common.dp.connection.DataProcessingTransactionException;
import com.zenlatix.ds.common.dp.connection.ResourceIdentifier;
import com.zenlatix.ds.common.dp.constraint.ResourceConstraint;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.fw.MarshalledException;
import com.zenlatix.ds.common.kernel.ModuleName;
import com.zenlatix.ds.common.kernel.ModuleNotFoundException;
import com.zenlatix.ds.common.kernel.Session;
import com.zenlatix.ds.common.kernel.modules.EnvironmentManager;
import com.zenlatix.ds.common.transaction.XidImpl;
import com.zenlatix.ds.dp.mgr.ConnectionContext;
import com.zenlatix.ds.dp.mgr.DataProcessingComponent;
import com.zenlatix.ds.dp.mgr.DataProcessingComponentManager;
import com.zenlatix.ds.dp.mgr.ResourceComponent;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;
import com.zenlatix.ds.script.runtime.RuntimeContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.transaction.TransactionRolledbackException;
import javax.transaction.xa.Xid;

/**
 * Implementation of DataProcessingConnection and ConnectionContext.
 */
class DataProcessingConnectionImpl implements
		DataProcessingConnection, ConnectionContext {
	private DataSpiderDataProcessingConnectionManagerImpl connectionManager;

	private DataSpiderSessionManager sessionManager;

	private EnvironmentManager envManager;

	/**
	 * Captured once at construction; null when no session was current then, in which case actions
	 * run on the calling thread's own context.
	 */
	private String sessionID;

	private LoggingContext loggingContext;

	/**
	 * Set only when the supplied logging context is also a RuntimeContext; otherwise null, and
	 * pooled resource proxies receive null.
	 */
	private RuntimeContext runtimeContext;

	/**
	 * Owns every resource proxy, enlisted component and operation of this connection; all
	 * transaction calls are delegated to it.
	 */
	private ComponentManager cm = new ComponentManager();

	/**
	 * Free-form per-connection attributes; a put returns the previous value for the key, or null.
	 */
	private Map attributes = new HashMap();

	private Map option;

	/**
	 * Changed only by setOption when its option key is present; stays false otherwise.
	 */
	private boolean psp = false;

	/**
	 * The manager is mandatory and supplies the session and environment managers; a null logging
	 * context falls back to the one from Res.mgr().
	 */
	DataProcessingConnectionImpl(
			DataSpiderDataProcessingConnectionManagerImpl mgr,
			LoggingContext loggingContext) {
		Assert.notNull(mgr, "DataSpiderDataProcessingConnectionManagerImpl");
		this.connectionManager = mgr;
		this.sessionManager = mgr.getSessionManager();
		this.envManager = mgr.getEnvironmentManager();
		Session session = sessionManager.getSession();
		if (session != null) {
			this.sessionID = session.getSessionID();
		} else {
			this.sessionID = null;
		}
		if (loggingContext != null) {
			this.loggingContext = loggingContext;
			if (loggingContext instanceof RuntimeContext) {
				this.runtimeContext = (RuntimeContext) loggingContext;
			}
		} else {
			this.loggingContext = Res.mgr();
		}
	}

	/**
	 * Runs the action directly or within the captured session. Exceptions are normalised so
	 * callers see only IOException or DataProcessingException: any exception whose class lies
	 * outside java.* packages is carried inside a MarshalledException.
	 */
	Object doAsLoginUser(DataSpiderSessionManager.Action action)
			throws DataProcessingException, IOException {
		try {
			if (sessionID == null) {
				return action.run();
			} else {
				return sessionManager.doWithSession(sessionID, action);
			}
		} catch (IOException e) {
			// A java.* IOException passes through unchanged; any other IOException subtype is
			// wrapped.
			if (e.getClass().getName().startsWith("java.")) {
				throw e;
			}
			throw new DataProcessingException(new MarshalledException(e));
		} catch (DataProcessingException e) {
			// A DataProcessingException is rethrown as is when it has no cause or a java.* cause;
			// otherwise a new one is built around the marshalled cause, dropping the outer
			// exception.
			Throwable t = e.getCause();
			if (t == null || t.getClass().getName().startsWith("java.")) {
				throw e;
			}
			throw new DataProcessingException(new MarshalledException(e
					.getCause()));
		} catch (Exception e) {
			// Unchecked and other exceptions always end up inside a DataProcessingException,
			// marshalled only when their class is outside java.*.
			if (e.getClass().getName().startsWith("java.")) {
				throw new DataProcessingException(e);
			} else {
				throw new DataProcessingException(new MarshalledException(e));
			}
		}
	}

	/**
	 * Same session handling as doAsLoginUser but lets every exception through unwrapped.
	 */
	Object doAsLoginUserForOperation(DataSpiderSessionManager.Action action)
			throws Exception {
		if (sessionID == null) {
			return action.run();
		} else {
			return sessionManager.doWithSession(sessionID, action);
		}
	}

	public Map getOption() {
		return option;
	}

	/**
	 * Stores the map as given; a missing key or null map keeps the previous flag.
	 * Boolean.parseBoolean gives true only for "true" in any case, so "yes" sets false.
	 */
	public void setOption(Map map) {
		option = map;
		if (map != null) {
			String pspOption = (String) map
					.get("KEY_OPTION_PARALLEL_STREAM_PROCESSING");
			if (pspOption != null) {
				psp = Boolean.parseBoolean(pspOption);
			}
		}
	}

	/**
	 * Reports each child module by its type string, in the order the connection manager returns
	 * them.
	 */
	public String[] getModuleNames() throws DataProcessingException, IOException {
		ModuleName[] moduleNames = connectionManager.getChildModuleNames();
		String[] names = new String[moduleNames.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = moduleNames[i].getType();
		}
		return names;
	}

	public DataProcessingModuleMetaData getMetaData(String moduleName)
			throws DataProcessingException, IOException {
		try {
			return new DataProcessingModuleMetaDataImpl(
					moduleName, this);
		} catch (DataProcessingException e) {
			throw e;
		} catch (Exception e) {
			throw new DataProcessingException(e);
		}
	}

	public DataProcessingResourceConfigurator createResourceConfigurator(
			String moduleName, String resourceName)
			throws DataProcessingException, IOException {
		return createResourceConfigurator(moduleName, resourceName, null);
	}

	/**
	 * Configurator failures other than DataProcessingException are wrapped, so callers see only
	 * that type or IOException; the current environment is read at each call.
	 */
	public DataProcessingResourceConfigurator createResourceConfigurator(
			String moduleName, String resourceName,
			Map resourceProperties) throws DataProcessingException, IOException {
		try {
			return new DataProcessingResourceConfiguratorImpl(moduleName,
					resourceName, resourceProperties, envManager.getEnv(), this);
		} catch (DataProcessingException e) {
			throw e;
		} catch (Exception e) {
			throw new DataProcessingException(e);
		}
	}

	public DataProcessingOperationConfigurator createOperationConfigurator(
			String moduleName, String operationName)
			throws DataProcessingException, IOException {
		return createOperationConfigurator(moduleName, operationName, null);
	}

	public DataProcessingOperationConfigurator createOperationConfigurator(
			String moduleName, String operationName,
			Map operationProperties) throws DataProcessingException, IOException {
		try {
			return new DataProcessingOperationConfiguratorImpl(moduleName,
					operationName, operationProperties, envManager.getEnv(),
					this);
		} catch (DataProcessingException e) {
			throw e;
		} catch (Exception e) {
			throw new DataProcessingException(e);
		}
	}

	/**
	 * True once a proxy is registered for the name; a null namespace checks the connection's
	 * default bucket.
	 */
	public boolean isResourceInitialized(String referenceNamespace,
			String referenceName) throws DataProcessingException, IOException {
		return cm.getResourceProxy(referenceNamespace, referenceName) != null;
	}

	/**
	 * Always builds a fresh proxy and marks it new, so close() will close it; registering the same
	 * name again replaces the mapping.
	 */
	public void initResource(String referenceNamespace, String referenceName, String moduleName,
			String resourceName, Map resourceProperties)
			throws DataProcessingException, IOException {
		ResourceComponentProxy proxy = ResourceComponentProxy.newInstance(
				moduleName, resourceName, resourceProperties, connectionManager, this);
		cm.putResource(referenceNamespace, referenceName, proxy, true);
	}

	/**
	 * Proxies per pool name, shared by every reference in this connection that names the same
	 * pool.
	 */
	private final Map<String, ResourceComponentProxy> pooledResources = new HashMap<String, ResourceComponentProxy>();

	/**
	 * The first reference to a pool creates its proxy; later references reuse it. Only the first
	 * is passed as new, so resourceProxies holds the pooled proxy once and close() closes it once.
	 */
	public void initResource(String referenceNamespace, String referenceName, String poolName)
			throws DataProcessingException, IOException {
		ResourceComponentProxy proxy = pooledResources.get(poolName);
		boolean newProxy = false;
		if (proxy == null) {
			proxy = ResourceComponentProxy.newInstance(poolName,
					connectionManager, this, runtimeContext);
			pooledResources.put(poolName, proxy);
			newProxy = true;
		}
		cm.putResource(referenceNamespace, referenceName, proxy, newProxy);
	}

	public boolean closeResource(String referenceName) {
		return closeResource(null, referenceName);
	}

	/**
	 * Removes and closes the proxy; returns false when the namespace is unknown or closing fails.
	 */
	public boolean closeResource(String referenceNamespace, String referenceName) {
		return cm.removeResource(referenceNamespace, referenceName);
	}

	public DataProcessingOperation createOperation(String referenceNamespace, String moduleName,
			String operationName, Map operationProperties)
			throws DataProcessingException, IOException {
		try {
			return new DataProcessingOperationImpl(referenceNamespace, moduleName,
					operationName, operationProperties, this);
		} catch (DataProcessingException e) {
			throw e;
		} catch (Exception e) {
			throw new DataProcessingException(e);
		}
	}

	public void beginTransaction() throws DataProcessingException, IOException {
		cm.beginTransaction();
	}

	public Xid beginXATransaction() throws DataProcessingException, IOException {
		return cm.beginXATransaction();
	}

	/**
	 * commit and rollback wrap any non-DataProcessingException failure from the component manager,
	 * including IllegalStateException subclasses of RuntimeException.
	 */
	public boolean commit() throws DataProcessingException, IOException {
		try {
			return cm.completeTransaction(true);
		} catch (DataProcessingException e) {
			throw e;
		} catch (Exception e) {
			throw new DataProcessingException(e);
		}
	}

	public boolean rollback() throws DataProcessingException, IOException {
		try {
			return cm.completeTransaction(false);
		} catch (DataProcessingException e) {
			throw e;
		} catch (Exception e) {
			throw new DataProcessingException(e);
		}
	}

	public void close() {
		cm.close();
	}

	public LoggingContext getLoggingContext() {
		return this.loggingContext;
	}

	public ResourceComponent getResource(String referenceName) throws Exception {
		return getResource(null, referenceName);
	}

	public String getOption(String key) {
		if (option == null) {
			return null;
		} else {
			return (String) option.get(key);
		}
	}

	public Object getAttribute(Object key) {
		return attributes.get(key);
	}

	public Object setAttribute(Object key, Object value) {
		return attributes.put(key, value);
	}

	/**
	 * Every lookup that finds a resource enlists it, so fetching a transaction-capable resource
	 * before a transaction is begun raises IllegalStateException.
	 */
	ResourceComponent getResource(String referenceNamespace, String referenceName) throws Exception {
		ResourceComponent resource = cm.getResource(referenceNamespace, referenceName);
		if (resource != null) {
			cm.enlistComponent(resource);
		}
		return resource;
	}

	/**
	 * Turns a missing component manager into ModuleNotFoundException instead of returning null.
	 */
	DataProcessingComponentManager getDataProcessingComponentManager(
			String moduleName) throws Exception {
		DataProcessingComponentManager mgr = connectionManager
				.getComponentManager(moduleName);
		if (mgr == null) {
			throw new ModuleNotFoundException(moduleName);
		} else {
			return mgr;
		}
	}

	/**
	 * Lists resources whose names match the constraint. The constraint regex has the form
	 * "moduleRegex:resourceRegex", split at the first colon, and both parts must match whole
	 * names.
	 */
	ResourceIdentifier[] findAvailableResources(
			ResourceConstraint constraint, String defaultModuleName)
			throws Exception {
		Assert.notNull(constraint, "constraint");
		String[] moduleNames = getModuleNames();
		String resourceName = constraint.getResourceNameRegex();
		// No regex means every resource of every module.
		if (resourceName == null) {
			resourceName = ".*:.*";
		}
		List<DataProcessingComponentManager> targetModules = new ArrayList<DataProcessingComponentManager>();

		String resourceNameRegex;
		int moduleNameSeparator = resourceName.indexOf(':');
		// Without a colon the whole string is a resource regex and only defaultModuleName is
		// searched; an unknown default module yields an empty result.
		if (moduleNameSeparator == -1) {
			resourceNameRegex = resourceName;
			DataProcessingComponentManager mgr = connectionManager
					.getComponentManager(defaultModuleName);
			if (mgr != null) {
				targetModules.add(mgr);
			}
		} else {
			// For example "db.*:orders" gives module regex "db.*" and resource regex "orders", so
			// module "dbMain" is searched and only a resource named exactly "orders" is returned.
			String moduleNameRegex = resourceName.substring(0,
					moduleNameSeparator);
			resourceNameRegex = resourceName
					.substring(moduleNameSeparator + 1);
			Pattern p = Pattern.compile(moduleNameRegex);
			for (int i = 0; i < moduleNames.length; i++) {
				Matcher m = p.matcher(moduleNames[i]);
				if (m.matches()) {
					DataProcessingComponentManager mgr = connectionManager
							.getComponentManager(moduleNames[i]);
					if (mgr != null) {
						targetModules.add(mgr);
					}
				}
			}
		}

		List candidates = new ArrayList();
		Pattern p = Pattern.compile(resourceNameRegex);
		for (Iterator i = targetModules.iterator(); i.hasNext();) {
			DataProcessingComponentManager mgr = (DataProcessingComponentManager) i
					.next();
			mgr.getMetaData();
			String[] resourceNames = mgr.getResourceNames();
			for (int j = 0; j < resourceNames.length; j++) {
				Matcher m = p.matcher(resourceNames[j]);
				// Each match yields a new identifier pairing the module name reported by the
				// manager with the resource name.
				if (m.matches()) {
					ResourceIdentifier id = new ResourceIdentifier();
					id.setModuleName(mgr.getModuleName());
					id.setResourceName(resourceNames[j]);
					candidates.add(id);
				}
			}
		}
		return (ResourceIdentifier[]) candidates
				.toArray(new ResourceIdentifier[0]);
	}

	/**
	 * Returns whether the operation was recorded for the current transaction.
	 */
	boolean enlistOperation(DataProcessingOperationImpl operation)
			throws Exception {
		return cm.enlistOperation(operation);
	}

	/**
	 * Per-connection registry and transaction coordinator. At most one of a local or XA
	 * transaction is active, and state accumulated during it is cleared when it completes.
	 */
	class ComponentManager {
		/**
		 * Set by beginTransaction; never true while globalTransaction is non-null.
		 */
		private boolean localTransaction = false;

		/**
		 * Xid of the active XA transaction, passed to each component that begins a transaction
		 * branch.
		 */
		private XidImpl globalTransaction = null;

		/**
		 * Namespace to reference name to proxy; references with a null namespace go under this
		 * manager's toString() key.
		 */
		private final Map<String, Map<String, ResourceComponentProxy>> resourcesMap = new HashMap();

		/**
		 * Proxies this manager must close; pooled proxies appear once however many names point at
		 * them.
		 */
		private final List<ResourceComponentProxy> resourceProxies = new ArrayList<ResourceComponentProxy>();

		/**
		 * Operations enlisted during the current transaction; each is told it was delisted when
		 * the transaction completes.
		 */
		private final List<DataProcessingOperationImpl> operations = new ArrayList<DataProcessingOperationImpl>();

		/**
		 * Components enlisted in the current transaction, in enlistment order, without duplicates.
		 */
		private final List<DataProcessingComponent> transactions = new ArrayList<DataProcessingComponent>();

		private final List<DataProcessingComponent> nonTxComponents = new ArrayList<DataProcessingComponent>();

		ComponentManager() {
		}

		ResourceComponentProxy getResourceProxy(
				String referenceNamespace, String referenceName) throws DataProcessingException, IOException {
			// A null namespace is mapped to this object's string form so it acts as one default
			// bucket per manager.
			String key = referenceNamespace;
			if(key == null) {
				key = toString();
			}
			Map resources = (Map) resourcesMap.get(key);
			if (resources == null) {
				return null;
			} else {
				return (ResourceComponentProxy) resources.get(referenceName);
			}
		}

		ResourceComponent getResource(String referenceNamespace, String referenceName) throws DataProcessingException, IOException {
			ResourceComponentProxy proxy = getResourceProxy(referenceNamespace, referenceName);
			if (proxy == null)
				return null;
			return proxy.getComponent();
		}

		/**
		 * Replaces any previous proxy under the same name; the result is always true.
		 */
		boolean putResource(String referenceNamespace, String referenceName, ResourceComponentProxy proxy, boolean newProxy) {
			String key = referenceNamespace;
			if(key == null) {
				key = toString();
			}
			Map<String, ResourceComponentProxy> map = resourcesMap.get(key);
			if (map == null) {
				map = new HashMap<String, ResourceComponentProxy>();
				resourcesMap.put(key, map);
			}
			map.put(referenceName, proxy);
			if (newProxy) {
				this.resourceProxies.add(proxy);
			}
			return true;
		}

		/**
		 * Closes only the named proxy. If referenceName is not mapped, proxy is null, the close
		 * call fails, and the catch logs a warning and returns false.
		 */
		boolean removeResource(String referenceNamespace, String referenceName) {
			String key = referenceNamespace;
			if(key == null) {
				key = toString();
			}
			Map<String, ResourceComponentProxy> map = resourcesMap.get(key);
			if (map == null) {
				return false;
			}
			try {
				ResourceComponentProxy proxy = map.remove(referenceName);
				resourceProxies.remove(proxy);
				proxy.close();
				return true;
			} catch (Throwable t) {
				loggingContext.warn(Res.getString(Res.CON_RESOURCE_CLOSE_FAILED), t);
				return false;
			}
		}

		/**
		 * The operation is recorded if its component joined the transaction or the psp flag is
		 * set. Its relevant resources in its namespace are enlisted in every case, and names with
		 * no registered resource are skipped.
		 */
		boolean enlistOperation(DataProcessingOperationImpl operation) throws Exception {
			boolean enlisted = false;
			if (enlistComponent(operation.getOperation()) || psp) {
				operations.add(operation);
				enlisted = true;
			}
			for (Iterator i = operation.getRelevantResources().iterator(); i.hasNext();) {
				String referenceName = (String) i.next();
				ResourceComponent resource = getResource(operation.getNamespace(), referenceName);
				if (resource == null) {
					continue;
				}
				enlistComponent(resource);
			}
			return enlisted;
		}

		/**
		 * Returns true when the component takes part in the current transaction. Components
		 * without transaction support are left out; otherwise an active transaction is required.
		 */
		boolean enlistComponent(DataProcessingComponent dpc) throws Exception {
			if (!dpc.supportsTransaction()) {
				return false;
			}

			if (localTransaction || globalTransaction != null) {
			} else {
				throw new IllegalStateException(
						Res.getString(Res.CON_TRANSACTION_REQUIRED));
			}

			// Repeat enlistment is a no-op, so fetching the same resource several times keeps one
			// entry.
			if (transactions.contains(dpc)) {

				return true;
			}

			// Under XA a component may join the branches already listed and is then recorded
			// without starting its own. If it opts to ignore the transaction it is left out and
			// false is returned.
			if (globalTransaction != null) {
				if (dpc.joinTransaction(this.transactions)) {

					transactions.add(dpc);

					return true;
				} else if (dpc.ignoreTransaction()) {

					return false;
				}
			}

			// Begins the component's own transaction; for a local transaction the Xid passed is
			// null.
			dpc.beginTransaction(globalTransaction);

			transactions.add(dpc);

			return true;
		}

		/**
		 * Only one transaction at a time; a second begin before commit or rollback fails.
		 */
		public void beginTransaction() {
			if (localTransaction || globalTransaction != null) {
				throw new IllegalStateException(
						Res.getString(Res.CON_TRANSACTION_STARTED));
			} else {
				localTransaction = true;
			}
		}

		/**
		 * Creates a new Xid that later enlistments use; the caller gets the same instance.
		 */
		public Xid beginXATransaction() {
			if (localTransaction || globalTransaction != null) {
				throw new IllegalStateException(
						Res.getString(Res.CON_TRANSACTION_STARTED));
			} else {
				globalTransaction = new XidImpl();
				return globalTransaction;
			}
		}

		/**
		 * Completes the transaction, choosing the path by the number of enlisted components. None
		 * gives false, one is committed or rolled back directly, more go through the prepare and
		 * commit protocol. Requires a begun transaction.
		 */
		public boolean completeTransaction(boolean commit) throws Exception {
			if (localTransaction || globalTransaction != null) {
			} else {
				throw new DataProcessingTransactionException(
						Res.getString(Res.CON_TRANSACTION_NOT_STARTED));
			}

			try {
				try {
					switch (transactions.size()) {
					case 0:
						return false;
					// Single component: no prepare step is needed, so commit is one call. A
					// rolled-back outcome and other failures are reported with different flags.
					case 1:
						DataProcessingComponent dpc = transactions
								.get(0);
						if (commit) {
							try {
								if (!dpc.commit()) {
									return false;
								}
								loggingContext.finfo(Res
										.getString(Res.CON_SINGLE_COMMIT_SUCCEEDED));
								return true;
							} catch (TransactionRolledbackException e) {
								throw new DataProcessingTransactionException(
										DataProcessingTransactionException.Flag.ROLLED_BACK_INSTEAD_OF_COMMIT,
										Res.getString(Res.CON_COMMIT_FAILED, new Object[] { dpc }), e);
							} catch (Throwable t) {
								throw new DataProcessingTransactionException(
										DataProcessingTransactionException.Flag.COMMIT_FAILED,
										Res.getString(Res.CON_COMMIT_FAILED, new Object[] { dpc }), t);
							}
						}

						// Reached only for rollback, because the commit branch always returns or
						// throws.
						try {
							if (dpc.rollback()) {
								loggingContext
										.finfo(Res
												.getString(Res.CON_SINGLE_ROLLBACK_SUCCEEDED));
								return true;
							}
							// A rollback that reports false falls out of the switch to the final
							// return false.
							break;

						} catch (Throwable t) {
							throw new DataProcessingTransactionException(
									DataProcessingTransactionException.Flag.ROLLBACK_FAILED,
									Res.getString(Res.CON_ROLLBACK_FAILED, new Object[] { dpc }), t);
						}

					// Two or more components: commit() prepares before committing, and rollback()
					// tries every component.
					default:
						if (commit) {
							return commit();
						} else {
							return rollback();
						}
					}
				} finally {
					// Runs on success or failure so each enlisted operation learns the transaction
					// is over; failures here are only logged.
					for (DataProcessingOperationImpl operation : operations) {
						try {
							operation.delisted();
						} catch (Throwable t) {
							loggingContext.warn(Res
									.getString(Res.CON_OPERATION_CLOSE_FAILED), t);
						}
					}
				}

				return false;
			} finally {
				// the transaction is over whatever the outcome
				localTransaction = false;
				globalTransaction = null;
				transactions.clear();
				operations.clear();
			}
		}

		/**
		 * Ends each component and drops those with nothing to commit. One remaining component is
		 * committed directly. Several are prepared, and only those voting OK or LOCAL_TX are
		 * committed in a second pass. Any failure before the second pass rolls back all enlisted
		 * components.
		 */
		private boolean commit() throws Exception {
			List<DataProcessingComponent> prepared = null;
			try {

				// Components whose end() reports transactional work; the rest have their
				// transaction state cleared here.
				List<DataProcessingComponent> transactionalComponents = new ArrayList<DataProcessingComponent>();
				for (DataProcessingComponent dpc : transactions) {
					if (dpc.end()) {

						transactionalComponents.add(dpc);
					} else {

						dpc.clearTransaction();
					}
				}

				// With exactly one component left, prepare is skipped; with zero, prepared stays
				// null and the result is false.
				if (transactionalComponents.size() == 1) {

					DataProcessingComponent dpc = transactionalComponents
							.get(0);
					try {
						if (!dpc.commit()) {
							return false;
						}
						loggingContext.finfo(Res
								.getString(Res.CON_SINGLE_COMMIT_SUCCEEDED));
						return true;
					} catch (TransactionRolledbackException e) {
						throw new DataProcessingTransactionException(
								DataProcessingTransactionException.Flag.ROLLED_BACK_INSTEAD_OF_COMMIT,
								Res.getString(Res.CON_COMMIT_FAILED, new Object[] { dpc }), e);
					} catch (Throwable t) {
						throw new DataProcessingTransactionException(
								DataProcessingTransactionException.Flag.COMMIT_FAILED,
								Res.getString(Res.CON_COMMIT_FAILED, new Object[] { dpc }), t);
					}
				}

				for (DataProcessingComponent dpc : transactionalComponents) {
					int vote = dpc.prepare();
					switch (vote) {
					// Read-only and no-transaction votes drop the component before the second
					// phase.
					case DataProcessingComponent.PREPARE_READ_ONLY:
					case DataProcessingComponent.PREPARE_TX_NOT_SUPPORTED:
						// nothing left to commit for this component
						dpc.clearTransaction();
						break;
					case DataProcessingComponent.PREPARE_OK:
					case DataProcessingComponent.PREPARE_LOCAL_TX:
						// prepared; committed in the second phase
						if (prepared == null) {
							prepared = new ArrayList<DataProcessingComponent>();
						}
						prepared.add(dpc);
						break;
					default:
						// Any other vote aborts before anything is committed and triggers the
						// rollback below.
						throw new IllegalStateException(
								"Unknown vote was detected." + "[" + vote
										+ "]");
					}
				}
			} catch (DataProcessingTransactionException e) {
				throw e;
			} catch (Throwable t) {
				// Failures from end or prepare: everything enlisted is rolled back first, and the
				// rollback outcome sets the reported flag.
				DataProcessingTransactionException rollbackFailure = null;
				try {
					rollback();
				} catch (DataProcessingTransactionException e) {
					rollbackFailure = e;
				} catch (Throwable tt) {
					rollbackFailure = new DataProcessingTransactionException(
							DataProcessingTransactionException.Flag.GENERAL, tt.getMessage(), tt);
				}
				// A clean rollback is reported as rolled back instead of committed; a failed one
				// as commit failed, with the rollback failure attached.
				if (rollbackFailure == null) {
					throw new DataProcessingTransactionException(
							DataProcessingTransactionException.Flag.ROLLED_BACK_INSTEAD_OF_COMMIT,
							Res.getString(Res.CON_PREPARE_FAILED), t);
				} else {
					DataProcessingTransactionException txe = new DataProcessingTransactionException(
							DataProcessingTransactionException.Flag.COMMIT_FAILED,
							Res.getString(Res.CON_PREPARE_FAILED), t);
					txe.addFailure(rollbackFailure);
					throw txe;
				}
			}

			// Every component voted read-only or unsupported, so nothing was committed.
			if (prepared == null) {
				return false;
			}

			loggingContext.finfo(Res.getString(Res.CON_COMMIT_START));
			int commitSucceeded = 0;
			int commitFailed = 0;
			DataProcessingTransactionException commitException = null;
			// Second phase tries every prepared component even after a failure, and the commit
			// return value is not checked. The first failure becomes the thrown exception, and
			// later ones are attached to it.
			for (DataProcessingComponent dpc : prepared) {
				try {
					dpc.commit();
					commitSucceeded += 1;
				} catch (Throwable t) {
					commitFailed += 1;
					DataProcessingTransactionException e = new DataProcessingTransactionException(
							t instanceof TransactionRolledbackException ? DataProcessingTransactionException.Flag.ROLLED_BACK_INSTEAD_OF_COMMIT
									: DataProcessingTransactionException.Flag.COMMIT_FAILED,
							Res.getString(Res.CON_COMMIT_FAILED, new Object[] { dpc }), t);
					if (commitException == null) {
						commitException = e;
					} else {
						commitException.addFailure(e);
					}
				}
			}
			// For example 3 prepared with 1 failing gives succeeded 2, failed 1, so
			// CON_COMMIT_FAILED_SOME is attached with "2" and "1".
			if (commitFailed == 0) {
				loggingContext.finfo(Res.getString(
						Res.CON_COMMIT_SUCCEEDED,
						String.valueOf(commitSucceeded)));
				return true;
			} else {
				if (commitSucceeded == 0) {
					commitException
							.addFailure(new DataProcessingTransactionException(
									Res.getString(
											Res.CON_COMMIT_FAILED_ALL,
											String.valueOf(commitFailed))));
				} else {
					commitException
							.addFailure(new DataProcessingTransactionException(
									Res
											.getString(
													Res.CON_COMMIT_FAILED_SOME,
													new String[] {
															String
																	.valueOf(commitSucceeded),
															String
																	.valueOf(commitFailed) })));
				}
				throw commitException;
			}
		}

		/**
		 * Attempts rollback on every enlisted component, continuing past failures. A component
		 * whose rollback returns false counts as neither success nor failure.
		 */
		private boolean rollback() throws Exception {
			int rollbackSucceeded = 0;
			int rollbackFailed = 0;
			DataProcessingTransactionException rollbackException = null;
			for (DataProcessingComponent dpc : transactions) {
				try {
					if (dpc.rollback()) {
						rollbackSucceeded += 1;
					}
				} catch (Throwable t) {
					rollbackFailed += 1;
					DataProcessingTransactionException e = new DataProcessingTransactionException(
							DataProcessingTransactionException.Flag.ROLLBACK_FAILED,
							Res.getString(Res.CON_ROLLBACK_FAILED, new Object[] { dpc }), t);
					if (rollbackException == null) {
						rollbackException = e;
					} else {
						rollbackException.addFailure(e);
					}
				}
			}
			// No component reported a rollback, so the result is false rather than an exception.
			if (rollbackFailed == 0 && rollbackSucceeded == 0) {
				return false;
			}
			if (rollbackFailed == 0) {
				loggingContext
						.finfo(Res
								.getString(
										Res.CON_ROLLBACK_SUCCEEDED,
										String
												.valueOf(rollbackSucceeded)));
				return true;
			} else {
				// For example one component throwing and one returning true gives
				// CON_ROLLBACK_FAILED_SOME with "1" and "1"; all throwing gives the ALL message.
				if (rollbackSucceeded == 0) {
					rollbackException
							.addFailure(new DataProcessingTransactionException(
									Res
											.getString(
													Res.CON_ROLLBACK_FAILED_ALL,
													String
															.valueOf(rollbackFailed))));
				} else {
					rollbackException
							.addFailure(new DataProcessingTransactionException(
									Res
											.getString(
													Res.CON_ROLLBACK_FAILED_SOME,
													new String[] {
															String
																	.valueOf(rollbackSucceeded),
															String
																	.valueOf(rollbackFailed) })));
				}
				throw rollbackException;
			}
		}

		/**
		 * Closes owned proxies, then recorded operations, logging each failure and carrying on.
		 * The transaction flags are not reset here.
		 */
		public void close() {
			try {
				for (ResourceComponentProxy proxy : resourceProxies) {
					try {
						proxy.close();
					} catch (Throwable t) {
						loggingContext.warn(Res
								.getString(Res.CON_RESOURCE_CLOSE_FAILED), t);
					}
				}
				for (DataProcessingOperationImpl operation : operations) {
					try {
						operation.close();
					} catch (Throwable t) {
						loggingContext.warn(Res
								.getString(Res.CON_OPERATION_CLOSE_FAILED), t);
					}
				}
			} finally {
				// Cleared even if a close throws, so a later close finds nothing left to release.
				this.resourcesMap.clear();
				this.resourceProxies.clear();
				this.operations.clear();
				this.transactions.clear();
			}
		}
	}
}
