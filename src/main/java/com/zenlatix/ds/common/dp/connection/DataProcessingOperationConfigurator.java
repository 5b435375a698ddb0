/*
 * Configurator for an operation that also exposes the input and output constraints of that
 * operation.
 */
package com.zenlatix.ds.common.dp.connection;

import com.zenlatix.ds.common.dp.DataProcessingException;

import java.io.IOException;

public interface DataProcessingOperationConfigurator
	extends DataProcessingConfigurator {

	public DataProcessingOperationIOConstraint getIOConstraint()
		throws DataProcessingException, IOException;
}
