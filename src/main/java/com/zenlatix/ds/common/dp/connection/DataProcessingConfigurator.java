/*
 * Configurator contract: callers list its parameter groups, fetch the configuration elements of a
 * named group, read its properties, and close it when done. Every method may throw processing or
 * I/O errors.
 */
package com.zenlatix.ds.common.dp.connection;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.constraint.ParameterGroup;

import java.io.IOException;
import java.util.Properties;

public interface DataProcessingConfigurator {
	
	public ParameterGroup[] getGroups() throws DataProcessingException,
		IOException;
	
	public ConfigElement[] getElements(String groupName)
		throws DataProcessingException, IOException;
	
	public Properties getProperties() throws DataProcessingException,
		IOException;
	
	public void close() throws DataProcessingException, IOException;
}
