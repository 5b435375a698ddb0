/*
 * Remote handle for one executable operation: execute and next forward to the wrapped
 * DataProcessingOperation after a closed check. Close shuts the operation down, drops the instance
 * from a class-wide ObjectReference and unexports it from RMI. The connection the operation came
 * from is held alongside it and released on close.
 */
package com.zenlatix.ds.kernel.modules.mgr.dpcon;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.connection.DataProcessingOperation;
import com.zenlatix.ds.common.dp.remote.RemoteDataProcessingOperationStub;
import com.zenlatix.ds.common.fw.AlreadyClosedException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.util.KeyObject;
import com.zenlatix.ds.common.fw.util.ObjectReference;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Map;

class RemoteDataProcessingOperationImpl extends RemoteDataProcessingOperationStub {
	private static ObjectReference<RemoteDataProcessingOperationImpl> ref = new ObjectReference<RemoteDataProcessingOperationImpl>();

	private DataProcessingOperation operation;
	private DataProcessingConnectionImpl con;
	private KeyObject key;

	RemoteDataProcessingOperationImpl(DataProcessingOperation operation, DataProcessingConnectionImpl con)
		throws RemoteException
	{
		Assert.notNull(operation, "DataProcessingOperation");
		Assert.notNull(con, "DataProcessingConnectionImpl");

		this.operation = operation;
		this.con = con;
		key = ref.add(this);
	}

	/**
	 * Both execute and next exchange maps with the client and go straight to the operation,
	 * without doAsLoginUser.
	 */
	public java.util.Map execute(final java.util.Map inputData)
		throws DataProcessingException, IOException
	{
		return getOperation().execute(inputData);
	}

	public java.util.Map next()
		throws DataProcessingException, IOException
	{
		return getOperation().next();
	}

	public void close()
		throws DataProcessingException, IOException
	{
		// A second close is a no-op; the finally block clears both fields, unregisters and
		// unexports even when operation.close throws.
		if(operation != null) {
			try {
				operation.close();
			} finally {
				operation = null;
				con = null;
				ref.remove(key);
				unexportObject(this, false);
			}
		}
	}

	private DataProcessingConnectionImpl getConnection() {
		if(con == null)
			throw new AlreadyClosedException("RemoteDataProcessingOperationImpl");
		return con;
	}

	/**
	 * Closed check for execute and next: after close they throw AlreadyClosedException.
	 */
	private DataProcessingOperation getOperation() {
		if(operation == null)
			throw new AlreadyClosedException("RemoteDataProcessingOperationImpl");
		return operation;
	}
}
