package com.zenlatix.ds.script.project;

/**
 * Exception informing that the target project entry is locked, or temporally
 * not editable.
 */
public class EntryIsLockedException extends ProjectException {
    /**
     * Thrown with a message only; no cause is carried.
     */
    private static final long serialVersionUID = -7899482387521753051L;

    /**
     * Constructs an EntryIsLockedException instance with the given
     * message string.
     */
    public EntryIsLockedException(String msg) {
        super(msg);
    }
}
