/*
 * Tracks the state of one script execution and relays its runtime events to a chain of event
 * handlers, committing or rolling back work through a stack of ScriptContext objects. newInstance
 * checks the collaborators, and the constructor builds the handler chain and the script-loading
 * delegate from the runner options, then reports the execution start. The runtime pushes and pops
 * ScriptContext through scriptStart and scriptEnded. Between them, the success and failure hooks
 * for components, loops, branches and try blocks commit or roll back before notifying the handler,
 * and handler failures are only logged. executionEnd stops and waits for child threads, writes a
 * failure dump for a negative exit status, and releases the handler and delegate.
 */
package com.zenlatix.ds.kernel.modules.container.sr;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.auth.LoginIsRequiredException;
import com.zenlatix.ds.common.dp.connection.DataProcessingConnection;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.fw.log.LogLevel;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.ModuleNotFoundException;
import com.zenlatix.ds.common.kernel.Session;
import com.zenlatix.ds.common.kernel.modules.DataProcessingConnectionManager;
import com.zenlatix.ds.common.script.ExecutionInfo;
import com.zenlatix.ds.common.script.Failure;
import com.zenlatix.ds.common.script.ScriptException;
import com.zenlatix.ds.common.script.ScriptLoadFailedException;
import com.zenlatix.ds.common.script.ScriptNotFoundException;
import com.zenlatix.ds.common.script.ScriptPK;
import com.zenlatix.ds.common.script.ScriptRunnerParam;
import com.zenlatix.ds.common.script.ServiceNotFoundException;
import com.zenlatix.ds.common.script.ext.RemoteScriptRunnerListener;
import com.zenlatix.ds.common.script.ext.ScriptRunnerExtensionalOption;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;
import com.zenlatix.ds.script.runtime.ComponentFailedException;
import com.zenlatix.ds.script.runtime.RuntimeBranch;
import com.zenlatix.ds.script.runtime.RuntimeComponent;
import com.zenlatix.ds.script.runtime.RuntimeContext;
import com.zenlatix.ds.script.runtime.RuntimeLoop;
import com.zenlatix.ds.script.runtime.RuntimeProject;
import com.zenlatix.ds.script.runtime.RuntimeScript;
import com.zenlatix.ds.script.runtime.RuntimeScriptEntry;
import com.zenlatix.ds.script.runtime.RuntimeTryCatchFinally;
import com.zenlatix.ds.script.runtime.ScriptOutput;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Serves both as the runtime callback target and as the logging context. Sub-contexts from
 * createSubContext share this instance's handler and settings.
 */
class RuntimeContextImpl implements RuntimeContext, LoggingContext {

	/**
	 * Every collaborator the constructor needs is checked here except sessionManager, so a null
	 * argument fails before any handler or file is created.
	 */
	static RuntimeContextImpl newInstance(Map projectManagers, ScriptRunnerParam param,
			ScriptRunnerExtensionalOption paramOption, Logger logger, ModuleContext context,
			DataProcessingConnectionManager conMgr, DataSpiderSessionManager sessionManager, Map serverEnv,
			File localRuntimeDir) throws IOException,
			ScriptException, LoginIsRequiredException {
		Assert.notNull(projectManagers, "projectManagers");
		Assert.notNull(param, "ScriptRunnerParam");
		Assert.notNull(logger, "logger");
		Assert.notNull(context, "ModuleContext");
		Assert.notNull(conMgr, "DataProcessingConnectionManager");
		Assert.notNull(serverEnv, "ServerEnv");
		Assert.notNull(localRuntimeDir, "LocalRuntimeDir");
		
		return new RuntimeContextImpl(projectManagers, param, logger, context, conMgr, sessionManager, serverEnv, localRuntimeDir);
	}
	
	
	
	/**
	 * Lock handed out by getLock to runtime callers. It is separate from mutex, which only guards
	 * the thread field.
	 */
	private final Lock lock = new ReentrantLock();
	private final Object mutex = new Object();
	private final String executionID;
	private final Map projectManagers;
	private final ScriptPK primaryKey;
	private final Logger logger;
	private final int defaultLogLevel;
	/**
	 * Constant true, so executionEnd writes a dump for every negative exit status.
	 */
	private final boolean printExecutionFailure = true;
	private final ModuleContext context;
	private final String sessionID;
	private final DSUser owner;
	private final DataProcessingConnectionManager conMgr;
	private final DataSpiderSessionManager sessionManager;
	private final ScriptRunnerEventHandler handler;
	private final Map serverEnv;
	/**
	 * Taken at construction. It is reused for ExecutionInfo, the failure dump and the duration
	 * passed to logger.completed.
	 */
	private final long startTimestamp = System.currentTimeMillis();
	/**
	 * Threads started by runConcurrently. Each removes itself when done, and executionEnd blocks
	 * until the set is empty.
	 */
	private final Set<Thread> concurrentChildren = new HashSet<Thread>();
	/**
	 * Threads registered from outside. executionEnd interrupts and then joins them.
	 */
	private final Set<Thread> registeredChildren = new HashSet<Thread>();
	private final Map scriptOption;
	private final ScriptRunnerExtensionalOption scriptRunnerOption;
	/**
	 * Always equal to defaultLogLevel. Every is*Enabled check compares against it.
	 */
	private final int logLevel;
	private final ProjectManagerDelegate pmDelegate;
	/**
	 * The thread that created this context. executionEnd sets it to null under mutex, so
	 * getExecutingThread returns null afterwards.
	 */
	private Thread thread;
	/**
	 * Top of a stack of ScriptContext objects linked through getParent. scriptStart pushes onto it
	 * and scriptEnded pops from it.
	 */
	private ScriptContext scriptContext;
	

