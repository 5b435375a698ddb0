/*
 * RMI operation contract: execute sends a parameter map and gets a map back, next returns a
 * further map, and every call may throw DataProcessingException or IOException.
 */
package com.zenlatix.ds.common.dp.remote;

import com.zenlatix.ds.common.dp.DataProcessingException;

import java.io.IOException;
import java.rmi.Remote;
import java.util.Map;

/**
 * Remote DataProcessing Operation I/F
 */
public interface RemoteDataProcessingOperation extends Remote {

	public Map execute(Map params) throws DataProcessingException, IOException;

	public Map next() throws DataProcessingException, IOException;

	public void close() throws DataProcessingException, IOException;

}
