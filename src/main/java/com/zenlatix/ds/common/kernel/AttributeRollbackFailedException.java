package com.zenlatix.ds.common.kernel;

/**
 *      Thrown when the rollback operation has failed.
 */
public class AttributeRollbackFailedException extends Exception {
    private static final long serialVersionUID = -4831301312413622833L;

    public AttributeRollbackFailedException(Throwable cause) {
        super(cause);
    }

    /**
     * Builds a chain where the rollback failure comes first and the original cause sits at the
     * end.
     */
    public AttributeRollbackFailedException(Throwable causeOfRollbackFailed, Throwable causeOfRollback) {
        // Inserts causeOfRollback at the end of the chain of the causeOfRollbackFailed.
        Throwable rootCause = causeOfRollbackFailed; 
        // Walks down to the deepest cause of causeOfRollbackFailed.
        for (Throwable t = causeOfRollbackFailed.getCause(); t != null; t = t.getCause()) {
            rootCause = t;
        }
        // initCause throws IllegalStateException if that cause was already set, including by a
        // constructor that took a cause.
        rootCause.initCause(causeOfRollback);
        // The outer exception's cause is the rollback failure, not the original failure.
        initCause(causeOfRollbackFailed);
    }
}
