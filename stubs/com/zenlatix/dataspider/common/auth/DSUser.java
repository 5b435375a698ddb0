/*
 * Stand-in for the DataSpider 1.5 client API (com.zenlatix.dataspider.*) that the studio's migration
 * wizard talks to. The old server cannot be had; this stand-in serves users, files, settings and
 * holidays from a local folder (system property "ds15.standin.dir", see DataSpiderShell).
 */
package com.zenlatix.dataspider.common.auth;

public class DSUser {

    private final String name;
    private final String password;
    private final String mainGroup;
    private final String[] groups;

    public DSUser(String name, String password, String mainGroup, String[] groups) {
        this.name = name;
        this.password = password;
        this.mainGroup = mainGroup;
        this.groups = groups;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getMainGroup() {
        return mainGroup;
    }

    public String[] getGroups() {
        return groups;
    }
}
