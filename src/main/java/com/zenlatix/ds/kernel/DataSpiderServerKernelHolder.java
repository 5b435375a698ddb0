/*
 * Fetches and keeps a RemoteKernel by reading one serialized object over HTTP from the configured
 * host and port at the fixed WebNames path. It applies the same class filter as
 * DataSpiderServerKernelContextImpl. It has no observers or failure tracking, and getRemoteKernel
 * returns null until connect succeeds.
 */
package com.zenlatix.ds.kernel;

import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.RemoteKernel;
import com.zenlatix.ds.common.kernel.WebNames;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DataSpiderServerKernelHolder {

    private String serverHost = LocalSystem.getServerHost();

    private int serverPort = LocalSystem.getServerPort();

    private RemoteKernel remoteKernel;

    String getServerHost() {
        return this.serverHost;
    }

    void setServerHost(final String newServerHost) {
        this.serverHost = newServerHost;
    }

    int getServerPort() {
        return this.serverPort;
    }

    void setServerPort(final int newServerPort) {
        this.serverPort = newServerPort;
    }

    RemoteKernel getRemoteKernel() {
        return this.remoteKernel;
    }

    /**
     * Connects DataSpiderServer.
     * <p>
     * Reads the remote kernel of DataSpider Server over HTTP.
     */
    void connect() throws Exception {
        URL url = new URL("http", getServerHost(), getServerPort(), WebNames.REMOTE_KERNEL_PATH);
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) url.openConnection();
            con.setDoOutput(false);
            con.setDoInput(true);
            // Here the connection is opened before the inner try, so a failure at this point never
            // reaches the stream cleanup.
            con.connect();
            InputStream in = null;
            try {
                in = con.getInputStream();
                ObjectInputStream oin = new ObjectInputStream(in);
                oin.setObjectInputFilter(DataSpiderServerKernelContextImpl.REMOTE_KERNEL_FILTER);
                // Assigned only after a successful read; if connect throws, the previous kernel
                // stays in place.
                this.remoteKernel = (RemoteKernel) oin.readObject();
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

}
