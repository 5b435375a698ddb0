/*
 * Immutable holder of host name, vmid, locale, processor count and port, all fixed by the
 * constructor and read through getters.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.server;

public class PortEditView {
    private final String hostName;
    private final String vmid;
    private final String locale;
    private final int processors;
    /**
     * The port is kept as a String, unlike the int port in ServerGeneralInfoView, so the caller's
     * text comes back unchanged.
     */
    private final String port;

    public PortEditView(String hostName, String vmid, String locale, int processors, String port) {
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
    public String getPort() {
        return port;
    }
    
}
