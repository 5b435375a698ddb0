/*
 * Presents a remote module-metadata object as the local DataProcessingModuleMetaData, forwarding
 * every query through getModuleMetaData() and keeping the module name in the ModuleWrapper base.
 * close() drops the remote reference, after which queries throw IllegalStateException.
 */
package com.zenlatix.ds.common.dp.remote;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.DataProcessingModuleInfo;
import com.zenlatix.ds.common.dp.OperationInfo;
import com.zenlatix.ds.common.dp.ResourceInfo;
import com.zenlatix.ds.common.dp.connection.DataProcessingModuleMetaData;

import java.io.IOException;

/**
 * RemoteModuleMetaDataのラップクラス
 * ModuleMetaDataは、モジュール名と共に保持される
 */
public class RemoteDataProcessingModuleMetaDataWrapper extends
		ModuleWrapper implements DataProcessingModuleMetaData {
	private static final long serialVersionUID = -8024270705776103015L;

	private RemoteDataProcessingModuleMetaData meta;

	/**
	 * コンストラクタ
	 */
	public RemoteDataProcessingModuleMetaDataWrapper(RemoteDataProcessingModuleMetaData meta, String moduleName) {
		super(moduleName);
		this.meta = meta;
	}

	/**
	 * Returns the name the remote side reports, not the moduleName passed to the constructor.
	 */
	public String getModuleName() throws DataProcessingException, IOException {
		return getModuleMetaData().getModuleName();
	}

	public DataProcessingModuleInfo getModuleInfo() throws DataProcessingException, IOException {
		return getModuleMetaData().getModuleInfo();
	}

	public String[] getResourceNames() throws DataProcessingException, IOException {
		return getModuleMetaData().getResourceNames();
	}

	public ResourceInfo getResourceInfo(String name) throws DataProcessingException, IOException {
		return getModuleMetaData().getResourceInfo(name);
	}

	public String[] getOperationNames() throws DataProcessingException, IOException {
		return getModuleMetaData().getOperationNames();
	}

	public OperationInfo getOperationInfo(String name) throws DataProcessingException, IOException {
		return getModuleMetaData().getOperationInfo(name);
	}

	public void close() throws DataProcessingException, IOException {
		if (meta != null) {
			try {
				meta.close();
			} finally {
				// Cleared in finally so a failed remote close still leaves the wrapper closed, and
				// the later close() from finalize is a no-op.
				meta = null;
			}
		}
	}

	public void finalize() throws Throwable {
		try {
			// Unlike the connection wrapper, this closes whether or not the instance was
			// deserialized, so a collected wrapper that was never closed still calls close on its
			// remote object.
			close();
		} finally {
			super.finalize();
		}
	}

	private RemoteDataProcessingModuleMetaData getModuleMetaData() {
		if (meta == null) {
			throw new IllegalStateException("already closed");
		}
		return meta;
	}

}
