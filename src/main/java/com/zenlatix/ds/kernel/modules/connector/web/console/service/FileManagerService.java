/*
 * Exposes FileManager operations to the console's file screens: mounting, unmounting, moving mount
 * points, looking up files, changing permissions and listing mounts. Most methods forward
 * directly. setPermission combines three manager calls, and getMountInfoList filters out system
 * mounts.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.service;

import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.MountInfo;
import com.zenlatix.ds.common.io.MountParam;
import com.zenlatix.ds.common.kernel.modules.FileManager;

import java.util.ArrayList;
import java.util.List;

public class FileManagerService {

    private final FileManager fileManager;

    public FileManagerService(FileManager fileManager) {
        this.fileManager = fileManager;
    }

    public void mount(String pathString, MountParam info) throws Exception {
        fileManager.mount(pathString, info);
    }

    public DSFile getFileFor(String pathString) throws Exception {
        return fileManager.getFileFor(pathString);
    }

    public void setPermission(String pathString, int mode, boolean root, String owner, String group, String loginUser)
            throws Exception {
        // Mode and group are always applied. The owner changes only for a root caller, or when the
        // login user is the new owner; for example, root=false, loginUser "u1" and owner "u2"
        // skips chown. The order is chmod, chown, chgrp, and a failure stops the later steps.
        fileManager.chmod(pathString, mode);
        if (root || loginUser.equals(owner)) {
            fileManager.chown(pathString, owner);
        }
        fileManager.chgrp(pathString, group);
    }

    public void unmount(String pathString, boolean cleanup) throws Exception {
        fileManager.unmount(pathString, cleanup);
    }

    public void changeMountPoint(String oldPathString, String newPathString) throws Exception {
        fileManager.changeMountPoint(oldPathString, newPathString);
    }

    public MountInfo[] getMountInfoList() throws Exception {
        MountInfo[] mountInfos = null;
        mountInfos = fileManager.getMountInfo();
        // システムマウントは表示しない
        List<MountInfo> notSystemMountList = new ArrayList<MountInfo>();
        // Every non-system mount is kept in the manager's order, so a list with only system mounts
        // yields an empty array.
        for (MountInfo info : mountInfos) {
            if (!info.isSystemMount()) {
                notSystemMountList.add(info);
            }
        }
        return notSystemMountList.toArray(new MountInfo[notSystemMountList.size()]);
    }

}
