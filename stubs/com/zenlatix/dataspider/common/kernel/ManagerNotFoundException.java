/*
 * Stand-in for the DataSpider 1.5 client API (com.zenlatix.dataspider.*) that the studio's migration
 * wizard talks to. The old server cannot be had; this stand-in serves users, files, settings and
 * holidays from a local folder (system property "ds15.standin.dir", see DataSpiderShell).
 */
package com.zenlatix.dataspider.common.kernel;

public class ManagerNotFoundException extends Exception {

    private static final long serialVersionUID = 1L;

    public ManagerNotFoundException(String message) {
        super(message);
    }
}
