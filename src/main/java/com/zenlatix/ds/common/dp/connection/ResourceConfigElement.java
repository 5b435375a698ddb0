/*
 * Configuration element that holds a resource reference name. It also lists available resources as
 * module and resource name pairs, and every call may fail with processing or I/O errors.
 */
package com.zenlatix.ds.common.dp.connection;

import com.zenlatix.ds.common.dp.DataProcessingException;

import java.io.IOException;

public interface ResourceConfigElement extends ConfigElement {
	public ResourceIdentifier[] getAvailableResources()
		throws DataProcessingException, IOException;
	public String getReferenceName() throws DataProcessingException, IOException;
	public void setReferenceName(String referenceName) throws DataProcessingException, IOException;
}
