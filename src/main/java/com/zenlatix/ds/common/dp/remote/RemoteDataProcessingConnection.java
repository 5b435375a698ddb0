/*
 * Declares the remote entry point of a data-processing session: listing modules, reading and
 * replacing an environment map, creating metadata, configurators and operations for a module,
 * initializing and closing named resources, and controlling transactions. Every method can throw
 * IOException, as a call over RMI requires.
 */
package com.zenlatix.ds.common.dp.remote;

import com.zenlatix.ds.common.dp.DataProcessingException;

import java.io.IOException;
import java.rmi.Remote;
import java.util.Map;

import javax.transaction.xa.Xid;

public interface RemoteDataProcessingConnection extends Remote
{
	String[] getModuleNames()
	throws DataProcessingException, IOException;
	Map getEnv()
	throws DataProcessingException, IOException;
	void setEnv(Map env)
	throws DataProcessingException, IOException;

	RemoteDataProcessingModuleMetaData createMetaData(String moduleName)
	throws DataProcessingException, IOException;

	RemoteDataProcessingResourceConfigurator createResourceConfigurator(String moduleName, String resourceName)
	throws DataProcessingException, IOException;
	/**
	 * Overload taking an explicit environment map alongside the module and resource names.
	 */
	RemoteDataProcessingResourceConfigurator createResourceConfigurator(String moduleName, String resourceName, Map env)
	throws DataProcessingException, IOException;
	RemoteDataProcessingOperationConfigurator createOperationConfigurator(String moduleName, String operation)
	throws DataProcessingException, IOException;
	RemoteDataProcessingOperationConfigurator createOperationConfigurator(String moduleName, String operation, Map env)
	throws DataProcessingException, IOException;

	boolean isResourceInitialized(String referenceNamespace, String referenceName)
	throws DataProcessingException, IOException;

	/**
	 * Resources are named by a namespace and reference name; this form builds one from a module
	 * and resource name with an environment, the next from a pool name.
	 */
	void initResource(String referenceNamespace, String referenceName, String moduleName, String resourceName, Map env)
	throws DataProcessingException, IOException;

	void initResource(String referenceNamespace, String referenceName, String poolName)
	throws DataProcessingException, IOException;

	/**
	 * Unlike the other calls these declare only IOException and report their outcome as a boolean.
	 */
	boolean closeResource(String referenceName)
	throws IOException;

	boolean closeResource(String referenceNamespace, String referenceName)
	throws IOException;

	RemoteDataProcessingOperation createOperation(String referenceNamespace, String moduleName, String operation, Map env)
	throws DataProcessingException, IOException;

	void beginTransaction()
	throws DataProcessingException, IOException;
	/**
	 * beginXATransaction returns the Xid of the new XA transaction; commit and rollback report a
	 * boolean outcome.
	 */
	Xid beginXATransaction()
	throws DataProcessingException, IOException;
	boolean commit()
	throws DataProcessingException, IOException;
	boolean rollback()
	throws DataProcessingException, IOException;

	void close()
	throws DataProcessingException, IOException;
}
