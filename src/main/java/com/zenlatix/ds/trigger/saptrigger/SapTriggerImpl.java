/*
 * Concrete SapTrigger built from explicit values rather than a configuration object. The short
 * constructor draws a new id from GID and delegates to the full one; copying is not supported.
 */
package com.zenlatix.ds.trigger.saptrigger;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.GID;
import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.Trigger;

import java.util.Map;

public class SapTriggerImpl extends SapTrigger {

    private static final long serialVersionUID = 2375017416092440123L;

    public SapTriggerImpl(String triggerName, String user, String password, Map args, Map output,
            String integrationComponentName, String eventName) {
        this(GID.nextID(), triggerName, user, password, args, output, integrationComponentName, eventName);
    }

    public SapTriggerImpl(String triggerId, String triggerName, String user, String password, Map args, Map output,
            String integrationComponentName, String eventName) {
        // The id, component and event must be non-blank, and args and output non-null. User and
        // password are not checked and may be null.
        Assert.notNullNorBlank(triggerId, "triggerId");
        Assert.notNull(triggerName, "triggerName");
        Assert.notNull(args, "args");
        Assert.notNull(output, "output");
        Assert.notNullNorBlank(integrationComponentName, "integrationComponentName");
        Assert.notNullNorBlank(eventName, "eventName");
        setTriggerId(triggerId);
        setTriggerName(triggerName);
        setUser(user);
        setPassword(password);
        // The maps are kept as passed, so the caller and the trigger share them.
        setArgs(args);
        setOutput(output);
        setIntegrationComponentName(integrationComponentName);
        setEventName(eventName);
    }

    public Trigger copyTrigger(ITriggerManager manager) throws Exception {
        // Always throws, so this trigger type cannot be duplicated through copyTrigger.
        throw new UnsupportedOperationException("SAPTrigger does not support this copy operation.");
    }
}
