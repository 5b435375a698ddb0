/*
 * Stores a cluster group string and a port, each readable and settable, with defaults given at the
 * field declarations. Every ModuleService lifecycle method here is empty and the package-private
 * constructor does nothing, so the object only holds these two values.
 */
package com.zenlatix.ds.kernel.share.modules;

import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.ModuleService;
import com.zenlatix.ds.common.kernel.modules.ClusterService;

import java.io.IOException;

public class DataSpiderClusterService
            implements ClusterService, ModuleService {
    private String group = "203.0.113.7";
    private int port = 7701;

    DataSpiderClusterService() throws IOException {
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String newGroup) {
        this.group = newGroup;
    }

    public int getPort() {
        return port;
    }

    /**
     * There is no range check here, so any int is stored as given.
     */
    public void setPort(int port) {
        this.port = port;
    }

    /*=========================
     * ModuleService interface
     =========================*/


    public void setModuleContext(ModuleContext moduleContext) throws Exception {
    }

    public void init() throws Exception {
    }

    public void startService() throws Exception {
    }

    public void stopService() throws Exception {
    }

    public void destroy() throws Exception {
    }
}
