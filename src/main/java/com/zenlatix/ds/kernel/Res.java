/*
 * Builds this package's localized strings once and two logs over them, returned by static getters.
 */
package com.zenlatix.ds.kernel;

import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;

/**
 * Holds the bundle of localized strings for this package and the logs built on it.
 */
class Res implements LocalKeys {

    /**
     * Must stay above the logs: static fields initialize in order, so placed below them it would
     * still be null when they are built.
     */
    private static final ResourceStrings res = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createResourceStrings(
            new String[] { "com.zenlatix.ds.kernel" }, Res.class.getClassLoader());

    /**
     * Both logs share res, differing only in log name.
     */
    private static final ILogAPI boot = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createLogAPI("ds.boot", res);
    private static final ILogAPI kernel = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createLogAPI("ds.kernel", res);

    private Res() {}

    public static ILogAPI boot() {
        return boot;
    }

    public static ILogAPI kernel() {
        return kernel;
    }

}
