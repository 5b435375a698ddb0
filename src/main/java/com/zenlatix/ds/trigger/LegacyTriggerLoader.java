/*
 * Supplies an array of Task objects from an implementing loader.
 */
package com.zenlatix.ds.trigger;

public interface LegacyTriggerLoader {
    public Task[] loadLegacyTask() throws Exception;
}
