package com.zenlatix.ds.trigger;

/**
 * Thrown when a trigger would take an access path already used by another trigger.
 */
public class DuplicateTriggerException extends Exception {
    /**
     * A fixed serialVersionUID keeps serialized instances readable across recompiles.
     */
    private static final long serialVersionUID = -2113874436071521372L;

    public DuplicateTriggerException(String message) {
        super(message);
    }
}
