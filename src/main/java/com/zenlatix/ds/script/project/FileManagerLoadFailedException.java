/*
 * Wraps any given throwable in a ProjectException subtype by passing it to the superclass
 * constructor unchanged.
 */
package com.zenlatix.ds.script.project;

public class FileManagerLoadFailedException extends ProjectException {
    private static final long serialVersionUID = -6369010779801405747L;

    public FileManagerLoadFailedException(Throwable t) {
        super(t);
    }
}
