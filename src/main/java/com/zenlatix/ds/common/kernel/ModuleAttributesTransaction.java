package com.zenlatix.ds.common.kernel;

/**
 *      Starts and ends the transaction of a ModuleAttributes. 
 *      Modules can set attributes only when or after ModuleAttributes transaction started 
 *      but has not been ended.   
 *      <br/>The {@link #getMutex mutex} synchronizes the ModuleAttributes transaction
 *      for each module. 
 */
public interface ModuleAttributesTransaction {
    /**
     * Object that callers synchronize on so that only one attribute transaction runs at a time for
     * each module.
     */
    Object getMutex();
    /**
     * Starts the attributes transaction for acquiring the synchronize lock and writing data to attributes.
     * If start method is not invoked, ModuleAttributes can not set any values.
     * @throws IllegalStateException 
     * @see #getMutex
     */
    void start() throws IllegalStateException;
    /**
     * Sets the commit mode so that the ModuleAttributes will make the attributes persistent when end method is invoked.
     * The mode is reset to rollback mode when end method is invoked.
     * @throws IllegalStateException 
     */
    void setCommit() throws IllegalStateException;
    /**
     * Ends the attributes transaction. 
     * If setCommit is not invoked before invoking end method, 
     * all the attributes modified or created in the ModuleAttributes after starting transaction are erased. 
     * Releases the synchronization lock as well.  
     * @throws IllegalStateException
     * @throws AttributeRolledbackException
     * @throws AttributeRollbackFailedException
     */
    void end() throws IllegalStateException, AttributeRolledbackException, AttributeRollbackFailedException;
}
