/*
 * Holds per-invocation state for a script: the script, its parent context and the current
 * TransactionContext. beginTransaction pushes a child transaction and completeTransaction ends the
 * current one and pops back to its parent. Commit, rollback and connection lookup delegate to the
 * current transaction, so they need a transaction begun first.
 */
package com.zenlatix.ds.kernel.modules.container.sr;

import com.zenlatix.ds.common.dp.connection.DataProcessingConnection;
import com.zenlatix.ds.script.runtime.RuntimeComponent;
import com.zenlatix.ds.script.runtime.RuntimeScript;

class ScriptContext {
	private RuntimeContextImpl runtimeContext;
	private RuntimeScript  script;
	private ScriptContext  parent;
	private TransactionContext transaction;
	ScriptContext(RuntimeContextImpl runtimeContext, 
			RuntimeScript script, ScriptContext parent) {
		this.runtimeContext = runtimeContext;
		this.script = script;
		this.parent = parent;
	}
	RuntimeScript getScript() {
		return script;
	}
	ScriptContext getParent() {
		return parent;
	}
	boolean beginTransaction(int txAttr) {
		// The first begin in a nested context chains onto the parent context's current
		// transaction, so nesting spans scripts; later begins nest under this context's own
		// transaction.
		if (transaction == null && parent != null) {
			transaction = TransactionContext.createChildTransaction(
					runtimeContext, parent.transaction, txAttr);
		} else {
			transaction = TransactionContext.createChildTransaction(
					runtimeContext, transaction, txAttr);
		}
		// Reports whether the newly created transaction is global.
		return transaction.isGlobal();
	}
	boolean completeTransaction(boolean commit) throws Exception {
		// With no open transaction, nothing is ended and false is returned.
		if (transaction == null) {
			return false;
		}
		try {
			return transaction.transactionEnd(commit);
		} finally {
			// The pop happens in finally, so a transactionEnd that throws still moves back to the
			// parent transaction.
			transaction = transaction.getParent();
		}
	}
	void runCommit(RuntimeComponent component) throws Exception {
		transaction.runTransaction(true);
	}
	void runRollback(RuntimeComponent component) throws Exception {
		transaction.runTransaction(false);
	}
	DataProcessingConnection getDataProcessingConnection() throws Exception {
		return transaction.getDataProcessingConnection();
	}
	boolean hasGlobalTransaction() {
		// False both when no transaction is open and when the current one is not global.
		if (transaction == null) {
			return false;
		}
		return transaction.isGlobal();
	}
}
