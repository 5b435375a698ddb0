package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config;

import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;

/**
 * Holds the bundle of localized strings for this package and the logs built on it.
 */
class Res {

    private static final ResourceStrings res = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createResourceStrings(
            new String[] { "com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config" }, Res.class.getClassLoader());

    private static final ILogAPI log = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createLogAPI("ds.web", res);

    private Res() {}

    public static ILogAPI log() {
        return log;
    }

}
