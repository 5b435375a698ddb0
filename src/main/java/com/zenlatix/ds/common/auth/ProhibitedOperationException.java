package com.zenlatix.ds.common.auth;

/**
 * 権限のない操作が行われた場合に発生する例外です。
 */
public class ProhibitedOperationException extends DataSpiderSecurityException {

    private static final long serialVersionUID = 1L;

    private final String path;

    public ProhibitedOperationException(String msg) {
        super(msg);
        this.path = null;
    }

    public ProhibitedOperationException(String path, String msg) {
        super(path == null ? msg : path + ": " + msg);
        this.path = path;
    }

    public String getPath() {
        return this.path;
    }
}
