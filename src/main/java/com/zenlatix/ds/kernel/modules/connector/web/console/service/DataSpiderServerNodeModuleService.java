/*
 * Passes shutdown or reboot requests from the console to the server node module. The module is
 * checked to be present at construction.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.service;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.DataSpiderServerNodeModule;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class DataSpiderServerNodeModuleService {

    private DataSpiderServerNodeModule dsServerNodeModule;
    
    public DataSpiderServerNodeModuleService(DataSpiderServerNodeModule dsServerNodeModule) {
        // A null module fails here, so shutdown never runs against an unset field.
        Assert.notNull(dsServerNodeModule, "DataSpiderServerNodeModule");

        this.dsServerNodeModule = dsServerNodeModule;
    }
    
    public void shutdown(long afterMillisec, boolean reboot) throws GeneralSecurityException, IOException {
        dsServerNodeModule.shutdown(afterMillisec, reboot);
    }
    
}
