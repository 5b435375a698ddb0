package com.zenlatix.ds.kernel.modules.mgr.callback;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DataSpiderCallbackManagerImplTest {

    /**
     * A client node starts its callback when it connects and ends it when it stops.
     */
    @Test
    public void clientCallbackStartsAndEnds() throws Exception {
        DataSpiderCallbackManagerImpl manager = new DataSpiderCallbackManagerImpl();
        manager.init();
        manager.startCallback("vm-1");
        assertTrue(manager.isCallbackStarted("vm-1"));
        manager.endCallback("vm-1");
        assertFalse(manager.isCallbackStarted("vm-1"));
        // Ending a callback that never started is ignored rather than an error.
        manager.endCallback("vm-unknown");
    }
}
