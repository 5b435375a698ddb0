/*
 * A checked exception that holds only a message, outside the security hierarchy.
 */
package com.zenlatix.ds.common.auth;

public class NoSuchGroupException extends Exception {

    private static final long serialVersionUID = 1L;

    public NoSuchGroupException(String msg) {
        super(msg);
    }
}
