package com.zenlatix.ds.common.dp.constraint;

/**
 * Thrown when the processor for key cannot be found.
 */
public class KeyNotFoundException extends RuntimeException {

    private static final long serialVersionUID = 2112822268363982446L;

    /**
     * Unchecked exception, thrown when no processor exists for a key.
     */
    public KeyNotFoundException(String msg) {
        super(msg);
    }
}
