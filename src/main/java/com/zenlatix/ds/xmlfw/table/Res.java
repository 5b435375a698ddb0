package com.zenlatix.ds.xmlfw.table;

import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;

/**
 * Holds the bundle of localized strings for this package and the logs built on it.
 */
class Res {

    private static final ResourceStrings res = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createResourceStrings(
            new String[] { "com.zenlatix.ds.xmlfw.table" }, Res.class.getClassLoader());

    /**
     * Uses res, so res must stay declared first; static fields initialize in the order they are
     * written.
     */
    private static final ILogAPI xmlfw = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createLogAPI("ds.xmlfw", res);

    private Res() {}

    public static ILogAPI xmlfw() {
        return xmlfw;
    }

}
