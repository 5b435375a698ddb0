/*
 * Base of a chain of transaction contexts, each holding the runtime context and an optional
 * parent. A static factory picks the child type from the attribute code and whether the parent is
 * global: a standalone non-global, a global, or a dependent context. Subclasses define whether
 * they are global, how the transaction runs and ends, and optionally supply a connection.
 */
package com.zenlatix.ds.kernel.modules.container.sr;

import com.zenlatix.ds.common.dp.connection.DataProcessingConnection;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.transaction.TXAttr;

abstract class TransactionContext {
	
	// attribute is the transaction attribute code of the component
	static TransactionContext createChildTransaction(RuntimeContextImpl runtimeContext, TransactionContext parent, int attribute) {
		// With no parent, a non-global or global root is made; otherwise the parent's isGlobal
		// decides whether the child joins it, starts a new global one or stands apart.
		switch(attribute) {
		// Allowed only without a global parent; a global parent throws.
		case TXAttr.NEVER:
			if(parent==null) {
				return new NonGlobalTransactionContext(runtimeContext);
			} else if(!parent.isGlobal()) {
				return new DependentTransactionContext(runtimeContext, parent);
			}
			throw new IllegalStateException(Res.getString(Res.TRANSACTION_NEVER_CANNOT_HAVE_PARENT));

		// Under a global parent the child is non-global but keeps the parent link.
		case TXAttr.NOT_SUPPORTED:
			if(parent==null) {
				return new NonGlobalTransactionContext(runtimeContext);
			} else if(!parent.isGlobal()) {
				return new DependentTransactionContext(runtimeContext, parent);
			} else {
				return new NonGlobalTransactionContext(runtimeContext, parent);
			}

		// Joins a global parent by depending on it; otherwise starts its own global transaction.
		case TXAttr.REQUIRED:
			if(parent==null) {
				return new GlobalTransactionContext(runtimeContext);
			} else if(!parent.isGlobal()) {
				return new GlobalTransactionContext(runtimeContext, parent);
			} else {
				return new DependentTransactionContext(runtimeContext, parent);
			}

		// Always starts a new global transaction, whatever the parent is.
		case TXAttr.REQUIRES_NEW:
			if(parent==null) {
				return new GlobalTransactionContext(runtimeContext);
			} else {
				return new GlobalTransactionContext(runtimeContext, parent);
			}

		// Requires a global parent; none, or a non-global one, throws.
		case TXAttr.MANDATORY:
			if(parent!=null && parent.isGlobal()) {
				return new DependentTransactionContext(runtimeContext, parent);
			}
			throw new IllegalStateException(Res.getString(Res.TRANSACTION_MANDATORY_MUST_HAVE_PARENT));
			
		// Any other code makes a standalone root or depends on the given parent, whatever its
		// kind.
		default:
			if(parent==null) {
				return new NonGlobalTransactionContext(runtimeContext);
			} else {
				return new DependentTransactionContext(runtimeContext, parent);
			}
		}
		
	}

	private final RuntimeContextImpl runtimeContext;
	private final TransactionContext parent;
	
	TransactionContext(RuntimeContextImpl runtimeContext) {
		this.parent = null;
		this.runtimeContext = runtimeContext;
	}

	/**
	 * Child contexts need a parent; the assertion rejects null.
	 */
	TransactionContext(RuntimeContextImpl runtimeContext, TransactionContext parent) {
		Assert.notNull(parent, "Parent TransactionContext");
		this.parent = parent;
		this.runtimeContext = runtimeContext;
	}
	
	RuntimeContextImpl getRuntimeContext() {
		return this.runtimeContext;
	}

	TransactionContext getParent() {
		return this.parent;
	}
	
	abstract boolean isGlobal();
	abstract boolean transactionEnd(boolean commit) throws Exception;
	abstract void runTransaction(boolean autoCommit) throws Exception;
	/**
	 * Contexts that provide a connection override this; all others throw.
	 */
	DataProcessingConnection getDataProcessingConnection() throws Exception {
		throw new UnsupportedOperationException();
	}
	
}
