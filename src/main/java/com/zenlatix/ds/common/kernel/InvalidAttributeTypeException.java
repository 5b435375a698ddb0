/*
 * Unchecked exception that carries only the caller's message, with no cause.
 */
package com.zenlatix.ds.common.kernel;

public class InvalidAttributeTypeException extends RuntimeException {
    private static final long serialVersionUID = 3041990876332413688L;

    public InvalidAttributeTypeException(String msg) {
        super(msg);
    }
}