	/**
	 * Set once by loadScript() and read by the failure dump. It is cleared at the end of
	 * executionEnd.
	 */
	private RuntimeScript bootstrapScript = null;
	/**
	 * True only for sub-contexts. It stops finalize from closing the handler and delegate shared
	 * with the parent.
	 */
	private boolean useParent;
	
	/**
	 * Leaves every final field null or zero and does not report an execution start.
	 */
	protected RuntimeContextImpl() {
		this.pmDelegate = null;
		this.serverEnv = null;
		this.handler = null;
		this.context = null;
		this.primaryKey = null;
		this.executionID = null;
		this.scriptRunnerOption = null;
		this.scriptOption = null;
		this.conMgr = null;
		this.logger = null;
		this.owner = null;
		this.defaultLogLevel = 0;
		this.projectManagers = null;
		this.logLevel = 0;
		this.sessionManager = null;
		this.sessionID = null;

		
	}
	
	private RuntimeContextImpl(Map projectManagers, ScriptRunnerParam param, Logger logger, ModuleContext context,
			DataProcessingConnectionManager conMgr, DataSpiderSessionManager sessionManager, Map serverEnv, File localRuntimeDir) throws IOException,
			ScriptException, LoginIsRequiredException {
		this.executionID = param.getID();
		// A null or blank ID fails here, before the session or any handler is touched.
		Assert.notNullNorBlank(executionID, "executionID");
		this.projectManagers = projectManagers;
		this.primaryKey = param.getScriptPK();
		this.logger = logger;
		this.context = context;
		// The session found under the SCRIPT_EXECUTION key supplies the session ID and owner
		// recorded for the whole execution.
		final Session session = context.getSessionRequired("SCRIPT_EXECUTION");
		this.sessionID = session.getSessionID();
		this.owner = session.getDSUser();
		this.sessionManager = sessionManager;
		this.conMgr = conMgr;
		this.serverEnv = serverEnv;
		
		// INFO is used unless the runner options name a level, which LogLevel.toLevel converts to
		// its integer form.
		int defaultLogLevel = LogLevel.INFO_INT;
		final Map map = param.getOption();
		// The terminator is the innermost handler, and each optional handler wraps the chain built
		// so far. With a listener and XML logging both set, events reach XMLLogHandler, then
		// CallbackEventHandler, then the terminator.
		ScriptRunnerEventHandler handler = new ScriptRunnerEventHandlerTerminator();
		Map scriptOption = new HashMap();
		ProjectManagerDelegate pmDelegate = null;
		// Without an option map there is no runner option, the handler is the bare terminator, the
		// delegate is the plain one and scriptOption stays empty.
		if (map == null) {
			this.scriptRunnerOption = null;
		} else {
			this.scriptRunnerOption = new ScriptRunnerExtensionalOption(map);
			
			final String level = scriptRunnerOption.getLogLevel();
			if (level != null) {
				defaultLogLevel = LogLevel.toLevel(level).toInt();
			}
			
			// RemoteScriptRunnerListener
			final RemoteScriptRunnerListener listener = scriptRunnerOption.getRemoteScriptRunnerListener();
			if (listener != null) {
				handler = new CallbackEventHandler(handler, this.executionID, scriptRunnerOption.getDebugMode(), listener);
			}
			
			// EnableXMLLog
			if (scriptRunnerOption.getEnableXMLLog(false)) {
				// The execution log file is created now, keyed by the execution ID.
				handler = new XMLLogHandler(handler, logger.createExecutionLogFile(executionID));
			}
			
			// ProjectJar
			final byte[] archive = scriptRunnerOption.getProjectArchive();
			if (archive != null) {
				// An uploaded project archive replaces project-manager lookup for the project
				// named in the primary key.
				pmDelegate = new OverrideProjectManagerDelegate(primaryKey.getProjectName(), archive, localRuntimeDir);
			}
			
			final String xmlfwConf = scriptRunnerOption.getXMLFWConf();
			if (xmlfwConf != null) {
				// Entries in scriptOption are copied into the option map of every script that
				// loadScript returns.
				scriptOption.put("DATA_PROCESSING_CONNECTION_OPTION_XMLFW_CONF", xmlfwConf);
			}
		}
		if (pmDelegate == null) {
			this.pmDelegate = new ProjectManagerDelegate();
		} else {
			this.pmDelegate = pmDelegate;
		}
		
		this.scriptOption = scriptOption;
		this.handler = handler;
		this.defaultLogLevel = defaultLogLevel;
		this.logLevel = this.defaultLogLevel;
		// Called last because it reads handler, logger, owner, primaryKey and the runner options,
		// all of which must already be assigned.
		this.executionStart();
		this.thread = Thread.currentThread();
	}
	
