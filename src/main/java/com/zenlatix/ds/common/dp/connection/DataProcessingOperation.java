/*
 * Operation contract: execute takes an input map and returns a map, next returns further maps, and
 * close ends the operation.
 */
package com.zenlatix.ds.common.dp.connection;

import com.zenlatix.ds.common.dp.DataProcessingException;

import java.io.IOException;
import java.util.Map;

public interface DataProcessingOperation {

	public Map execute(Map input) throws DataProcessingException, IOException;

	public Map next() throws DataProcessingException, IOException;
	
	public void close() throws DataProcessingException, IOException;
}
