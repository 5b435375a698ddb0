/*
 * Signals that the module properties file could not be found; the message carries its relative
 * path.
 */
package com.zenlatix.ds.dp.mgr;

import com.zenlatix.ds.common.dp.DataProcessingException;

public class DataProcessingModulePropertiesNotFoundException extends DataProcessingException
{
	private static final long serialVersionUID = -6552410099132546069L;

	public DataProcessingModulePropertiesNotFoundException(String path)
	{
		super(path);
	}
}
