package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.handler;

/**
 * Calls changeDriverType() of DriverTypeScript when the element's value changes.
 */
public class DriverTypeEventHandler extends EventHandler {

    public DriverTypeEventHandler() {
        // Must match the function name DriverTypeScript declares, or the page call fails.
        super("onchange", "changeDriverType");
    }
}
