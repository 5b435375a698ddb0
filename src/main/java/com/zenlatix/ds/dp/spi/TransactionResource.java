/*
 * Contract for a resource with begin, commit and rollback steps, where commit and rollback return
 * a boolean.
 */
package com.zenlatix.ds.dp.spi;

public interface TransactionResource {
   
    void begin() throws Exception;
    boolean commit() throws Exception;
    boolean rollback() throws Exception;
   
}
