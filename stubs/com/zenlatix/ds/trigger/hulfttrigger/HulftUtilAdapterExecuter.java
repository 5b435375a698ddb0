package com.zenlatix.ds.trigger.hulfttrigger;

import com.zenlatix.ds.common.kernel.modules.DataProcessingConnectionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the HULFT utility: the HULFT product and its utility adapter are not available, so
 * every command (CMDTYPE) is answered as failed: exitValue "1", the reason in standardError and an
 * empty RESULT_LIST.
 */
public class HulftUtilAdapterExecuter {

    private final DataProcessingConnectionManager manager;

    public HulftUtilAdapterExecuter(DataProcessingConnectionManager manager) {
        this.manager = manager;
    }

    public Map execute(Map input) throws Exception {
        Map result = new HashMap();
        result.put("exitValue", "1");
        result.put("standardError", "HULFT is not available. CMDTYPE=" + input.get("CMDTYPE"));
        result.put("RESULT_LIST", new ArrayList<String>());
        return result;
    }
}
