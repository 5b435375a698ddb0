package com.zenlatix.ds.common.logsearch;

import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;

/**
 * Holds the bundle of localized strings for this package and the logs built on it.
 */
class Res {

    private static final ResourceStrings res = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createResourceStrings(
            new String[] { "com.zenlatix.ds.common.logsearch" }, Res.class.getClassLoader());

    /**
     * Uses the shared "ds.common" log category with this package's strings. It is created once at
     * class initialization.
     */
    private static final ILogAPI common = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createLogAPI("ds.common", res);

    private Res() {}

    public static ILogAPI common() {
        return common;
    }

}
