package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.handler;

/**
 * Calls changeOracleOCI8() of OracleOCI8Script when the element's value changes.
 */
public class OracleOCI8EventHandler extends EventHandler {

    public OracleOCI8EventHandler() {
        // Bound to onclick. The name must match OracleOCI8Script's function.
        super("onclick", "changeOracleOCI8");
    }
}
