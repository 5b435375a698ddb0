/*
 * Combines trigger management with legacy loading and adds the lowest and highest int IDs.
 */
package com.zenlatix.ds.trigger.databasetrigger;

import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.LegacyTriggerLoader;

public interface IDatabaseTriggerManager extends ITriggerManager,
        LegacyTriggerLoader {

    public int getMinimumID();
    public int getMaximumID();
}