	/**
	 * Copies the parent's settings and shares its handler, but gets a fresh plain delegate with an
	 * empty cache, so scripts resolve through projectManagers only. It does not report an
	 * execution start.
	 */
	private RuntimeContextImpl(RuntimeContextImpl parent) throws IOException, ScriptException, LoginIsRequiredException {
		this.executionID = parent.executionID;
		this.projectManagers = parent.projectManagers;
		this.primaryKey = parent.primaryKey;
		this.logger = parent.logger;
		this.context = parent.context;
		this.sessionID = parent.sessionID;
		this.owner = parent.owner;
		this.sessionManager = parent.sessionManager;
		this.conMgr = parent.conMgr;
		this.serverEnv = parent.serverEnv;
		this.pmDelegate = new ProjectManagerDelegate();
		this.handler = parent.handler;
		this.defaultLogLevel = parent.defaultLogLevel;
		this.logLevel = parent.logLevel;
		this.scriptOption = parent.scriptOption;
		this.scriptRunnerOption = parent.scriptRunnerOption;
		this.thread = Thread.currentThread();
		// Requires the parent to be inside a script. The new context starts at the parent's
		// current script with no parent link, so popping past it leaves scriptContext null.
		this.scriptContext = new ScriptContext(this, parent.scriptContext.getScript(), null);
		this.useParent = true;
	}
	
	ScriptPK getScriptPK() {
		return primaryKey;
	}
	
	String getSessionID() {
		return sessionID;
	}
	
	public DSUser getOwner() {
		return owner;
	}
	
	/**
	 * Loads the entry script through loadBootstrapScript, which bypasses the delegate cache. A
	 * second call throws IllegalStateException.
	 */
	RuntimeScript loadScript() throws ScriptException{
		if (bootstrapScript != null) {
			throw new IllegalStateException("BootstrapScript is already loaded.");
		}
		
		bootstrapScript = pmDelegate.loadBootstrapScript(primaryKey.getProjectName(), primaryKey.getScriptName());
		// Outside the no-argument constructor, scriptOption is never null, so the options are
		// always applied.
		if (scriptOption != null) {
			bootstrapScript.getOption().putAll(scriptOption);
		}
		return bootstrapScript;
	}
	
	DataProcessingConnection newDataProcessingConnection() throws Exception {
		return conMgr.getConnection(this);
	}
	
	ExecutionInfo createExecutionInfo() {
		final ExecutionInfo info = new ExecutionInfo();
		info.setExecutionID(executionID);
		info.setScriptPK(primaryKey);
		// Needs a non-null owner. The main constructor takes it from the session.
		info.setOwner(owner.getName());
		info.setStartTimestamp(startTimestamp);
		return info;
	}
	
	/**
	 * Synchronized with executionEnd, which clears the field.
	 */
	Thread getExecutingThread() {
		synchronized (mutex) {
			return thread;
		}
	}
	
	/* RuntimeContext */
	public String getExecutionID() {
		return executionID;
	}
	
	public String getExecutionOwner() {
		return owner.getName();
	}
	
	public String getExecutionProjectName() {
		return primaryKey.getProjectName();
	}
	
	public String getExecutionScriptName() {
		return primaryKey.getScriptName();
	}
	
	public ScriptRunnerExtensionalOption getScriptRunnerOption() {
		return scriptRunnerOption;
	}
	
	/**
	 * The stored value is cast to String, so a value of another type throws ClassCastException.
	 */
	public String getScriptRunnerOption(String key) {
		if (scriptRunnerOption != null) {
			return (String)scriptRunnerOption.get(key);
		} else {
			return null;
		}
	}

	/**
	 * A Boolean value is returned as it is, and any other value is parsed from its text. For
	 * example, "TRUE" gives true, while "yes" or a missing key gives false.
	 */
	public boolean getScriptRunnerOptionForBoolean(String key) {
		if (scriptRunnerOption != null) {
			Object option = scriptRunnerOption.get(key);
			if(option == null){
				return false;
			} else if(option instanceof Boolean) {
				return (Boolean)option;
			} else {
				return Boolean.parseBoolean(option.toString());
			}
		} else {
			return false;
		}
	}

	
	public RuntimeScript loadScript(ScriptPK pk) throws ScriptException {
		final RuntimeScript script = pmDelegate.loadScript(pk.getProjectName(), pk.getScriptName());
		if (scriptOption != null) {
			script.getOption().putAll(scriptOption);
		}
		return script;
	}
	
	/**
	 * Any failure to get the connection from the current script context is wrapped in
	 * ScriptException.
	 */
	public DataProcessingConnection getDataProcessingConnection() throws ScriptException {
		try {
			return scriptContext.getDataProcessingConnection();
		} catch (Exception e) {
			throw new ScriptException(e);
		}
	}
	
	public Object loadProxy(Class proxyInterface) throws ScriptException {
		try {
			return context.getModuleProxy(proxyInterface);
		} catch (ModuleNotFoundException e) {
			throw new ScriptException(e);
		}
	}
	
	/**
	 * Constructor failures are wrapped, so callers only see ScriptException.
	 */
	public RuntimeContext createSubContext() throws ScriptException {
		try {
			return new RuntimeContextImpl(this);
		} catch (Exception e) {
			throw new ScriptException(e);
		}
	}
	
	public Lock getLock() {
		return lock;
	}
	
	/**
	 * The child thread uses this class's loader as its context loader and binds the execution's
	 * session while it runs. In finally it ends the session, leaves the set and wakes
	 * executionEnd. The thread is added before start so that its own removal can never come before
	 * its addition.
	 */
	public Thread runConcurrently(final Runnable runnable) throws Exception {
		final ClassLoader loader = getClass().getClassLoader();
		final Thread t = new Thread() {
			public void run() {
				try {
					Thread.currentThread().setContextClassLoader(loader);
					sessionManager.start(sessionID);
					runnable.run();
				} finally {
					sessionManager.end();
					synchronized (concurrentChildren) {
						// Here this is the anonymous Thread, the same object that was added to the
						// set.
						concurrentChildren.remove(this);
						concurrentChildren.notifyAll();
					}
					Thread.currentThread().setContextClassLoader(null);
				}
			}
		};
		synchronized (concurrentChildren) {
			concurrentChildren.add(t);
		}
		
		t.start();
		return t;
	}
	
