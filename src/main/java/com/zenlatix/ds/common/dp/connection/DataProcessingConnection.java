package com.zenlatix.ds.common.dp.connection;

import com.zenlatix.ds.common.dp.DataProcessingException;

import java.io.IOException;
import java.util.Map;

import javax.transaction.xa.Xid;

/**
 * Connection to the data processing modules, covering metadata, configurators, resources,
 * operations and transactions.
 */
public interface DataProcessingConnection {
	/**
	 * Option keys for setOption; the values they expect are not fixed here.
	 */
	public static final String OPTION_ASSERT_OFF = "DATA_PROCESSING_CONNECTION_OPTION_ASSERT_OFF";
	public static final String OPTION_XMLFW_CONF = "DATA_PROCESSING_CONNECTION_OPTION_XMLFW_CONF";
	
	public Map getOption() throws DataProcessingException, IOException;
	
	public void setOption(Map options) throws DataProcessingException, IOException;
	
	/**
	 * Module names that are valid for getMetaData and the create methods.
	 */
	public String[] getModuleNames() throws DataProcessingException, IOException;
	
	public DataProcessingModuleMetaData getMetaData(String moduleName)
		throws DataProcessingException, IOException;
	
	/**
	 * Equivalent to the options overload without extra options.
	 */
	public DataProcessingResourceConfigurator createResourceConfigurator(
		String moduleName, String resourceName)
			throws DataProcessingException, IOException;
		
	public DataProcessingResourceConfigurator createResourceConfigurator(
		String moduleName, String resourceName, Map options)
			throws DataProcessingException, IOException;
		
	/**
	 * Equivalent to the options overload without extra options.
	 */
	public DataProcessingOperationConfigurator createOperationConfigurator(
		String moduleName, String operationName)
			throws DataProcessingException, IOException;
		
	public DataProcessingOperationConfigurator createOperationConfigurator(
		String moduleName, String operationName, Map options)
			throws DataProcessingException, IOException;
	
	/**
	 * Reports whether initResource has already run for this reference namespace and name.
	 */
	public boolean isResourceInitialized(String referenceNamespace, String referenceName)
		throws DataProcessingException, IOException;
	
	
	/**
	 *
	 * @param referenceNamespace String
	 * @param referenceName String
	 * @param moduleName String
	 * @param resourceName String
	 * @param properties Map
	 * @throws DataProcessingException
	 * @throws IOException
	 */
	public void initResource(String referenceNamespace, String referenceName, String moduleName, String resourceName, Map properties)
		throws DataProcessingException, IOException;
	
	
	/**
	 * Variant that names a pool in place of the module, resource and properties.
	 */
	public void initResource(String referenceNamespace, String referenceName, String poolName)
		throws DataProcessingException, IOException;


    /**
     *
     * @param referenceName String
     * @return boolean
     * @throws IOException
     */
    public boolean closeResource(String referenceName)
        throws IOException;


    /**
     *
     * @param referenceNamespace String
     * @param referenceName String
     * @return boolean
     * @throws IOException
     */
    public boolean closeResource(String referenceNamespace, String referenceName)
        throws IOException;


	/**
     *
	 * @param referenceNamespace String
	 * @param moduleName String
	 * @param operationName String
	 * @param parameters Map
	 * @return DataProcessingOperation
	 * @throws DataProcessingException
	 * @throws IOException
	 */
	public DataProcessingOperation createOperation(String referenceNamespace,
		String moduleName, String operationName, Map parameters)
			throws DataProcessingException, IOException;


	/**
	 * <p>Signal the start of a transaction.
	 */
	public void beginTransaction() throws DataProcessingException, IOException;


	/**
	 * <p>Signal the start of a transaction and start a XA transaction.
	 */
	public Xid beginXATransaction() throws DataProcessingException, IOException;


	/**
	 * <p>Signal the completion of a transaction and commit any resource that 
     * supports transaction.
     *
     * @return <code>true</code> if nested transaction exists, 
     * otherwise <code>false</code>.
	 */
	public boolean commit() throws DataProcessingException, IOException;


	/**
	 * <p>Rollback any uncommitted work of transactional resource and signal 
     * the completion of a transaction.
     *
     * @return <code>true</code> if nested transaction exists, 
     * otherwise <code>false</code>.
	 */
	public boolean rollback() throws DataProcessingException, IOException;


	/**
	 * <p>Close the connection.
	 */
	public void close() throws DataProcessingException, IOException;


}
