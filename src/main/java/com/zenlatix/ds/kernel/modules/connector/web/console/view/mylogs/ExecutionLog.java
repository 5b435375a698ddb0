/*
 * Wraps one stored execution log record for display. Most values pass straight through, and the
 * start and end times become display strings. It also builds the composite id that the text-log
 * download uses to find the log.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.mylogs;

import com.zenlatix.ds.common.logsearch.ScriptExecutionLog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One row of the log search result.
 */
public class ExecutionLog {

    /**
     * Zero-padded date with a 24-hour time, used for both start and end time.
     */
    private static final String DISPLAY_FORMAT = "yyyy/MM/dd HH:mm:ss";

    private final ScriptExecutionLog log;

    public ExecutionLog(ScriptExecutionLog log) {
        this.log = log;
    }

    public String getExecutionId() {
        return log.getExecutionId();
    }

    public String getOwner() {
        return log.getOwner();
    }

    /**
     * The service name shown is the record's project name.
     */
    public String getServiceName() {
        return log.getProjectName();
    }

    public String getScriptName() {
        return log.getScriptName();
    }

    public String getType() {
        return log.getType();
    }

    public String getStartTime() {
        return format(log.getStartTime());
    }

    public String getEndTime() {
        return format(log.getEndTime());
    }

    public long getExecutionMillis() {
        return log.getExecutionMillis();
    }

    public int getExitStatus() {
        return log.getExitStatus();
    }

    public boolean isSucceeded() {
        return log.getSucceeded();
    }

    public boolean isEnded() {
        return log.hasEnded();
    }

    /**
     * Id read by TextLogDownloadAction: "yyyyMMdd:executionId:serviceName:scriptName", the date
     * being the day the execution started (the day directory of its XML log).
     */
    public String getLogId() {
        // When the start time is null the day part is empty, so the id begins with a colon, e.g.
        // ":e1:s1:main".
        String day = log.getStartTime() == null ? "" : new SimpleDateFormat("yyyyMMdd").format(log.getStartTime());
        return day + ":" + log.getExecutionId() + ":" + log.getProjectName() + ":" + log.getScriptName();
    }

    private static String format(Date date) {
        // A null date becomes the empty string. A new formatter is made on each call, so no
        // SimpleDateFormat, which is not thread-safe, is shared between calls.
        return date == null ? "" : new SimpleDateFormat(DISPLAY_FORMAT).format(date);
    }
}
