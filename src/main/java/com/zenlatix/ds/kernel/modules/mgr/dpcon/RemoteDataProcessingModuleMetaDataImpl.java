/*
 * Remote read-only view of one module's metadata: each query checks that the wrapper is still open
 * and forwards to the wrapped DataProcessingModuleMetaData. The instance holds the connection it
 * was created from alongside the metadata. It registers itself in a class-wide ObjectReference
 * when constructed. On close it releases both fields, leaves the registry and unexports itself
 * from RMI.
 */
package com.zenlatix.ds.kernel.modules.mgr.dpcon;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.DataProcessingModuleInfo;
import com.zenlatix.ds.common.dp.OperationInfo;
import com.zenlatix.ds.common.dp.ResourceInfo;
import com.zenlatix.ds.common.dp.connection.DataProcessingModuleMetaData;
import com.zenlatix.ds.common.dp.remote.RemoteDataProcessingModuleMetaDataStub;
import com.zenlatix.ds.common.fw.AlreadyClosedException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.util.KeyObject;
import com.zenlatix.ds.common.fw.util.ObjectReference;

import java.io.IOException;
import java.rmi.RemoteException;

class RemoteDataProcessingModuleMetaDataImpl extends RemoteDataProcessingModuleMetaDataStub {
	/**
	 * Live instances of this class, each one removed by the KeyObject it receives in the
	 * constructor.
	 */
	private static ObjectReference<RemoteDataProcessingModuleMetaDataImpl> ref =  new ObjectReference<RemoteDataProcessingModuleMetaDataImpl>();
	
	private DataProcessingModuleMetaData meta;
	private DataProcessingConnectionImpl con;
	private KeyObject key;

	/**
	 * Both arguments must be non-null; the Assert calls run before registration.
	 */
	RemoteDataProcessingModuleMetaDataImpl(DataProcessingModuleMetaData meta, DataProcessingConnectionImpl con)
		throws RemoteException
	{
		Assert.notNull(meta, "DataProcessingModuleMetaData");
		Assert.notNull(con, "DataProcessingConnectionImpl");
		
		this.meta = meta;
		this.con = con;
		key = ref.add(this);
	}
	
	public String getModuleName()
		throws DataProcessingException, IOException
	{
		return getMetaData().getModuleName();
	}

	public DataProcessingModuleInfo getModuleInfo()
		throws DataProcessingException, IOException
	{
		return getMetaData().getModuleInfo();
	}

	public String[] getResourceNames()
		throws DataProcessingException, IOException
	{
		return getMetaData().getResourceNames();
	}

	public ResourceInfo getResourceInfo(String resourceName)
		throws DataProcessingException, IOException
	{
		return getMetaData().getResourceInfo(resourceName);
	}

	public String[] getOperationNames()
		throws DataProcessingException, IOException
	{
		return getMetaData().getOperationNames();
	}

	public OperationInfo getOperationInfo(String operationName)
		throws DataProcessingException, IOException
	{
		return getMetaData().getOperationInfo(operationName);
	}

	public void close()
		throws DataProcessingException, IOException
	{
		// Only the metadata field decides whether the wrapper is still open, so a repeated close
		// is a no-op.
		if(meta != null) {
			try {
				meta.close();
			} finally {
				// Runs even when meta.close throws: both fields are cleared, the registry entry is
				// removed and the object is unexported.
				meta = null;
				con = null;
				ref.remove(key);
				unexportObject(this, false);
			}
		}
	}
	
	private DataProcessingConnectionImpl getConnection() {
		if(con == null)
			throw new AlreadyClosedException("RemoteDataProcessingModuleMetaDataImpl");
		return con;
	}

	/**
	 * Every query method goes through this guard, so after close they throw
	 * AlreadyClosedException.
	 */
	private DataProcessingModuleMetaData getMetaData() {
		if(meta == null)
			throw new AlreadyClosedException("RemoteDataProcessingModuleMetaDataImpl");
		return meta;
	}
}
