/*
 * Contract for creating a TransactionResource; the creation may throw.
 */
package com.zenlatix.ds.dp.spi;

public interface Transactional {

    TransactionResource initTransactionResource() throws Exception;

}
