package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.handler;

/**
 * Calls testConnect() of TestConnectScript when the connection test button is pressed.
 */
public class TestConnectEventHandler extends EventHandler {

    public TestConnectEventHandler() {
        // Must match testConnect in TestConnectScript, which replaces the default script.
        super("onclick", "testConnect");
    }
}
