package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.script;

/**
 * changeFtpKeySecurityType(): sends the edited values back so the form is rebuilt with the inputs that depend on this
 * element enabled or disabled.
 */
public class FtpKeySecurityTypeScript extends EventHandlerScript {

    public FtpKeySecurityTypeScript() {
        // Must equal the function name FtpKeySecurityTypeEventHandler writes into the attribute.
        super("changeFtpKeySecurityType");
    }
}
