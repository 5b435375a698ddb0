package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.script;

/**
 * changeDriverType(): sends the edited values back so the form is rebuilt with the inputs that depend on this
 * element enabled or disabled.
 */
public class DriverTypeScript extends EventHandlerScript {

    public DriverTypeScript() {
        // Must equal the function name DriverTypeEventHandler writes into the attribute.
        super("changeDriverType");
    }
}
