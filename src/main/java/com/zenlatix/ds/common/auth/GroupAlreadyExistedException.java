/*
 * A checked exception that holds only a message and extends Exception, not
 * DataSpiderSecurityException.
 */
package com.zenlatix.ds.common.auth;

public class GroupAlreadyExistedException extends Exception {

    private static final long serialVersionUID = 1L;

    public GroupAlreadyExistedException(String msg) {
        super(msg);
    }
}
