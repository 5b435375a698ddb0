/*
 * Abstract base for what fires a task. It holds a name, input and output argument maps, user
 * credentials and an id. Subclasses supply the description, type code, display name and copy
 * logic. Equality and hashCode rest on triggerId alone, so two triggers with different settings
 * but the same id are equal.
 */
package com.zenlatix.ds.trigger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class Trigger implements Serializable {
    /**
     * Codes that subclasses return from getTriggerType.
     */
    public static final int NO_TRIGGER = -1;
    public static final int SCHEDULE_TRIGGER = 0;
    public static final int FILE_TRIGGER = 1;
    public static final int HTTP_TRIGGER = 2;
    public static final int WEBSERVICE_TRIGGER = 3;
    public static final int SAP_TRIGGER = 4;
    public static final int SAPBC_TRIGGER = 5;
    public static final int DATABASE_TRIGGER = 6;
    public static final int HULFT_TRIGGER = 7;
    public static final String TRIGGER_VAR_PREFIX = "trigger.";
    private String name;
    /**
     * Both maps start empty. The getters return the live map rather than a copy, so a caller's
     * changes alter the trigger, and the setters replace the reference outright.
     */
    private Map<String, String> args = new HashMap<String, String>();
    private Map<String, String> outArgs = new HashMap<String, String>();
    private String user;
    private String password;
    private String triggerId;

    public Map<String, String> getArgs() {
        return args;
    }

    public void setArgs(Map<String, String> args) {
        this.args = args;
    }

    public Map<String, String> getOutput() {
        return outArgs;
    }

    public void setOutput(Map<String, String> outArgs) {
        this.outArgs = outArgs;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getTriggerName() {
        return name;
    }

    public void setTriggerName(String name) {
        this.name = name;
    }

    public String getTriggerId() {
        return triggerId;
    }

    public void setTriggerId(String id) {
        this.triggerId = id;
    }

    public abstract String getDescription();

    public abstract int getTriggerType();

    @Override
    public boolean equals(Object trigger) {
        if (!(trigger instanceof Trigger)) {
            return false;
        }
        Trigger tri = (Trigger) trigger;
        // triggerId is null until setTriggerId is called, so equals and hashCode throw
        // NullPointerException on a trigger that has no id yet. This includes putting it into a
        // HashSet.
        return this.getTriggerId().equals(tri.getTriggerId());
    }

    @Override
    public int hashCode() {
        return this.getTriggerId().hashCode();
    }

    /**
     * Subclasses build a separate trigger, given the manager the copy will belong to.
     */
    public abstract Trigger copyTrigger(ITriggerManager triggerManager) throws Exception;

    public abstract String getDisplayName();

}
