/*
 * A DataSpiderSecurityException subtype that carries only a message.
 */
package com.zenlatix.ds.common.auth;

public class LoginIsRequiredException extends DataSpiderSecurityException {

    private static final long serialVersionUID = 1L;

    public LoginIsRequiredException(String msg) {
        super(msg);
    }
}
