package com.zenlatix.ds.trigger;

/**
 * Thrown when a task is changed or removed while it runs.
 */
public class TaskRunningException extends Exception {
    /**
     * A fixed serialVersionUID keeps serialized instances readable across recompiles.
     */
    private static final long serialVersionUID = 6018807553461726452L;

    public TaskRunningException(String message) {
        super(message);
    }
}