	public boolean isConcurrentlyExecuting() {
		synchronized (concurrentChildren) {
			return !concurrentChildren.isEmpty();
		}
	}
	
	/**
	 * Only records the thread. It is neither started nor joined here.
	 */
	public void registerChildThread(final Thread thread) {
		synchronized (registeredChildren) {
			registeredChildren.add(thread);
		}
	}

	/**
	 * Cast to String, so a missing key gives null.
	 */
	public String getServerEnv(String key) throws Exception{
		return (String)serverEnv.get(key);
	}
	
	/* Script Runner Event */
	private void checkInterrupted() throws InterruptedException {
		// Thread.interrupted also clears the flag, so a single interruption aborts only one step.
		if (Thread.interrupted()) {
			throw new InterruptedException();
		}
	}
	
	/**
	 * A failing handler only causes a warning. logger.started runs in finally, so the start is
	 * always recorded.
	 */
	private void executionStart() {
		try {
			handler.executionStart(startTimestamp);
		} catch (Throwable t) {
			Res.log().warn("FAILED|EXECUTION_START", t);
		} finally {
			// Passes the TYPE runner option, or null when there are no options.
			logger.started(executionID, owner, primaryKey, getScriptRunnerOption("TYPE"));
		}
	}
	
	/**
	 * The push happens before the handler call, so a handler failure does not undo it.
	 */
	public void scriptStart(RuntimeScript script) {
		scriptContext = new ScriptContext(this, script, scriptContext);
		try {
			handler.scriptStart(script);
		} catch (Throwable t) {
			Res.log().warn("FAILED|SCRIPT_START", t);
		}
	}
	
	public boolean isInGlobalTransaction() throws Exception {
		return scriptContext.hasGlobalTransaction();
	}
	
	/**
	 * When the script context starts no transaction, this returns false and the handler is never
	 * told.
	 */
	public boolean beginTransaction(final int txAttr) throws Exception {
		if (!scriptContext.beginTransaction(txAttr)) {
			return false;
		}
		try { //call event handler
			handler.transactionStart();
		} catch (Throwable t) {
			Res.log().warn("FAILED|TRANSACTION_START", t);
		}
		return true;
	}
	
	/**
	 * The handler sees the start before the interruption check, so it may record a component that
	 * then aborts with InterruptedException.
	 */
	public void componentStart(RuntimeComponent component) throws InterruptedException {
		try {
			handler.componentStart(component);
		} catch (Throwable t) {
			Res.log().warn("FAILED|COMPONENT_START", t);
		}
		checkInterrupted();
	}
	
	/**
	 * Called only for its side effect of opening the connection. The returned connection is
	 * dropped.
	 */
	public void beginComponentTransaction(RuntimeComponent component) throws Exception {
		scriptContext.getDataProcessingConnection();
	}
	
	public void commitComponentTransaction(RuntimeComponent component) throws Exception {
		scriptContext.runCommit(component);
	}
	
	public void rollbackComponentTransaction(RuntimeComponent component) throws Exception {
		scriptContext.runRollback(component);
	}
	
	/**
	 * The commit runs before the handler call. If it throws, the handler hears nothing about the
	 * end here.
	 */
	public void componentSucceeded(RuntimeComponent component) throws Exception {
		scriptContext.runCommit(component);
		try {
			handler.componentEnd(component, null);
		} catch (Throwable t) {
			Res.log().warn("FAILED|COMPONENT_END", t);
		}
	}
	
	/**
	 * Rolls back and notifies the handler, then returns the exception without throwing it, leaving
	 * that to the caller. A rollback failure is attached to the exception and reported through
	 * error(). The handler is called in finally, so it hears of the end even then.
	 */
	public ComponentFailedException componentFailed(RuntimeComponent component, Throwable t) {
		final ComponentFailedException e = new ComponentFailedException(component, t);
		e.setInGlobalTransaction(scriptContext.hasGlobalTransaction());
		try {
			scriptContext.runRollback(component);
		} catch (Throwable e2) {
			e.addFailure(e2);
			error(Res.getString(Res.RUNTIME_COMPONENT_ROLLBACK_FAILED, component.getName()));
		} finally {
			try {
				handler.componentEnd(component, e);
			} catch (Throwable e3) {
				Res.log().warn("FAILED|COMPONENT_END", e3);
			}
		}
		return e;
	}
	
	public void loopStart(RuntimeLoop component) throws InterruptedException {
		try {
			handler.loopStart(component);
		} catch (Throwable t) {
			Res.log().warn("FAILED|LOOP_START", t);
		}
		checkInterrupted();
	}
	
	/**
	 * Each iteration only checks for interruption.
	 */
	public void loopNext(RuntimeLoop component) throws Exception {
		checkInterrupted();
	}
	
	public void loopSucceeded(RuntimeLoop component) throws Exception {
		scriptContext.runCommit(component);
		try {
			handler.loopEnd(component, null);
		} catch (Throwable t) {
			Res.log().warn("FAILED|LOOP_END", t);
		}
	}
	
