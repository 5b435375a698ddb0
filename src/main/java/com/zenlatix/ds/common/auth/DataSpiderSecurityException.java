/*
 * Common checked base of LoginException, LoginIsRequiredException and
 * ProhibitedOperationException, so callers can catch all three in one clause.
 */
package com.zenlatix.ds.common.auth;

import java.security.GeneralSecurityException;

/**
 * DataSpiderのセキュリティに関する例外の基底クラスです。
 */
public class DataSpiderSecurityException extends GeneralSecurityException {

    private static final long serialVersionUID = 1L;

    public DataSpiderSecurityException(String msg) {
        super(msg);
    }
}
