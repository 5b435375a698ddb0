/*
 * Gives read access to one module's metadata through a connection. The constructor resolves the
 * module's component manager once and keeps that manager's module metadata. Module info comes from
 * the cached metadata. Name lists and per-resource or per-operation info are asked of the manager
 * on each call, passing the connection.
 */
package com.zenlatix.ds.kernel.modules.mgr.dpcon;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.DataProcessingModuleInfo;
import com.zenlatix.ds.common.dp.OperationInfo;
import com.zenlatix.ds.common.dp.ResourceInfo;
import com.zenlatix.ds.common.dp.connection.DataProcessingModuleMetaData;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.dp.mgr.DataProcessingComponentManager;
import com.zenlatix.ds.dp.spi.DataProcessingModuleComponentMetaData;
import com.zenlatix.ds.dp.spi.OperationMetaData;
import com.zenlatix.ds.dp.spi.ResourceMetaData;

import java.io.IOException;

/**
 * DataProcessingのメタ情報を処理するメタデータです。
 * 
 */
class DataProcessingModuleMetaDataImpl implements DataProcessingModuleMetaData {

    private String moduleName;
    private DataProcessingConnectionImpl connection;
    private DataProcessingComponentManager mgr;
    private DataProcessingModuleComponentMetaData meta;

    /**
     * Fails fast through Assert if the connection, its manager for this module, or the manager's
     * metadata is null. Because of this, later methods use mgr and meta without null checks.
     */
    DataProcessingModuleMetaDataImpl(String moduleName,
            DataProcessingConnectionImpl connection) throws Exception {
        Assert.notNull(connection, "DataProcessingConnectionImpl");
        this.moduleName = moduleName;
        this.connection = connection;
        this.mgr = connection.getDataProcessingComponentManager(moduleName);
        Assert.notNull(mgr, "DataProcessingComponentManager");
        this.meta = mgr.getMetaData();
        Assert.notNull(meta, "ModuleComponentMetaData");
    }

    public String getModuleName() throws DataProcessingException, IOException {
        return moduleName;
    }

    public DataProcessingModuleInfo getModuleInfo()
            throws DataProcessingException, IOException {
        return meta.getInfo();
    }

    public String[] getResourceNames() throws DataProcessingException,
            IOException {
        return mgr.getResourceNames();
    }

    /**
     * The local meta hides the module-level field; it holds only this resource's metadata.
     */
    public ResourceInfo getResourceInfo(String resourceName)
            throws DataProcessingException, IOException {
        try {
            ResourceMetaData meta = mgr.getResourceMetaData(resourceName,
                    connection);
            return meta.getInfo();
        } catch (DataProcessingException e) {
            throw e;
        } catch (Exception e) {
            throw new DataProcessingException(e);
        }
    }

    public String[] getOperationNames() throws DataProcessingException,
            IOException {
        return mgr.getOperationNames();
    }

    /**
     * Follows the same pattern as getResourceInfo: the manager looks up operation metadata with
     * the connection, and non-data-processing exceptions are wrapped.
     */
    public OperationInfo getOperationInfo(String operationName)
            throws DataProcessingException, IOException {
        try {
            OperationMetaData meta = mgr.getOperationMetaData(operationName,
                    connection);
            return meta.getInfo();
        } catch (DataProcessingException e) {
            throw e;
        } catch (Exception e) {
            throw new DataProcessingException(e);
        }
    }

	/**
	 * Does nothing. The connection and manager are left open, so closing metadata does not affect
	 * the connection.
	 */
	public void close() {
		// NOP
	}
}
