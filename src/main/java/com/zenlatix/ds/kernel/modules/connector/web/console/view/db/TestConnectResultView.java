/*
 * Holds a connection test outcome: a success flag and an optional exception turned into display
 * text.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.db;

/**
 * Outcome of the repository database connection test.
 */
public class TestConnectResultView {

    private final boolean success;
    private final Exception exception;

    public TestConnectResultView(boolean success) {
        // The one-argument form stores no exception, so getMessage returns "".
        this(success, null);
    }

    public TestConnectResultView(boolean success, Exception exception) {
        this.success = success;
        this.exception = exception;
    }

    public boolean isSuccess() {
        return success;
    }

    public Exception getException() {
        return exception;
    }

    /**
     * Message of the failure, "" on success.
     */
    public String getMessage() {
        if (exception == null) {
            return "";
        }
        // Without a message, toString is used, e.g. a bare NullPointerException gives
        // "java.lang.NullPointerException".
        return exception.getMessage() != null ? exception.getMessage() : exception.toString();
    }
}
