package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.script;

/**
 * changeOracleEditUrl(): sends the edited values back so the form is rebuilt with the inputs that depend on this
 * element enabled or disabled.
 */
public class OracleEditUrlScript extends EventHandlerScript {

    public OracleEditUrlScript() {
        // Must equal the function name OracleEditUrlEventHandler writes into the attribute.
        super("changeOracleEditUrl");
    }
}
