/*
 * Base class for operations that work on one file through a FileConnection. It gives subclasses
 * the file's path and streams, and hands the connection's transaction and XA resources to the
 * framework. The connection and context are required at construction and released by destroy,
 * which closes the connection and clears both fields. After that, the path, stream and context
 * accessors throw AlreadyDestroyedException.
 */
package com.zenlatix.ds.dp.share.adapter.file;

import com.zenlatix.ds.common.fw.AlreadyDestroyedException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.TransactionResource;
import com.zenlatix.ds.dp.spi.Transactional;
import com.zenlatix.ds.dp.spi.XATransactional;

import java.io.InputStream;
import java.io.OutputStream;

import javax.transaction.xa.XAResource;

public abstract class FileAdapterOperation implements Operation, Transactional, XATransactional {

	private FileConnection con;
	private OperationContext context;
	
	public FileAdapterOperation(FileConnection con, OperationContext context) {
		Assert.notNull(con, "FileConnection");
		Assert.notNull(context, "OperationContext");
		this.con = con;
		this.context = context;
	}

	protected String getFilePath() {	
		if (con == null) {
			throw new AlreadyDestroyedException("FileAdapterOperation");
		}
		return con.getFilePath();
	}
	
	protected InputStream getInputStream() throws Exception {	
		if (con == null) {
			throw new AlreadyDestroyedException("FileAdapterOperation");
		}
		return con.getInputStream();
	}
	
	protected OutputStream getOutputStream() throws Exception {	
		// Same as getOutputStream(false), with append turned off.
		return getOutputStream(false);
	}
	
	protected FileConnection getFileConnection() throws Exception {
		// Unlike the other accessors, this returns null after destroy instead of throwing.
		return con;
	}
	
	protected OutputStream getOutputStream(boolean append) throws Exception {	
		if (con == null) {
			throw new AlreadyDestroyedException("FileAdapterOperation");
		}
		return con.getOutputStream(append);
	}
	
	protected OperationContext getContext() {
		if (context == null) {
			throw new AlreadyDestroyedException("FileAdapterOperation");
		}
		return context;
	}
	
	public TransactionResource initTransactionResource() throws Exception {
		// Must be called before destroy, since destroy clears con.
		return con.getTransactionResource();
	}
	
	public XAResource initXAResource() throws Exception {
		return con.getXAResource();
	}
	
	public void destroy() throws Exception {
		if (con != null) {
			try {
				con.close();
			} finally {
				// The fields are cleared even when close throws, so the operation counts as
				// destroyed and a second destroy does nothing.
				con = null;
				context = null;
			}
		}
	}
	
}