	/**
	 * Same flow as componentFailed, except that the global-transaction flag is not set on the
	 * exception.
	 */
	public ComponentFailedException loopFailed(RuntimeLoop component, Throwable t) {
		final ComponentFailedException e = new ComponentFailedException(component, t);
		try {
			scriptContext.runRollback(component);
		} catch (Throwable e2) {
			e.addFailure(e2);
			error(Res.getString(Res.RUNTIME_COMPONENT_ROLLBACK_FAILED, component.getName()));
		} finally {
			try {
				handler.loopEnd(component, e);
			} catch (Throwable e3) {
				Res.log().warn("FAILED|LOOP_END", e3);
			}
		}
		return e;
	}
	
	public void branchStart(RuntimeBranch component) throws Exception {
		try {
			handler.branchStart(component);
		} catch (Throwable t) {
			Res.log().warn("FAILED|BRANCH_START", t);
		}
		checkInterrupted();
	}
	
	public void branchSucceeded(RuntimeBranch component) throws Exception {
		scriptContext.runCommit(component);
		try {
			handler.branchEnd(component, null);
		} catch (Throwable t) {
			Res.log().warn("FAILED|BRANCH_END", t);
		}
	}
	
	public ComponentFailedException branchFailed(RuntimeBranch component, Throwable t) {
		final ComponentFailedException e = new ComponentFailedException(component, t);
		try {
			scriptContext.runRollback(component);
		} catch (Throwable e2) {
			e.addFailure(e2);
			error(Res.getString(Res.RUNTIME_COMPONENT_ROLLBACK_FAILED, component.getName()));
		} finally {
			try {
				handler.branchEnd(component, e);
			} catch (Throwable e3) {
				Res.log().warn("FAILED|BRANCH_END", e3);
			}
		}
		return e;
	}
	
	public void tryStart(RuntimeTryCatchFinally component) throws Exception {
		try {
			handler.tryStart(component);
		} catch (Throwable t) {
			Res.log().warn("FAILED|TRY_START", t);
		}
		checkInterrupted();
	}
	
	/**
	 * Passes an empty relation ID and name. A caught exception with exit status -10105 is thrown
	 * again, while any other status returns normally so the catch branch can run.
	 */
	public void tryExceptionCaught(RuntimeTryCatchFinally component, ComponentFailedException e) throws Exception {
		info(Res.getString(Res.RUNTIME_TRY_EXCEPTION_CAUGHT, e.toString()));
		try {
			handler.tryExceptionCaught(component, "", "", e);
		} catch (Throwable t) {
			Res.log().warn("FAILED|TRY_START", t);
		}
		
		if (e.getExitStatus() == -10105) {
			throw e;
		}
	}
	
	public void tryExceptionCaught(RuntimeTryCatchFinally component,String relationID, String relationName, ComponentFailedException e) throws Exception {
		info(Res.getString(Res.RUNTIME_TRY_EXCEPTION_CAUGHT, e.toString()));
		try {
			handler.tryExceptionCaught(component, relationID, relationName, e);
		} catch (Throwable t) {
			Res.log().warn("FAILED|TRY_START", t);
		}
		if (e.getExitStatus() == -10105) {
			throw e;
		}
	}
	
	public void trySucceeded(RuntimeTryCatchFinally component) throws Exception {
		scriptContext.runCommit(component);
		try {
			handler.tryEnd(component, null);
		} catch (Throwable t) {
			Res.log().warn("FAILED|TRY_END", t);
		}
	}
	
	public ComponentFailedException tryFailed(RuntimeTryCatchFinally component, Throwable t) {
		final ComponentFailedException e = new ComponentFailedException(component, t);
		try {
			scriptContext.runRollback(component);
		} catch (Throwable e2) {
			e.addFailure(e2);
			error(Res.getString(Res.RUNTIME_COMPONENT_ROLLBACK_FAILED, component.getName()));
		} finally {
			try {
				handler.tryEnd(component, e);
			} catch (Throwable e3) {
				Res.log().warn("FAILED|TRY_END", e3);
			}
		}
		return e;
	}

	/**
	 * Returns false without calling the handler when there is nothing to complete. Otherwise the
	 * handler gets the commit flag and any failure, after which that failure is thrown again with
	 * its original type.
	 */
	public boolean completeTransaction(final boolean commit) throws Exception {
		Throwable failure = null;
		try {
			if (!scriptContext.completeTransaction(commit)) {
				return false;
			}
		} catch (Throwable t) {
			failure = t;
		}
		try { //call event handler
			handler.transactionEnd(commit, failure);
		} catch (Throwable t) {
			Res.log().warn("FAILED|TRANSACTION_COMPLETED", t);
		}
		if (failure == null) {
			return true;
		} else if (failure instanceof Exception) {
			throw (Exception)failure;
		} else {
			throw (Error)failure;
		}
	}

	/**
	 * getScript is read before the pop. The pop sits in finally so the stack unwinds even when the
	 * handler fails.
	 */
	public void scriptEnded(ScriptOutput out) {
		try {
			handler.scriptEnd(scriptContext.getScript(), out);
		} catch (Throwable t) {
			Res.log().warn("FAILED|SCRIPT_END", t);
		} finally {
			scriptContext = scriptContext.getParent();
		}
	}
	
