/*
 * Manager contract for web-services triggers: adds a check that a path is registered and loading a
 * Task from a stream to the general and legacy loader contracts.
 */
package com.zenlatix.ds.trigger.wstrigger;

import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.LegacyTriggerLoader;
import com.zenlatix.ds.trigger.Task;

import java.io.InputStream;

public interface IWebServicesTriggerManager extends ITriggerManager, LegacyTriggerLoader {
    public boolean isRegisteredUrl(WebServicesTrigger target, String path) throws Exception;

    public Task loadTaskFromStream(InputStream is) throws Exception;
}
