/*
 * Stand-in for the DataSpider 1.5 client API (com.zenlatix.dataspider.*) that the studio's migration
 * wizard talks to. The old server cannot be had; this stand-in serves users, files, settings and
 * holidays from a local folder (system property "ds15.standin.dir", see DataSpiderShell).
 */
package com.zenlatix.dataspider.common.trigger.file;

public class FileTrigger {

    private final String triggerFileName;
    private final int triggerType;
    private final long interval;

    public FileTrigger(String triggerFileName, int triggerType, long interval) {
        this.triggerFileName = triggerFileName;
        this.triggerType = triggerType;
        this.interval = interval;
    }

    public String getTriggerFileName() {
        return triggerFileName;
    }

    public int getTriggerType() {
        return triggerType;
    }

    /** Watch interval in milliseconds. */
    public long getInterval() {
        return interval;
    }
}
