package com.zenlatix.ds.script.model;

/**
 * Indicate given value is invalid according to the <code>ValueObject</code>'s constraints.
 */
public class InvalidValueException extends ScriptModelException {

    private static final long serialVersionUID = -4995321979880660001L;

    /**
     * @see ScriptModelException#ScriptModelException(java.lang.String)
     */
    public InvalidValueException(String value) {
        super(value);
    }
    
    /**
     * @see ScriptModelException#ScriptModelException(java.lang.String)
     */
    public InvalidValueException(String value, Throwable t) {
        // The cause is set with initCause after construction; it can be set only once on this
        // exception.
        super(value);
        super.initCause(t);
    }

}
