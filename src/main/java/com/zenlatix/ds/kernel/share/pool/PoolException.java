/*
 * Checked exception with a message, optionally also keeping a cause.
 */
package com.zenlatix.ds.kernel.share.pool;

public class PoolException extends Exception {
    public PoolException(String s) {
        super(s);
    }

    public PoolException(String s, Throwable ex) {
        super(s, ex);
    }
}
