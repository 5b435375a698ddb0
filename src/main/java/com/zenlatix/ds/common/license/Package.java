package com.zenlatix.ds.common.license;

import java.io.Serializable;

/**
 * The licence package (edition) of the server. 0 is the OEM package, 2 the standalone package;
 * -1 names no edition (no licence).
 */
public class Package implements Serializable {

    private static final long serialVersionUID = 4188905263640245361L;

    /**
     * No edition: no licence is installed.
     */
    public static final int TYPE_NONE = -1;

    private final int type;
    private final String typeName;

    /**
     * Any int is accepted as type. Only TYPE_NONE is named here, and typeName is not checked
     * against it.
     */
    public Package(int type, String typeName) {
        this.type = type;
        this.typeName = typeName;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }
}
