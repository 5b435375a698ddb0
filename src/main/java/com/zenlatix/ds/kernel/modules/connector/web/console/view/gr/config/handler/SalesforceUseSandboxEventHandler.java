package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.handler;

/**
 * Calls changeSalesforceUseSandbox() of SalesforceUseSandboxScript when the element's value changes.
 */
public class SalesforceUseSandboxEventHandler extends EventHandler {

    public SalesforceUseSandboxEventHandler() {
        // Bound to onclick. The name must match SalesforceUseSandboxScript's function.
        super("onclick", "changeSalesforceUseSandbox");
    }
}
