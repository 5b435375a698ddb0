/*
 * Checked exception for web console action failures; BaseAction wraps any other throwable from an
 * action in one.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console;

public class WebConsoleException extends Exception {

    public WebConsoleException(String message){
        super(message);
    }

    public WebConsoleException(Throwable cause) {
        super(cause);
    }

    public WebConsoleException(String message, Throwable cause) {
        super(message, cause);
    }

}
