/*
 * Handle that Pool gives out: get returns the object, close gives it back, and error discards it.
 */
package com.zenlatix.ds.kernel.share.pool;

public interface PooledObject {
    Object get();

    void close() throws Exception;

    void error() throws Exception;
}
