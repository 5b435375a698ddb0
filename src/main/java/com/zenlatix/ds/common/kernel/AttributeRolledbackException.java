package com.zenlatix.ds.common.kernel;

/**
 *      Thrown when the rollback operation has succeeded.
 */
public class AttributeRolledbackException extends Exception {
    private static final long serialVersionUID = -6818068368906113129L;

    public AttributeRolledbackException(Throwable cause) {
        super(cause);
    }
}
