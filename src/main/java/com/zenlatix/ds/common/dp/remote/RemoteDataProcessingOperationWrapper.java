/*
 * Adapts a remote operation to the local DataProcessingOperation interface and forwards execute
 * and next unchanged. After close the remote reference is dropped, and execute or next then throw
 * IllegalStateException.
 */
package com.zenlatix.ds.common.dp.remote;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.connection.DataProcessingOperation;

import java.io.IOException;
import java.util.Map;

public class RemoteDataProcessingOperationWrapper extends ModuleWrapper
		implements DataProcessingOperation {

	private static final long serialVersionUID = -254954251482620535L;

	private RemoteDataProcessingOperation operation;

	public RemoteDataProcessingOperationWrapper(
			RemoteDataProcessingOperation operation, String moduleName) {
		super(moduleName);
		this.operation = operation;

	}

	public Map execute(Map inputData) throws DataProcessingException,
			IOException {
		return getOperation().execute(inputData);
	}

	public Map next() throws DataProcessingException, IOException {
		return getOperation().next();
	}

	/**
	 * The field is cleared in finally, so even if the remote close throws, the wrapper counts as
	 * closed and a second close does nothing.
	 */
	public void close() throws DataProcessingException, IOException {
		if (operation != null) {
			try {
				operation.close();
			} finally {
				operation = null;
			}
		}
	}

	/**
	 * Releases the remote operation at garbage collection if the caller never closed it.
	 */
	@Override
	public void finalize() throws Throwable {
		try {
			close();
		} finally {
			super.finalize();
		}
	}

	private RemoteDataProcessingOperation getOperation() {
		if (operation == null)
			throw new IllegalStateException("already closed");
		return operation;
	}

}
