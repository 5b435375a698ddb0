/*
 * Stand-in for the DataSpider 1.5 client API (com.zenlatix.dataspider.*) that the studio's migration
 * wizard talks to. The old server cannot be had; this stand-in serves users, files, settings and
 * holidays from a local folder (system property "ds15.standin.dir", see DataSpiderShell).
 */
package com.zenlatix.dataspider.common.io;

import java.io.File;

/** A file of the old server: a file under the stand-in's "files" folder. */
public class DataSpiderFile {

    private final String path;
    private final File file;
    private final String owner;
    private final String group;
    private final int mode;

    public DataSpiderFile(String path, File file, String owner, String group, int mode) {
        this.path = path;
        this.file = file;
        this.owner = owner;
        this.group = group;
        this.mode = mode;
    }

    public String getAbsolutePath() {
        return path;
    }

    public String getName() {
        int i = path.lastIndexOf('/');
        return i < 0 ? path : path.substring(i + 1);
    }

    public String getOwner() {
        return owner;
    }

    public String getGroup() {
        return group;
    }

    public int getMode() {
        return mode;
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }
}
