/*
 * Unchecked exception for a duplicated key that holds only a message, so callers need no throws
 * clause.
 */
package com.zenlatix.ds.common.dp.constraint;

/**
 * Exception.
 */
public class DuplicatedKeyException extends RuntimeException {

    private static final long serialVersionUID = -6444584136519911987L;

    /**
     * Constructor.
     * @param msg message
     */
    public DuplicatedKeyException(String msg) {
        super(msg);
    }
}
