package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.handler;

/**
 * Calls changeWebServicesUsingAuthentication() of WebServicesUsingAuthenticationScript when the element's value changes.
 */
public class WebServicesUsingAuthenticationEventHandler extends EventHandler {

    public WebServicesUsingAuthenticationEventHandler() {
        // Bound to onclick. The name must match the function in
        // WebServicesUsingAuthenticationScript.
        super("onclick", "changeWebServicesUsingAuthentication");
    }
}
