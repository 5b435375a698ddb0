/*
 * Tracks one local transaction. The constructor begins it, and the first commit or rollback ends
 * it, after which txRes is null and further commit or rollback calls throw. clearTransaction
 * rejects a transaction that is still open.
 */
package com.zenlatix.ds.dp.mgr;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.dp.spi.TransactionResource;

class LocalTransactionStateMachine implements StateMachine
{
	private TransactionResource txRes;

	LocalTransactionStateMachine(TransactionResource txRes) throws Exception
	{
		Assert.notNull(txRes, "TransactionResource");

		// begin runs before assignment, so if it throws, no machine exists for the resource.
		txRes.begin();
		this.txRes = txRes;
	}

	public boolean end() throws Exception
	{
		//do nothing. the transaction is completed by commit or rollback
		return true;
	}

	public int prepare()
	{
		return DataProcessingComponent.PREPARE_LOCAL_TX;
	}

	public boolean commit() throws Exception
	{
		if(txRes == null)
			throw new IllegalStateException(Res.getString(Res.DPC_TRANSACTION_COMPLETED));
		try
		{
			return txRes.commit();
		}
		finally
		{
			// Cleared even when commit throws, so a failed commit still counts as completed.
			txRes = null;
		}
	}

	public boolean rollback() throws Exception
	{
		if(txRes == null)
			throw new IllegalStateException(Res.getString(Res.DPC_TRANSACTION_COMPLETED));
		try
		{
			txRes.rollback();
		}
		finally
		{
			txRes = null;
		}
		return true;
	}

	public void clearTransaction() throws Exception
	{
		if(txRes != null)
			throw new IllegalStateException(Res.getString(Res.DPC_CLEAR_UNCOMPLETED_TRANSACTION));
	}

	public String toString()
	{
		if(txRes == null)
			return "LOCAL_TX_COMPLETED";
		else
			return "LOCAL_TX_PROCESSING";
	}
}
