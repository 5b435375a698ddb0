/*
 * Trigger whose settings are a reference name, file id, failed-transfer flag, job id and job
 * contents list. It also holds the user, password, args and output copied from a
 * HulftConfiguration. The short constructor draws a new id from GID and delegates to the full one,
 * which checks its inputs before setting any field. It describes itself as referenceName [fileId]
 * and does not support copying.
 */
package com.zenlatix.ds.trigger.hulfttrigger;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.GID;
import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.Trigger;

/**
 * Trigger fired when HULFT receives a file: the HULFT resource (reference name), the file id, whether
 * failed transfers fire too, and the job registered in HULFT with its contents.
 */
public class HulftTrigger extends Trigger {

    private static final long serialVersionUID = 8123458820113374621L;

    private static final String DISPLAY_NAME = "HULFTTrigger";

    private String referenceName;

    private String fileId;

    private boolean inFailedFlag;

    private String jobId;

    private String[] jobIdContentsList;

    public HulftTrigger(String triggerName, String referenceName, String fileId, boolean inFailedFlag, String jobId,
            String[] jobIdContentsList, HulftConfiguration config) {
        this(GID.nextID(), triggerName, referenceName, fileId, inFailedFlag, jobId, jobIdContentsList, config);
    }

    public HulftTrigger(String triggerId, String triggerName, String referenceName, String fileId, boolean inFailedFlag,
            String jobId, String[] jobIdContentsList, HulftConfiguration config) {
        // Only the id, name and config are checked. The reference name, file id, job id and
        // contents list may be null.
        Assert.notNullNorBlank(triggerId, "triggerId");
        Assert.notNull(triggerName, "triggerName");
        Assert.notNull(config, "config");
        setTriggerId(triggerId);
        setTriggerName(triggerName);
        setReferenceName(referenceName);
        setFileId(fileId);
        setInFailedFlag(inFailedFlag);
        setJobId(jobId);
        setJobIdContentsList(jobIdContentsList);
        setUser(config.getUser());
        setPassword(config.getPassword());
        // A null map in the config leaves the args or output held by Trigger unchanged instead of
        // setting null.
        if (config.getArgs() != null) {
            setArgs(config.getArgs());
        }
        if (config.getOutput() != null) {
            setOutput(config.getOutput());
        }
    }

    public String getReferenceName() {
        return referenceName;
    }

    public void setReferenceName(String referenceName) {
        this.referenceName = referenceName;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public boolean isInFailedFlag() {
        return inFailedFlag;
    }

    public void setInFailedFlag(boolean inFailedFlag) {
        this.inFailedFlag = inFailedFlag;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String[] getJobIdContentsList() {
        // Returns the stored array itself, so edits made through it change this trigger.
        return jobIdContentsList;
    }

    public void setJobIdContentsList(String[] jobIdContentsList) {
        this.jobIdContentsList = jobIdContentsList;
    }

    public String getDescription() {
        // Example: REF01 and F001 give REF01 [F001]. A null part prints as null.
        return getReferenceName() + " [" + getFileId() + "]";
    }

    public int getTriggerType() {
        return HULFT_TRIGGER;
    }

    @Override
    public String toString() {
        return getDescription();
    }

    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    public Trigger copyTrigger(ITriggerManager manager) throws Exception {
        // Copying is refused whatever manager is passed.
        throw new UnsupportedOperationException("HULFTTrigger does not support this copy operation.");
    }
}
