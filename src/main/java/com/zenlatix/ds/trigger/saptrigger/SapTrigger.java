/*
 * Abstract base for triggers bound to one integration component and one of its events. Subclasses
 * set both, along with the shared user, args and output. It reports the SAP_TRIGGER type and a
 * fixed display name. Its description, also returned by toString, has the form component [event].
 */
package com.zenlatix.ds.trigger.saptrigger;

import com.zenlatix.ds.trigger.Trigger;

/**
 * Trigger fired by an event of an SAP integration component.
 */
public abstract class SapTrigger extends Trigger {

    private static final long serialVersionUID = -5370440135592845093L;

    private static final String DISPLAY_NAME = "SAPTrigger";

    private String integrationComponentName;

    private String eventName;

    public String getIntegrationComponentName() {
        return integrationComponentName;
    }

    public void setIntegrationComponentName(String integrationComponentName) {
        this.integrationComponentName = integrationComponentName;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getDescription() {
        // Example: component IC1 and event E1 give IC1 [E1]. A null part prints as null.
        return getIntegrationComponentName() + " [" + getEventName() + "]";
    }

    public int getTriggerType() {
        return SAP_TRIGGER;
    }

    @Override
    public String toString() {
        return getDescription();
    }

    public String getDisplayName() {
        return DISPLAY_NAME;
    }
}
