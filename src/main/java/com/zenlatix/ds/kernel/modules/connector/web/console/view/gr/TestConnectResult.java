package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Outcome of a global resource connection test, shown on the test-connect result page.
 */
public class TestConnectResult {

    private final boolean success;
    private final String title;
    private final String message;
    private final Throwable throwable;

    public TestConnectResult(boolean success, String title, String message, Throwable throwable) {
        this.success = success;
        this.title = title;
        this.message = message;
        this.throwable = throwable;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    /**
     * Stack trace of the cause, "" when there is none.
     */
    public String getStackTrace() {
        // Without a cause the page gets "" instead of failing on null.
        if (throwable == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        // printStackTrace writes the whole trace, causes included, into the StringWriter, so the
        // page can show it as plain text.
        throwable.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
