/*
 * Wraps a RuntimeContextImpl parent and gives code running under it a restricted view of that
 * parent's execution. Identity, runner options, script and proxy loading, the lock, server
 * environment lookups, evaluation and variable events, and all logging are forwarded to the
 * parent, so they read and write the parent's state. Script, component, loop, branch, try and
 * transaction lifecycle callbacks are no-ops returning false or null. Requests for a data
 * processing connection, another sub context or a concurrent thread get null here.
 */
package com.zenlatix.ds.kernel.modules.container.sr;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.dp.connection.DataProcessingConnection;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.script.ScriptException;
import com.zenlatix.ds.common.script.ScriptPK;
import com.zenlatix.ds.common.script.ext.ScriptRunnerExtensionalOption;
import com.zenlatix.ds.script.runtime.ComponentFailedException;
import com.zenlatix.ds.script.runtime.RuntimeBranch;
import com.zenlatix.ds.script.runtime.RuntimeComponent;
import com.zenlatix.ds.script.runtime.RuntimeContext;
import com.zenlatix.ds.script.runtime.RuntimeLoop;
import com.zenlatix.ds.script.runtime.RuntimeScript;
import com.zenlatix.ds.script.runtime.RuntimeTryCatchFinally;
import com.zenlatix.ds.script.runtime.ScriptOutput;

import java.util.concurrent.locks.Lock;

