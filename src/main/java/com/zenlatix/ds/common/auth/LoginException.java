/*
 * A DataSpiderSecurityException subtype that holds only a message.
 */
package com.zenlatix.ds.common.auth;

public class LoginException extends DataSpiderSecurityException {

    private static final long serialVersionUID = 1L;

    public LoginException(String msg) {
        super(msg);
    }
}