	/**
	 * The steps run in order: clear the thread, interrupt registered threads, wait for concurrent
	 * threads, join registered threads, notify the handler, dump on failure, then release
	 * resources and log completion.
	 */
	void executionEnd(int exitStatus, final Failure failure) {
		synchronized (mutex) {
			thread = null;
		}
		
		//interrupt registered threads.
		synchronized (registeredChildren) {
			for (Thread t : registeredChildren) {
				t.interrupt();
			}
		}
		
		//wait for concurrent execution.
		synchronized (concurrentChildren) {
			try {
				while (!concurrentChildren.isEmpty()) {
					for (Thread t : concurrentChildren) {
						t.interrupt();
					}
					concurrentChildren.wait();
				}
			} catch (InterruptedException e) {
			}
		}
		
		//join registered threads.
		synchronized (registeredChildren) {
			// Dead threads are dropped. Each live one is interrupted and joined for up to 5000 ms,
			// then removed whether or not it stopped, so one pass empties the set. For example,
			// three stuck threads delay the end by up to 15 seconds.
			while (!registeredChildren.isEmpty()) {
				for (Iterator<Thread> i = registeredChildren.iterator(); i.hasNext();) {
					final Thread thread = i.next();
					if (!thread.isAlive()) {
						i.remove();
						continue;
					}
					thread.interrupt();
					try {
						thread.join(5000);
					} catch (InterruptedException e) {
					} finally {
						i.remove();
					}
				}
			}
		}
		
		final long endTimestamp = System.currentTimeMillis();
		try { //call event handler
			handler.executionEnd(endTimestamp, exitStatus, failure);
		} catch (Throwable t) {
			Res.log().warn("FAILED|EXECUTION_END", t);
		} finally {
			//print failure info.
			if (printExecutionFailure && exitStatus < 0) {
				try {
					ExecutionDumpBuilder builder = null;
					try {
						builder = new ExecutionDumpBuilder(logger.createDumpLogDir(executionID));
						builder.buildPrimaryKey(primaryKey);
						builder.buildOwner(owner.getName());
						builder.buildStartTimestamp(startTimestamp);
						builder.buildEndTimestamp(endTimestamp);
						builder.buildExitStatus(exitStatus);
						builder.buildFailure(failure);
						builder.buildScript(bootstrapScript);
					} finally {
						if (builder != null) {
							builder.close();
						}
					}
				} catch (Throwable t) {
					Res.log().warn("FAILED|PRINT_FAILURE", t);
				}
			}
			
			//close handler and pmDelegate.
			this.bootstrapScript = null;

			// The handler and delegate are released in separate try blocks so that one failure
			// does not skip the other. Completion is logged last, with the duration measured since
			// construction.
			try {
				handler.close();
			} catch (Throwable t) {
				Res.log().warn("FAILED|HANDLER_CLOSE", t);
			}
			try {
				pmDelegate.destroy();
			} catch (Throwable t) {
				Res.log().warn("FAILED|PMDELEGATE_DESTROY", t);
			}
			
			logger.completed(executionID, exitStatus, endTimestamp - startTimestamp);
		}
	}
	
	public void evaluationSucceeded(String relationID, boolean result) {
		try {
			// The overload without a relation name passes an empty name.
			handler.evaluationSucceeded(relationID, "", result);
		} catch (Throwable t) {
			Res.log().warn("FAILED|EVALUATION_SUCCEEDED", t);
		}
	}
	
	public void evaluationSucceeded(String relationID, String relationName, boolean result) {
		try {
			handler.evaluationSucceeded(relationID, relationName, result);
		} catch (Throwable t) {
			Res.log().warn("FAILED|EVALUATION_SUCCEEDED", t);
		}
	}
	

	public void evaluationFailed(String relationID, Throwable failure) {
		try {
			handler.evaluationFailed(relationID, "", failure);
		} catch (Throwable t) {
			Res.log().warn("FAILED|EVALUATION_FAILED", t);
		}
	}
	
	public void evaluationFailed(String relationID, String relationName, Throwable failure) {
		try {
			handler.evaluationFailed(relationID, relationName, failure);
		} catch (Throwable t) {
			Res.log().warn("FAILED|EVALUATION_FAILED", t);
		}
	}
	
	/**
	 * Each variableSet overload forwards to the handler with the same arguments and only logs a
	 * handler failure.
	 */
	public void variableSet(String id, String name, boolean value) {
		try {
			handler.variableSet(id, name, value);
		} catch (Throwable t) {
			Res.log().warn("FAILED|VARIABLE_SET", t);
		}
	}
	
	public void variableSet(String id, String name, int value) {
		try {
			handler.variableSet(id, name, value);
		} catch (Throwable t) {
			Res.log().warn("FAILED|VARIABLE_SET", t);
		}
	}
	
	public void variableSet(String id, String name, long value) {
		try {
			handler.variableSet(id, name, value);
		} catch (Throwable t) {
			Res.log().warn("FAILED|VARIABLE_SET", t);
		}
	}
	
	public void variableSet(String id, String name, double value) {
		try {
			handler.variableSet(id, name, value);
		} catch (Throwable t) {
			Res.log().warn("FAILED|VARIABLE_SET", t);
		}
	}
	
	public void variableSet(String id, String name, String value) {
		try {
			handler.variableSet(id, name, value);
		} catch (Throwable t) {
			Res.log().warn("FAILED|VARIABLE_SET", t);
		}
	}
	
	public void variableSet(String id, String name, Object value) {
		try {
			handler.variableSet(id, name, value);
		} catch (Throwable t) {
			Res.log().warn("FAILED|VARIABLE_SET", t);
		}
	}
	
	/**
	 * Each logging method checks its level first, then forwards to the handler, and a handler
	 * failure goes only to Res.log().
	 */
	public void error(String msg) {
		error(msg, null);
	}
	
	public void error(String msg, Throwable t) {
		if (!isErrorEnabled()) {
			return;
		}
		try {
			handler.error(msg, t);
		} catch (Throwable tt) {
			Res.log().error("FAILED|ERROR", tt);
		}
	}
	
