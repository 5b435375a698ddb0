/*
 * Read-only view of one module: its name and module info, plus the names of its resources and
 * operations. Each name can be passed to the matching getter to obtain its info object, so
 * getResourceNames feeds getResourceInfo and getOperationNames feeds getOperationInfo. close
 * releases the view, and every call may fail with processing or I/O errors.
 */
package com.zenlatix.ds.common.dp.connection;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.DataProcessingModuleInfo;
import com.zenlatix.ds.common.dp.OperationInfo;
import com.zenlatix.ds.common.dp.ResourceInfo;

import java.io.IOException;

public interface DataProcessingModuleMetaData {

	public String getModuleName() throws
		DataProcessingException, IOException;
	
	public DataProcessingModuleInfo getModuleInfo() throws
		DataProcessingException, IOException;

	public String[] getResourceNames() throws
		DataProcessingException, IOException;

	public ResourceInfo getResourceInfo(String resourceName) throws
		DataProcessingException, IOException;

	public String[] getOperationNames() throws
		DataProcessingException, IOException;

	public OperationInfo getOperationInfo(String operationName) throws
		DataProcessingException, IOException;

	public void close() throws DataProcessingException, IOException;
}
