package com.zenlatix.ds.trigger.sapbctrigger;

import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.LegacyTriggerLoader;

/**
 * Combines the trigger manager contract with loading of triggers stored in the legacy format.
 */
public interface ISapBCTriggerManager extends ITriggerManager, LegacyTriggerLoader {
    
    boolean isAccept();
    
    /**
     * <p>Returns whether given URL is registered in this manager</p>.
     */
    boolean isRegisteredUrl(SapBCTrigger trigger, String uri) throws Exception;
       
}