	public void notice(String msg) {
		notice(msg, null);
	}
	
	public void notice(String msg, Throwable t) {
		if (!isNoticeEnabled()) {
			return;
		}
		try {
			handler.notice(msg, t);
		} catch (Throwable tt) {
			Res.log().notice("FAILED|NOTICE", tt);
		}
	}
	
	public void warn(String msg) {
		warn(msg, null);
	}
	
	public void warn(String msg, Throwable t) {
		if (!isWarnEnabled()) {
			return;
		}
		try {
			handler.warn(msg, t);
		} catch (Throwable tt) {
			Res.log().warn("FAILED|WARN", tt);
		}
	}
	
	public void info(String msg) {
		info(msg, null);
	}
	
	public void info(String msg, Throwable t) {
		if (!isInfoEnabled()) {
			return;
		}
		try {
			handler.info(msg, t);
		} catch (Throwable tt) {
			Res.log().warn("FAILED|INFO", tt);
		}
	}
	
	public void fwarn(String msg) {
		fwarn(msg, null);
	}
	
	public void fwarn(String msg, Throwable t) {
		if (!isFwarnEnabled()) {
			return;
		}
		try {
			handler.fwarn(msg, t);
		} catch (Throwable tt) {
			Res.log().warn("FAILED|FWARN", tt);
		}
	}
	
	public void finfo(String msg) {
		finfo(msg, null);
	}
	
	public void finfo(String msg, Throwable t) {
		if (!isFinfoEnabled()) {
			return;
		}
		try {
			handler.finfo(msg, t);
		} catch (Throwable tt) {
			Res.log().warn("FAILED|FINFO", tt);
		}
	}
	
	public void finest(String msg) {
		finest(msg, null);
	}
	
	public void finest(String msg, Throwable t) {
		if (!isFinestEnabled()) {
			return;
		}
		try {
			handler.finest(msg, t);
		} catch (Throwable tt) {
			Res.log().warn("FAILED|FINEST", tt);
		}
	}
	
	public void debug(String msg) {
		debug(msg, null);
	}
	
	public void debug(String msg, Throwable t) {
		if (!isDebugEnabled()) {
			return;
		}
		try {
			handler.debug(msg, t);
		} catch (Throwable tt) {
			Res.log().warn("FAILED|DEBUG", tt);
		}
	}
	
	public void dev(String msg) {
		dev(msg, null);
	}
	
	public void dev(String msg, Throwable t) {
		if (!isDevEnabled()) {
			return;
		}
		try {
			handler.dev(msg, t);
		} catch (Throwable tt) {
			Res.log().warn("FAILED|DEV", tt);
		}
	}
	
	public boolean isErrorEnabled() {
		// A level is enabled when the configured logLevel is at or below that level's constant, so
		// a lower-valued configured level enables more methods.
		return logLevel <= LogLevel.ERROR_INT;
	}

	public boolean isNoticeEnabled() {
		return logLevel <= LogLevel.NOTICE_INT;
	}
	
	public boolean isWarnEnabled() {
		return logLevel <= LogLevel.WARN_INT;
	}
	
	public boolean isInfoEnabled() {
		return logLevel <= LogLevel.INFO_INT;
	}
	
	public boolean isFwarnEnabled() {
		return logLevel <= LogLevel.FWARN_INT;
	}
	
	public boolean isFinfoEnabled() {
		return logLevel <= LogLevel.FINFO_INT;
	}
	
	public boolean isFinestEnabled() {
		return logLevel <= LogLevel.FINEST_INT;
	}
	
	public boolean isDebugEnabled() {
		return logLevel <= LogLevel.DEBUG_INT;
	}
		
	public boolean isDevEnabled() {
		return logLevel <= LogLevel.DEV_INT;
	}
	
	/**
	 * Only root contexts release resources here. destroy sits in finally so it still runs if close
	 * throws.
	 */
	public void finalize() throws Throwable {
		try {
			if (!this.useParent) {
				try {
					this.handler.close();
				} finally {
					this.pmDelegate.destroy();
				}
			}
		} finally {
			super.finalize();
		}
	}
	
	/**
	 * Inner class that uses the enclosing projectManagers and current scriptContext. projectCache
	 * maps a project name to that project's loaded scripts by script name.
	 */
	class ProjectManagerDelegate {
		private final Map<String, Map<String, RuntimeScript>> projectCache = new HashMap<String, Map<String, RuntimeScript>>();
		
		RuntimeScript loadBootstrapScript(String projectName, String scriptName) throws ScriptException {
			// The entry script needs an explicit project, and is loaded straight from its manager
			// without caching.
			if (projectName == null || projectName.equals("")) {
				throw new ServiceNotFoundException(projectName);
			}
			return loadScriptViaManager(projectName, scriptName);
		}
		
