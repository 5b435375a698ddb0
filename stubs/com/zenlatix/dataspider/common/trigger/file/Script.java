/*
 * Stand-in for the DataSpider 1.5 client API (com.zenlatix.dataspider.*) that the studio's migration
 * wizard talks to. The old server cannot be had; this stand-in serves users, files, settings and
 * holidays from a local folder (system property "ds15.standin.dir", see DataSpiderShell).
 */
package com.zenlatix.dataspider.common.trigger.file;

/** The script a file trigger runs, with its arguments and run-as user. */
public class Script {

    private final String scriptPath;
    private final String[] scriptArguments;
    private final String user;
    private final String password;

    public Script(String scriptPath, String[] scriptArguments, String user, String password) {
        this.scriptPath = scriptPath;
        this.scriptArguments = scriptArguments;
        this.user = user;
        this.password = password;
    }

    public String getScriptPath() {
        return scriptPath;
    }

    public String[] getScriptArguments() {
        return scriptArguments;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }
}
