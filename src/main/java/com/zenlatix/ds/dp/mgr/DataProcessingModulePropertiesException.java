/*
 * Signals a missing or blank required module property; the message carries the property key.
 */
package com.zenlatix.ds.dp.mgr;

import com.zenlatix.ds.common.dp.DataProcessingException;

public class DataProcessingModulePropertiesException extends DataProcessingException
{
	private static final long serialVersionUID = 7801654140315172420L;

	public DataProcessingModulePropertiesException(String path)
	{
		super(path);
	}
}
