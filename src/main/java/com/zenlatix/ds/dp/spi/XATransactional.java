/*
 * Contract for creating a javax.transaction.xa XAResource; the creation may throw.
 */
package com.zenlatix.ds.dp.spi;

import javax.transaction.xa.XAResource;

public interface XATransactional {

    XAResource initXAResource() throws Exception;

}
