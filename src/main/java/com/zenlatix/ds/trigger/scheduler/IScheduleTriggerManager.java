/*
 * A trigger manager that also loads legacy triggers and accepts a CustomTestAction.
 */
package com.zenlatix.ds.trigger.scheduler;

import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.LegacyTriggerLoader;

public interface IScheduleTriggerManager extends ITriggerManager, LegacyTriggerLoader {
    public void setCustomTestAction(CustomTestAction customTestAction);
}
