/*
 * Runs work inside one XA transaction on a single connection, which is opened on first demand.
 * runTransaction does nothing here, so the whole outcome is settled only in transactionEnd.
 */
package com.zenlatix.ds.kernel.modules.container.sr;

import com.zenlatix.ds.common.dp.connection.DataProcessingConnection;
import com.zenlatix.ds.common.fw.Assert;

import javax.transaction.xa.Xid;

class GlobalTransactionContext extends IndependentTransactionContext 
{

	private DataProcessingConnection	connection	= null;

	private Xid							globalID	= null;

	GlobalTransactionContext(RuntimeContextImpl runtimeContext)
	{
		super(runtimeContext);
	}

	GlobalTransactionContext(RuntimeContextImpl runtimeContext, TransactionContext parent)
	{
		super(runtimeContext, parent);
	}

	DataProcessingConnection getDataProcessingConnection() throws Exception
	{
		// The connection is created and its XA transaction begun only on the first call; later
		// calls return the same connection without starting another.
		if (this.connection == null) {
			this.connection = getRuntimeContext().newDataProcessingConnection();
			Assert.notNull(this.connection, "DataProcessingConnection");
			this.globalID = this.connection.beginXATransaction();
		}
		return this.connection;
	}

	void runTransaction(boolean commit) throws Exception
	{
	}

	boolean isGlobal()
	{
		return true;
	}

	boolean transactionEnd(boolean commit) throws Exception
	{
		// Returns true even when no connection was ever opened, so a context that did no work ends
		// without touching the database.
		if (this.connection == null) {
			return true;
		}

		try {
			if (commit) {
				this.connection.commit();
			} else {
				this.connection.rollback();
			}
		} catch (Throwable e) {
			// If commit or rollback throws, the connection is still closed and cleared before the
			// original error is rethrown.
			try {
				this.connection.close();
			} finally {
				this.connection = null;
			}
			throw e;
		}

		try {
			this.connection.close();
		} finally {
			this.connection = null;
		}

		return true;
	}

}
