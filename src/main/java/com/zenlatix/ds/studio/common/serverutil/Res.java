/*
 * Holds one shared log API for the "ds.studio" category, created once when the class loads; the
 * private constructor prevents instances.
 */
package com.zenlatix.ds.studio.common.serverutil;

import com.zenlatix.ds.common.fw.ResourceManager;
import com.zenlatix.ds.common.fw.log.LogAPI;

/**
 * リソースにアクセスするクラス。
 * 
 */
class Res {

    /**
     * リソースにアクセスする際に利用するLogAPI。
     */
    private static final LogAPI studio = ResourceManager.getInstance()
        .createLogAPI("ds.studio");

    private Res() {
    }

    /**
     * LogAPIを返す。
     * 
     * @return LogAPI
     */
    public static LogAPI studio() {
        return studio;
    }

}
