/*
 * Callbacks for a shell's login and connection events, with connectFailed receiving the cause.
 */
package com.zenlatix.ds.common.shell;

public interface DataSpiderShellObserver {
    void loggedIn();
    void connected();
    void connectFailed(Throwable error);
}
