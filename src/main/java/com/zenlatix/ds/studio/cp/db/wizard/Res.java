/*
 * Creates one "ds.studio" LogAPI when the class loads, and studio() returns that same instance on
 * every call; the private constructor stops anything from instantiating Res.
 */
package com.zenlatix.ds.studio.cp.db.wizard;

import com.zenlatix.ds.common.fw.ResourceManager;
import com.zenlatix.ds.common.fw.log.LogAPI;

class Res {

    private static final LogAPI studio = ResourceManager.getInstance().createLogAPI("ds.studio"); //$NON-NLS-1$

    private Res(){}

    public static LogAPI studio() {
        return studio;
    }

}
