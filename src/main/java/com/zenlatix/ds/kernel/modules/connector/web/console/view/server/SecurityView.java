/*
 * Immutable snapshot of SSL settings: an on/off flag, an SSL port and a store password string,
 * each set by the constructor.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.server;

public class SecurityView {
    private final boolean useSSL;
    private final int SSLPort;
    /**
     * The password string is kept and returned exactly as passed, with no transformation.
     */
    private final String storeRawPassword;

    public SecurityView(boolean useSSL, int SSLPort, String storeRawPassword) {
        this.useSSL = useSSL;
        this.SSLPort = SSLPort;
        this.storeRawPassword = storeRawPassword;
    }

    public int getSSLPort() {
        return SSLPort;
    }
    public String getStoreRawPassword() {
        return storeRawPassword;
    }
    public boolean isUseSSL() {
        return this.useSSL;
    }
}
