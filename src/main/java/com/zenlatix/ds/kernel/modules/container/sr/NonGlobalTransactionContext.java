/*
 * Runs work in a local, non-XA transaction on a connection that is opened on first demand and kept
 * across transactions. getDataProcessingConnection begins a transaction whenever none is active.
 * runTransaction commits or rolls it back and clears the flag, so the next request starts a fresh
 * transaction on the same connection. transactionEnd only closes the connection.
 */
package com.zenlatix.ds.kernel.modules.container.sr;

import com.zenlatix.ds.common.dp.connection.DataProcessingConnection;
import com.zenlatix.ds.common.fw.Assert;

class NonGlobalTransactionContext extends IndependentTransactionContext 
{
	private DataProcessingConnection	connection	= null;

	/**
	 * True between beginTransaction and the matching commit or rollback in runTransaction.
	 */
	private boolean						txStart		= false;

	NonGlobalTransactionContext(RuntimeContextImpl runtimeContext)
	{
		super(runtimeContext);
	}

	NonGlobalTransactionContext(RuntimeContextImpl runtimeContext, TransactionContext parent)
	{
		super(runtimeContext, parent);
	}

	DataProcessingConnection getDataProcessingConnection() throws Exception
	{
		if (this.connection == null) {
			this.connection = this.getRuntimeContext().newDataProcessingConnection();
			Assert.notNull(this.connection, "DataProcessingConnection");
		}

		// This also runs when the connection already exists, so the first request after a commit
		// or rollback opens a new transaction.
		if (this.txStart == false) {
			this.connection.beginTransaction();
			this.txStart = true;
		}
		return this.connection;
	}

	boolean isGlobal()
	{
		return false;
	}

	void runTransaction(boolean commit) throws Exception
	{
		if (this.connection == null) {
			return;
		}
		if (this.txStart == false) {
			return;
		}

		try {
			if (commit) {
				this.connection.commit();
			} else {
				this.connection.rollback();
			}
		} finally {
			// The flag is cleared even when commit or rollback throws, so the next connection
			// request begins a new transaction rather than reusing the failed one.
			this.txStart = false;
		}
	}

	boolean transactionEnd(boolean commit) throws Exception
	{
		// Returns false in every case, whether or not a connection was ever opened.
		if (this.connection == null) {
			return false;
		}
		try {
			this.connection.close();
		} finally {
			this.connection = null;
		}
		
		return false;
	}

	boolean hasGlobalTransaction()
	{
		return false;
	}


}
