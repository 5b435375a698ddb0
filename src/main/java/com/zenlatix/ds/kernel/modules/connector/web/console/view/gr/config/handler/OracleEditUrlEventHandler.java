package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.handler;

/**
 * Calls changeOracleEditUrl() of OracleEditUrlScript when the element's value changes.
 */
public class OracleEditUrlEventHandler extends EventHandler {

    public OracleEditUrlEventHandler() {
        // Bound to onclick. The name must match OracleEditUrlScript's function.
        super("onclick", "changeOracleEditUrl");
    }
}
