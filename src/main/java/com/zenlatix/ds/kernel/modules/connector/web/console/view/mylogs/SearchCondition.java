/*
 * Form-backing bean for one log search condition. It covers five groups (time, result, executor,
 * script name, execution id), each paired with a flag saying whether that group is used. The
 * constructor fixes the original name and fills both ends of the time range with the current
 * moment, and the setters then take the submitted values. Date and time values are kept as plain
 * strings, and no setter checks or parses its input.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.mylogs;

import com.zenlatix.ds.common.logsearch.LogSearchCondition;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Log search condition as edited on the web form. Time condition type 2 is a period (number and
 * unit back from now), 4 a from/to range given as "yyyy/MM/dd" and "HH:mm:ss" strings.
 */
public class SearchCondition {

    /**
     * The two patterns are also joined with a space to show the created and modified timestamps.
     */
    private static final String DATE_FORMAT = "yyyy/MM/dd";
    private static final String TIME_FORMAT = "HH:mm:ss";

    private String name;
    /**
     * This field is final and has no setter, so after setName it still holds the name the object
     * was built with.
     */
    private final String originalName;
    private long created;
    private long modified;

    private boolean timeConditionUsed;
    /**
     * A new condition starts as a period search, with the number set to 1 and the unit left at 0
     * until a setter changes it.
     */
    private int timeConditionType = LogSearchCondition.TIME_CONDITION_TYPE_PERIOD;
    private int timeNumber = 1;
    private int timeConditionUnit;
    /**
     * These four strings are shown and edited as they are. The Calendar setters below fill them in
     * with DATE_FORMAT or TIME_FORMAT.
     */
    private String fromDate;
    private String fromTime;
    private String toDate;
    private String toTime;

    private boolean resultConditionUsed;
    private boolean resultSucceeded;
    private boolean resultFailed;
    private boolean resultRunning;
    private boolean exitStatusSpecified;
    /**
     * The string fields start as empty strings and executors starts as an empty array, so a fresh
     * object gives no null from these getters.
     */
    private String exitStatus = "";

    private boolean executorConditionUsed;
    private String[] executors = new String[0];

    private boolean scriptNameConditionUsed;
    private String serviceName = "";
    private String scriptName = "";

    private boolean executionIdConditionUsed;
    private String executionId = "";

    /**
     * The name given here is kept as the original name, under which an update finds the stored
     * condition even after a rename.
     */
    public SearchCondition(String name) {
        // All four range fields are formatted from one Calendar. As a result, a new condition's
        // range starts and ends at the second it was created, which puts the from and to values on
        // the same day and time.
        this.name = name;
        this.originalName = name;
        Calendar now = Calendar.getInstance();
        setFromDate(now);
        setFromTime(now);
        setToDate(now);
        setToTime(now);
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getOriginalName() { return originalName; }

    public long getCreated() { return created; }
    public void setCreated(long created) { this.created = created; }
    public long getModified() { return modified; }
    public void setModified(long modified) { this.modified = modified; }

    /**
     * A value of 0 means the timestamp was never set and shows as an empty string. Any other value
     * is read as epoch milliseconds, e.g. created = 1000 prints one second past the epoch in the
     * local zone.
     */
    public String getCreatedString() { return created == 0 ? "" : new SimpleDateFormat(DATE_FORMAT + " " + TIME_FORMAT).format(new Date(created)); }
    public String getModifiedString() { return modified == 0 ? "" : new SimpleDateFormat(DATE_FORMAT + " " + TIME_FORMAT).format(new Date(modified)); }

    public boolean isTimeConditionUsed() { return timeConditionUsed; }
    public void setTimeConditionUsed(boolean used) { this.timeConditionUsed = used; }
    public int getTimeConditionType() { return timeConditionType; }
    public void setTimeConditionType(int type) { this.timeConditionType = type; }
    public int getTimeNumber() { return timeNumber; }
    public void setTimeNumber(int number) { this.timeNumber = number; }
    public int getTimeConditionUnit() { return timeConditionUnit; }
    public void setTimeConditionUnit(int unit) { this.timeConditionUnit = unit; }

    public String getFromDate() { return fromDate; }
    public void setFromDate(String fromDate) { this.fromDate = fromDate; }
    /**
     * This Calendar overload stores the formatted date. A null Calendar stores an empty string
     * instead of throwing, and the same holds for the other three Calendar setters.
     */
    public void setFromDate(Calendar fromDate) { this.fromDate = format(fromDate, DATE_FORMAT); }
    public String getFromTime() { return fromTime; }
    public void setFromTime(String fromTime) { this.fromTime = fromTime; }
    public void setFromTime(Calendar fromTime) { this.fromTime = format(fromTime, TIME_FORMAT); }
    public String getToDate() { return toDate; }
    public void setToDate(String toDate) { this.toDate = toDate; }
    public void setToDate(Calendar toDate) { this.toDate = format(toDate, DATE_FORMAT); }
    public String getToTime() { return toTime; }
    public void setToTime(String toTime) { this.toTime = toTime; }
    public void setToTime(Calendar toTime) { this.toTime = format(toTime, TIME_FORMAT); }

    public boolean isResultConditionUsed() { return resultConditionUsed; }
    public void setResultConditionUsed(boolean used) { this.resultConditionUsed = used; }
    public boolean isResultSucceeded() { return resultSucceeded; }
    public void setResultSucceeded(boolean b) { this.resultSucceeded = b; }
    public boolean isResultFailed() { return resultFailed; }
    public void setResultFailed(boolean b) { this.resultFailed = b; }
    public boolean isResultRunning() { return resultRunning; }
    public void setResultRunning(boolean b) { this.resultRunning = b; }
    public boolean isExitStatusSpecified() { return exitStatusSpecified; }
    public void setExitStatusSpecified(boolean b) { this.exitStatusSpecified = b; }
    public String getExitStatus() { return exitStatus; }
    public void setExitStatus(String exitStatus) { this.exitStatus = exitStatus; }

    public boolean isExecutorConditionUsed() { return executorConditionUsed; }
    public void setExecutorConditionUsed(boolean used) { this.executorConditionUsed = used; }
    public String[] getExecutors() { return executors; }
    public void setExecutors(String[] executors) { this.executors = executors; }

    public boolean isScriptNameConditionUsed() { return scriptNameConditionUsed; }
    public void setScriptNameConditionUsed(boolean used) { this.scriptNameConditionUsed = used; }
    public String getServiceName() { return serviceName; }
    public void setServiceName(String serviceName) { this.serviceName = serviceName; }
    public String getScriptName() { return scriptName; }
    public void setScriptName(String scriptName) { this.scriptName = scriptName; }

    public boolean isExecutionIdConditionUsed() { return executionIdConditionUsed; }
    public void setExecutionIdConditionUsed(boolean used) { this.executionIdConditionUsed = used; }
    public String getExecutionId() { return executionId; }
    public void setExecutionId(String executionId) { this.executionId = executionId; }

    private static String format(Calendar calendar, String pattern) {
        return calendar == null ? "" : new SimpleDateFormat(pattern).format(calendar.getTime());
    }
}
