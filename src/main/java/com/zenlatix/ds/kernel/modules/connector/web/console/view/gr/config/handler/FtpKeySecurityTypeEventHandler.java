package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.handler;

/**
 * Calls changeFtpKeySecurityType() of FtpKeySecurityTypeScript when the element's value changes.
 */
public class FtpKeySecurityTypeEventHandler extends EventHandler {

    public FtpKeySecurityTypeEventHandler() {
        // Must match the function name FtpKeySecurityTypeScript declares, or the page call fails.
        super("onchange", "changeFtpKeySecurityType");
    }
}
