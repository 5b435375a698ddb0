package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.handler;

/**
 * Calls changeSQLServerWindowsAuthentication() of SQLServerWindowsAuthenticationScript when the element's value changes.
 */
public class SQLServerWindowsAuthenticationEventHandler extends EventHandler {

    public SQLServerWindowsAuthenticationEventHandler() {
        // Bound to onclick. The name must match the function in
        // SQLServerWindowsAuthenticationScript.
        super("onclick", "changeSQLServerWindowsAuthentication");
    }
}
