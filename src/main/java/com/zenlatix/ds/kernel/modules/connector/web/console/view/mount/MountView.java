package com.zenlatix.ds.kernel.modules.connector.web.console.view.mount;

import com.zenlatix.ds.common.io.MountInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Mount list of the mount screen.
 */
public class MountView {

    private final List<Mount> mounts = new ArrayList<Mount>();

    public MountView(MountInfo[] infos) {
        for (MountInfo info : infos) {
            // Mounts keep the order of infos. The mount point goes through String.valueOf because
            // Mount holds text only.
            mounts.add(new Mount(String.valueOf(info.getMountPoint()), info.getType(), info.getDevice()));
        }
    }

    /**
     * The live list, not a copy, so additions made through it show in the view.
     */
    public List<Mount> getMounts() {
        return mounts;
    }

    /**
     * One mount (also the values of the add form when it is shown again after an input error).
     */
    public static class Mount {
        private final String mountPoint;
        private final String type;
        private final String device;

        public Mount(String mountPoint, String type, String device) {
            this.mountPoint = mountPoint;
            this.type = type;
            this.device = device;
        }

        public String getMountPoint() {
            return mountPoint;
        }

        public String getType() {
            return type;
        }

        public String getDevice() {
            return device;
        }
    }
}
