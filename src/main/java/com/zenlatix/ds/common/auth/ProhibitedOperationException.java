/*
 * A security exception whose two-argument form prefixes the message with a path, for example
 * ("/a/b", "denied") gives "/a/b: denied".
 */
package com.zenlatix.ds.common.auth;

/**
 * 権限のない操作が行われた場合に発生する例外です。
 */
public class ProhibitedOperationException extends DataSpiderSecurityException {

    private static final long serialVersionUID = 1L;

    public ProhibitedOperationException(String msg) {
        super(msg);
    }

    public ProhibitedOperationException(String path, String msg) {
        super(path + ": " + msg);
    }
}
