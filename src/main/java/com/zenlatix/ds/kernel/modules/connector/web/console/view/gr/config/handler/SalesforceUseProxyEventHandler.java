package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.handler;

/**
 * Calls changeSalesforceUseProxy() of SalesforceUseProxyScript when the element's value changes.
 */
public class SalesforceUseProxyEventHandler extends EventHandler {

    public SalesforceUseProxyEventHandler() {
        // Bound to onclick. The name must match SalesforceUseProxyScript's function.
        super("onclick", "changeSalesforceUseProxy");
    }
}