		RuntimeScript loadScript(String projectName, String scriptName) throws ScriptException {
			boolean scriptCaching = true;
			// A cached script that is idle is reset and reused. A cached script that is still
			// running, for example during a recursive call, leads to a fresh copy that is not
			// cached, so the cached copy stays in place.
			if (projectName == null || projectName.equals("")) {
				// no project given: resolve the script within the currently executing project
				final RuntimeProject project = scriptContext.getScript().getProject();
				projectName = project.getName();
				Map<String, RuntimeScript> cache = projectCache.get(projectName);
				if (cache != null) {
					final RuntimeScript script = cache.get(scriptName);
					if (script != null) {
						if (!script.isExecuting()) {
							script.reset();
							return script;
						}
						scriptCaching = false;
					}
				} else {
					cache = new HashMap<String, RuntimeScript>();
					projectCache.put(projectName, cache);
				}
				// Looks up a script entry by type and name in the current project. A missing entry
				// gives ScriptNotFoundException, and any load error is wrapped in
				// ScriptLoadFailedException.
				final RuntimeScriptEntry referent = (RuntimeScriptEntry)project.getEntry(RuntimeScriptEntry.class, scriptName);
				if (referent == null) {
					throw new ScriptNotFoundException(scriptName);
				}
				RuntimeScript script = null;
				try {
					script = referent.loadScript(RuntimeContextImpl.this);
				} catch (Exception e) {
					throw new ScriptLoadFailedException(e);
				}
				if (scriptCaching) {
					cache.put(scriptName, script);
				}
				return script;
			} else {
				Map<String, RuntimeScript> cache = projectCache.get(projectName);
				if (cache != null) {
					final RuntimeScript script = cache.get(scriptName);
					if (script != null) {
						if (!script.isExecuting()) {
							script.reset();
							return script;
						}
						scriptCaching = false;
					}
				} else {
					cache = new HashMap<String, RuntimeScript>();
					projectCache.put(projectName, cache);
				}
				RuntimeScript script = loadScriptViaManager(projectName, scriptName);
				if (scriptCaching) {
					cache.put(scriptName, script);
				}
				return script;
			}
		}
		
		private RuntimeScript loadScriptViaManager(String projectName, String scriptName) throws ScriptException {
			// A project with no registered manager gives ServiceNotFoundException.
			final ProjectManager mgr = (ProjectManager)projectManagers.get(projectName);
			if (mgr == null) {
				throw new ServiceNotFoundException(projectName);
			}
			return mgr.loadScript(scriptName, RuntimeContextImpl.this);
		}
		
		/**
		 * The plain delegate holds no resources to release.
		 */
		void destroy() throws IOException {
		}
	}
	
	/**
	 * Serves one project from an uploaded archive and falls back to the base lookup for everything
	 * else.
	 */
	class OverrideProjectManagerDelegate extends ProjectManagerDelegate {
		private final Map<String, RuntimeScript> cache = new HashMap<String, RuntimeScript>();
		private ProjectJar jar;
		private boolean unknownProjectJar;
		
		OverrideProjectManagerDelegate(String projectName, byte[] archive, File localRuntimeDir) throws IOException, ScriptException {
			File file = null;
			// The file is named after the current millisecond. createNewFile returns false when
			// the name already exists, so the loop retries until the clock gives a free name.
			while (file == null) {
				final File tmp = new File(localRuntimeDir, String.valueOf(System.currentTimeMillis()) + ".jar");
				if (!tmp.getParentFile().exists()) {
					tmp.getParentFile().mkdirs();
				}
				if (tmp.createNewFile()) {
					file = tmp;
				}
			}
			OutputStream out = null;
			try {
				// The stream is closed in finally, even when the write fails.
				out = new FileOutputStream(file);
				out.write(archive);
			} finally {
				if (out != null) {
					out.close();
				}
			}
			jar = new ProjectJar(projectName, file, serverEnv);
			// With no project name, the archive never matches a project name and is only used for
			// the entry script.
			unknownProjectJar = projectName == null || projectName.equals("");
		}
		
		RuntimeScript loadBootstrapScript(String projectName, String scriptName) throws ScriptException {
			// When there is no project name, the script must be in the archive. When the project
			// name matches, the archive is tried first and the project manager is used if the
			// script is missing there.
			if (projectName == null || projectName.equals("")) {
				final RuntimeScript script = jar.loadScript(scriptName, RuntimeContextImpl.this);
				if (script == null) {
					throw new ScriptNotFoundException(scriptName);
				}
				return script;
			}
			if (isOverridedProject(projectName)) {
				final RuntimeScript script = jar.loadScript(scriptName, RuntimeContextImpl.this);
				if (script != null) {
					return script;
				}
			}
			return super.loadBootstrapScript(projectName, scriptName);
		}
		
		RuntimeScript loadScript(String projectName, String scriptName) throws ScriptException {
			// Scripts from the overriding jar are cached by script name alone; as in the base
			// cache, a cached script still running is not reused and a fresh uncached copy is loaded.
			if (projectName != null && !projectName.equals("") && isOverridedProject(projectName)) {
				RuntimeScript script = cache.get(scriptName);
				if (script != null && !script.isExecuting()) {
					script.reset();
					return script;
				}
				final boolean scriptCaching = script == null;
				script = jar.loadScript(scriptName, RuntimeContextImpl.this);
				if (script != null) {
					if (scriptCaching) {
						cache.put(scriptName, script);
					}
					return script;
				}
			}
			// Reached for other projects, and also when the archive does not contain the script.
			return super.loadScript(projectName, scriptName);
		}
		
		private boolean isOverridedProject(String projectName) {
			if (unknownProjectJar) {
				return false;
			}
			return jar.getName().equals(projectName);
		}
		
		/**
		 * jar is set to null even if destroy throws, so later calls do nothing.
		 */
		void destroy() throws IOException {
			if (jar != null) {
				try {
					jar.destroy();
				} finally {
					jar = null;
				}
			}
		}
		
		public void finalize() throws Throwable {
			try {
				destroy();
			} finally {
				super.finalize();
			}
		}
	}
}
