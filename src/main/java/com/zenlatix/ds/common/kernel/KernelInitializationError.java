/*
 * Error that wraps the given root cause, so catch blocks for Exception do not catch it.
 */
package com.zenlatix.ds.common.kernel;

public class KernelInitializationError extends Error {
    private static final long serialVersionUID = 7040787449874454996L;
    
    public KernelInitializationError(Throwable root) {
        super(root);
    }
}
