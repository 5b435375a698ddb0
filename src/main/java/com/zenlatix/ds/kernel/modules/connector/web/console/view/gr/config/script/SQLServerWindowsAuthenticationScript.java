package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.script;

/**
 * changeSQLServerWindowsAuthentication(): sends the edited values back so the form is rebuilt with the inputs that depend on this
 * element enabled or disabled.
 */
public class SQLServerWindowsAuthenticationScript extends EventHandlerScript {

    public SQLServerWindowsAuthenticationScript() {
        // Must equal the function name SQLServerWindowsAuthenticationEventHandler writes into the
        // attribute.
        super("changeSQLServerWindowsAuthentication");
    }
}
