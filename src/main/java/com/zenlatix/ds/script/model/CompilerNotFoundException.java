/*
 * Unchecked exception with no message that records the given throwable as its cause.
 */
package com.zenlatix.ds.script.model;

public class CompilerNotFoundException extends IllegalStateException {

    private static final long serialVersionUID = 5742628941519093819L;

    public CompilerNotFoundException(Throwable cause) {
        initCause(cause);
    }
}