class SubRuntimeContext implements RuntimeContext, LoggingContext {
	/**
	 * Every forwarded call lands on this one parent; the sub context keeps no state of its own.
	 */
	private final RuntimeContextImpl parent;
	SubRuntimeContext(final RuntimeContextImpl parent) {
		this.parent = parent;
	}
	public String getExecutionID() {
		return parent.getExecutionID();
	}
	public String getExecutionOwner() {
		return parent.getExecutionOwner();
	}
	public String getExecutionProjectName() {
		return parent.getExecutionProjectName();
	}
	public String getExecutionScriptName() {
		return parent.getExecutionScriptName();
	}
	public ScriptRunnerExtensionalOption getScriptRunnerOption() {
		return parent.getScriptRunnerOption();
	}
	public String getScriptRunnerOption(String name) {
		return parent.getScriptRunnerOption(name);
	}
	public boolean getScriptRunnerOptionForBoolean(String name) {
		return parent.getScriptRunnerOptionForBoolean(name);
	}
	public RuntimeScript loadScript(final ScriptPK pk) throws ScriptException {
		return parent.loadScript(pk);
	}
	/**
	 * Returns null rather than throwing, so callers must check for null before using the
	 * connection.
	 */
	public DataProcessingConnection getDataProcessingConnection() throws ScriptException {
		// not available from a sub context
		return null;
	}
	public Object loadProxy(Class c) throws ScriptException {
		return parent.loadProxy(c);
	}
	/**
	 * A sub context cannot create further sub contexts; callers get null instead of an exception.
	 */
	public RuntimeContext createSubContext() throws ScriptException {
		// not available from a sub context
		return null;
	}
	/**
	 * Hands out the parent's Lock object, so holding it here excludes any other holder of the
	 * parent's lock.
	 */
	public Lock getLock() {
		return parent.getLock();
	}
	/**
	 * The runnable is not started at all; null comes back in place of a thread.
	 */
	public Thread runConcurrently(Runnable runnable) throws Exception {
		// not available from a sub context
		return null;
	}
	/**
	 * Returns true whatever the state, marking any work under this context as concurrent.
	 */
	public boolean isConcurrentlyExecuting() throws Exception {
		return true;
	}
	public String getServerEnv(String name) throws Exception {
		// Synchronizing on the parent instance serializes this lookup with any other code that
		// synchronizes on the same parent.
		synchronized(parent) {
			return parent.getServerEnv(name);
		}
	}
	/**
	 * This and the lifecycle callbacks below through scriptEnded do nothing, so work under a sub
	 * context is not tracked as its own script.
	 */
	public void scriptStart(RuntimeScript runtimeScript) {
	}
	/**
	 * No transaction is begun from a sub context; false reports that.
	 */
	public boolean beginTransaction(int transactionAttribute) throws Exception {
		return false;
	}
	public void componentStart(RuntimeComponent component) throws Exception {
	}
	public void componentSucceeded(RuntimeComponent component) throws Exception {
	}
	/**
	 * Returns null instead of a wrapped failure, so no ComponentFailedException is produced here.
	 */
	public ComponentFailedException componentFailed(RuntimeComponent component,
			Throwable cause) {
		return null;
	}
	public void beginComponentTransaction(RuntimeComponent component)
			throws Exception {
	}
	public void commitComponentTransaction(RuntimeComponent component)
			throws Exception {
	}
	public void rollbackComponentTransaction(RuntimeComponent component)
			throws Exception {
	}
	public void loopStart(RuntimeLoop loop) throws Exception {
	}
	public void loopNext(RuntimeLoop loop) throws Exception {
	}
	public void loopSucceeded(RuntimeLoop loop) throws Exception {
	}
	public ComponentFailedException loopFailed(RuntimeLoop loop, Throwable cause) {
		return null;
	}
	public void branchStart(RuntimeBranch branch) throws Exception {
	}
	public void branchSucceeded(RuntimeBranch branch) throws Exception {
	}
	public ComponentFailedException branchFailed(RuntimeBranch branch, Throwable cause) {
		return null;
	}
	public void tryStart(RuntimeTryCatchFinally tcf) throws Exception {
	}
	public void trySucceeded(RuntimeTryCatchFinally tcf) throws Exception {
	}
	/**
	 * This detailed variant is a no-op, while the two-argument variant further down forwards to
	 * the parent.
	 */
	public void tryExceptionCaught(RuntimeTryCatchFinally tcf,
			String scriptRelationUID, String exceptionClassName,
			ComponentFailedException e) throws Exception {
	}
	public ComponentFailedException tryFailed(RuntimeTryCatchFinally tcf, Throwable cause) {
		return null;
	}
	/**
	 * Nothing was begun here, so there is nothing to complete and false is returned.
	 */
	public boolean completeTransaction(boolean commit) throws Exception {
		return false;
	}
	public void scriptEnded(ScriptOutput output) {
	}
	/**
	 * Evaluation outcomes are forwarded so they are recorded under the parent's execution.
	 */
	public void evaluationFailed(String scriptRelationUID,
			String exceptionClassName, Throwable cause) {
		parent.evaluationFailed(scriptRelationUID, exceptionClassName, cause);
	}
	public void evaluationFailed(String scriptRelationUID, Throwable cause) {
		parent.evaluationFailed(scriptRelationUID, cause);
	}
	public void evaluationSucceeded(String scriptRelationUID, boolean result) {
		parent.evaluationSucceeded(scriptRelationUID, result);
	}
	public void evaluationSucceeded(String scriptRelationUID,
			String resultVariableName, boolean value) {
		parent.evaluationSucceeded(scriptRelationUID, resultVariableName, value);
	}
	/**
	 * Each variableSet overload forwards its value type unchanged to the matching parent overload.
	 */
	public void variableSet(String scriptRelationUID, String variableName,
			boolean value) {
		parent.variableSet(scriptRelationUID, variableName, value);
	}
	public void variableSet(String scriptRelationUID, String variableName,
			double value) {
		parent.variableSet(scriptRelationUID, variableName, value);
	}
	public void variableSet(String scriptRelationUID, String variableName,
			int value) {
		parent.variableSet(scriptRelationUID, variableName, value);
	}
	public void variableSet(String scriptRelationUID, String variableName,
			long value) {
		parent.variableSet(scriptRelationUID, variableName, value);
	}
	public void variableSet(String scriptRelationUID, String variableName,
			Object value) {
		parent.variableSet(scriptRelationUID, variableName, value);
	}
	public void variableSet(String scriptRelationUID, String variableName,
			String value) {
		parent.variableSet(scriptRelationUID, variableName, value);
	}
	/**
	 * Logging goes through the parent, so messages carry the parent's logging context and level
	 * settings.
	 */
	public void debug(String message, Throwable cause) {
		parent.debug(message, cause);
	}
	public void debug(String message) {
		parent.debug(message);
	}
	public void dev(String message, Throwable cause) {
		parent.dev(message, cause);
	}
	public void dev(String message) {
		parent.dev(message);
	}
	/**
	 * Equality and hash code are both the parent's, so a sub context hashes exactly like its
	 * parent.
	 */
	public boolean equals(Object other) {
		return parent.equals(other);
	}
	public void error(String message, Throwable cause) {
		parent.error(message, cause);
	}
	public void error(String message) {
		parent.error(message);
	}
	public void finalize() throws Throwable {
		parent.finalize();
	}
	public void finest(String message, Throwable cause) {
		parent.finest(message, cause);
	}
	public void finest(String message) {
		parent.finest(message);
	}
	public void finfo(String message, Throwable cause) {
		parent.finfo(message, cause);
	}
	public void finfo(String message) {
		parent.finfo(message);
	}
	public void fwarn(String message, Throwable cause) {
		parent.fwarn(message, cause);
	}
	public void fwarn(String message) {
		parent.fwarn(message);
	}
	public DSUser getOwner() {
		return parent.getOwner();
	}
	public int hashCode() {
		return parent.hashCode();
	}
	public void info(String message, Throwable cause) {
		parent.info(message, cause);
	}
	public void info(String message) {
		parent.info(message);
	}
	public boolean isDebugEnabled() {
		return parent.isDebugEnabled();
	}
	public boolean isDevEnabled() {
		return parent.isDevEnabled();
	}
	public boolean isErrorEnabled() {
		return parent.isErrorEnabled();
	}
	public boolean isFinestEnabled() {
		return parent.isFinestEnabled();
	}
	public boolean isFinfoEnabled() {
		return parent.isFinfoEnabled();
	}
	public boolean isFwarnEnabled() {
		return parent.isFwarnEnabled();
	}
	public boolean isInfoEnabled() {
		return parent.isInfoEnabled();
	}
	public boolean isNoticeEnabled() {
		return parent.isNoticeEnabled();
	}
	public boolean isWarnEnabled() {
		return parent.isWarnEnabled();
	}
	public void notice(String message, Throwable cause) {
		parent.notice(message, cause);
	}
	public void notice(String message) {
		parent.notice(message);
	}
	public String toString() {
		return parent.toString();
	}
	/**
	 * Unlike the four-argument variant above, this one reaches the parent.
	 */
	public void tryExceptionCaught(RuntimeTryCatchFinally tcf,
			ComponentFailedException e) throws Exception {
		parent.tryExceptionCaught(tcf, e);
	}
	public void warn(String message, Throwable cause) {
		parent.warn(message, cause);
	}
	public void warn(String message) {
		parent.warn(message);
	}
	/**
	 * The answer comes from the parent even though beginTransaction here never starts one.
	 */
	public boolean isInGlobalTransaction() throws Exception {
		return parent.isInGlobalTransaction();
	}
	/**
	 * Threads are registered with the parent, so they are tracked under the parent's execution.
	 */
	public void registerChildThread(Thread thread) throws Exception {
		parent.registerChildThread(thread);
	}


}
