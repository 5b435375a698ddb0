/*
 * Stand-in for the DataSpider 1.5 client API (com.zenlatix.dataspider.*) that the studio's migration
 * wizard talks to. The old server cannot be had; this stand-in serves users, files, settings and
 * holidays from a local folder (system property "ds15.standin.dir", see DataSpiderShell).
 */
package com.zenlatix.dataspider.common.io;

public class MountInfo {

    private final String device;
    private final DataSpiderFile mountPoint;
    private final String type;
    private final boolean systemMount;

    public MountInfo(String device, DataSpiderFile mountPoint, String type, boolean systemMount) {
        this.device = device;
        this.mountPoint = mountPoint;
        this.type = type;
        this.systemMount = systemMount;
    }

    public String getDevice() {
        return device;
    }

    public DataSpiderFile getMountPoint() {
        return mountPoint;
    }

    public String getType() {
        return type;
    }

    public boolean isSystemMount() {
        return systemMount;
    }
}
