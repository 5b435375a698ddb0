package com.zenlatix.ds.common.auth;

/**
 * Checked and outside DataSpiderSecurityException, so catches of that base miss it.
 */
public class UserAlreadyExistedException extends Exception {

    private static final long serialVersionUID = 1L;

    public UserAlreadyExistedException(String msg) {
        super(msg);
    }
}
