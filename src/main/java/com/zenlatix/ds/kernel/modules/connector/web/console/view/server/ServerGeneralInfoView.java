/*
 * Immutable holder of host name, vmid, locale, processor count and port, all fixed by the
 * constructor and read through getters.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.server;

public class ServerGeneralInfoView {
    private final String hostName;
    private final String vmid;
    private final String locale;
    private final int processors;
    /**
     * The port is an int here, while PortEditView holds the same set of fields with the port as a
     * String.
     */
    private final int port;

    public ServerGeneralInfoView(String hostName, String vmid, String locale, int processors, int port) {
        this.hostName = hostName;
        this.vmid = vmid;
        this.processors = processors;
        this.locale = locale;
        this.port = port;
    }

    public String getHostName() {
        return hostName;
    }
    public String getLocale() {
        return locale;
    }
    public int getProcessors() {
        return processors;
    }
    public String getVmid() {
        return vmid;
    }
    public int getPort() {
        return port;
    }
    
}
