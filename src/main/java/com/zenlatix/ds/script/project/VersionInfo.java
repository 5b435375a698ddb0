/*
 * Describes one stored version from a DSFile whose name is the version number, keeping that name,
 * the modification time and the owner, and orders versions numerically.
 */
package com.zenlatix.ds.script.project;

import com.zenlatix.ds.common.io.DSFile;

public class VersionInfo implements Comparable<VersionInfo> {
    private int versionInt;
    private String version;
    private long modified;
    private String modifier;

    public VersionInfo(DSFile file) {
        // A non-numeric file name makes Integer.valueOf throw NumberFormatException.
        versionInt = Integer.valueOf(file.getName());
        this.version = file.getName();
        this.modified = file.getModified();
        this.modifier = file.getOwner();
    }

    public int getVersionInt() {
        return versionInt;
    }

    public String getVersion() {
        return this.version;
    }

    public long getModified() {
        return this.modified;
    }

    public String getModifier() {
        return this.modifier;
    }

    public int compareTo(VersionInfo o) {
        // Numeric order puts "10" after "9", which string order would not.
        return this.versionInt - o.versionInt;
    }

}
