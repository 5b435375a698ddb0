/*
 * Contract for handing out data-processing connections and for running named connection pools and
 * global resources. A pool is addressed by its name plus a group, and both are passed to define,
 * update, undefine, restart, lookup and the access checks. Update and undefine return a PoolConf.
 */
package com.zenlatix.ds.common.kernel.modules;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.connection.DataProcessingConnection;
import com.zenlatix.ds.common.dp.connection.GlobalResource;
import com.zenlatix.ds.common.dp.connection.PoolConf;
import com.zenlatix.ds.common.dp.connection.PoolInfo;
import com.zenlatix.ds.common.fw.LoggingContext;

import java.io.IOException;

public interface DataProcessingConnectionManager {
	
	public DataProcessingConnection getConnection(LoggingContext ctx) throws IOException, DataProcessingException;
	
	public String[] getGlobalResourceNames();
	
	public GlobalResource[] getGlobalResources();
	
	public GlobalResource getGlobalResource(String name);

	public PoolInfo getPoolInfo(String poolName, String group) throws IOException, DataProcessingException;

	public void definePool(PoolConf poolConf, String group) throws IOException, DataProcessingException;

	public PoolConf updatePool(PoolConf poolConf, String group) throws IOException, DataProcessingException;

	public PoolConf undefinePool(String poolName, String group) throws IOException, DataProcessingException;
	
	/**
	 * Restarts all pools at once, whereas restartPool targets one pool in one group.
	 */
	public void restartPools() throws IOException, DataProcessingException;
	
	public void restartPool(String poolName, String group) throws IOException, DataProcessingException;

	public boolean isPoolDefined(String poolName, String group) throws Exception;
	
	/**
	 * Access checks come in two forms: a full PoolConf with its group, or a bare pool name with no
	 * group.
	 */
	public boolean canRead(PoolConf poolConf, String group) throws Exception;
	
	public boolean canRead(String poolName) throws Exception;
	
	public boolean canWrite(PoolConf poolConf, String group) throws Exception;
	
	public boolean canWrite(String poolName) throws Exception;
}
