package com.zenlatix.ds.common.fw;

import com.zenlatix.ds.common.fw.id.GlobalID;

/**
 * Global IDs of this VM: a facade over one shared {@link GlobalID}.
 */
public final class GID {

    /**
     * One GlobalID per loaded GID class, shared by every caller of nextID.
     */
    private static final GlobalID GLOBAL_ID = new GlobalID();

    private GID() {
    }

    /**
     * @return a new ID, unique across VMs and hosts
     */
    public static String nextID() {
        return new String(GLOBAL_ID.nextID());
    }
}
