package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.script;

/**
 * changeOracleOCI8(): sends the edited values back so the form is rebuilt with the inputs that depend on this
 * element enabled or disabled.
 */
public class OracleOCI8Script extends EventHandlerScript {

    public OracleOCI8Script() {
        // Must equal the function name OracleOCI8EventHandler writes into the attribute.
        super("changeOracleOCI8");
    }
}
