/*
 * A checked exception that holds only a message, outside the security hierarchy.
 */
package com.zenlatix.ds.common.auth;

public class GroupIsNotEmptyException extends Exception {

    private static final long serialVersionUID = 1L;

    public GroupIsNotEmptyException(String msg) {
        super(msg);
    }
}
