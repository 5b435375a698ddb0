/*
 * Marker type joining the trigger-manager and legacy-loader contracts for file triggers, with no
 * members of its own.
 */
package com.zenlatix.ds.trigger.filetrigger;

import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.LegacyTriggerLoader;

public interface IFileTriggerManager extends ITriggerManager, LegacyTriggerLoader{
}
