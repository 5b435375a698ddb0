/*
 * Holds one script run assembled from execution-log lines. Setters fill each field, and the
 * started and ended flags tell which parts of the run were seen. getTime picks the time a run is
 * searched and sorted by, and compareTo orders runs by that time, then by execution id.
 */
package com.zenlatix.ds.common.logsearch;

import java.io.Serializable;
import java.util.Date;

/**
 * 実行ログ(exec.log)から読み取った1回のスクリプト実行です。開始行だけ、または終了行だけの場合もあります。
 */
public class ScriptExecutionLog implements Serializable, Comparable {

    private static final long serialVersionUID = 1L;

    private String executionId;
    private String owner;
    private String projectName;
    private String scriptName;
    private String type;
    private Date startTime;
    private Date endTime;
    private long executionMillis;
    private int exitStatus;
    private boolean succeeded;
    /**
     * The flags are set separately from the time fields, which is why LogSearchManager tests
     * hasEnded rather than endTime.
     */
    private boolean started;
    private boolean ended;

    public String getExecutionId() { return this.executionId; }

    public void setExecutionId(String executionId) { this.executionId = executionId; }

    public String getOwner() { return this.owner; }

    public void setOwner(String owner) { this.owner = owner; }

    public String getProjectName() { return this.projectName; }

    public void setProjectName(String projectName) { this.projectName = projectName; }

    public String getScriptName() { return this.scriptName; }

    public void setScriptName(String scriptName) { this.scriptName = scriptName; }

    public String getType() { return this.type; }

    public void setType(String type) { this.type = type; }

    public Date getStartTime() { return this.startTime; }

    public void setStartTime(Date startTime) { this.startTime = startTime; }

    public Date getEndTime() { return this.endTime; }

    public void setEndTime(Date endTime) { this.endTime = endTime; }

    public long getExecutionMillis() { return this.executionMillis; }

    public void setExecutionMillis(long executionMillis) { this.executionMillis = executionMillis; }

    public int getExitStatus() { return this.exitStatus; }

    public void setExitStatus(int exitStatus) { this.exitStatus = exitStatus; }

    public boolean getSucceeded() { return this.succeeded; }

    public void setSucceeded(boolean succeeded) { this.succeeded = succeeded; }

    public boolean getStarted() { return this.started; }

    public void setStarted(boolean started) { this.started = started; }

    /**
     * getEnded and hasEnded return the same flag, as do getStarted and hasStarted.
     */
    public boolean getEnded() { return this.ended; }

    public void setEnded(boolean ended) { this.ended = ended; }

    public boolean hasStarted() { return this.started; }

    public boolean hasEnded() { return this.ended; }

    /** 実行を代表する時刻(開始時刻、なければ終了時刻)です。 */
    Date getTime() {
        // A run seen only through its end line falls back to its end time; the result is null if
        // neither time is set.
        return this.startTime != null ? this.startTime : this.endTime;
    }

    /** 時刻の古い順、同時刻は実行IDの順です。 */
    public int compareTo(Object o) {
        ScriptExecutionLog other = (ScriptExecutionLog) o;
        Date t1 = getTime();
        Date t2 = other.getTime();
        // Time decides only when both times are set and differ. A run without a time compares with
        // any other by id alone, so an untimed run with id B sorts after a timed run with id A,
        // whatever A's time is.
        if (t1 != null && t2 != null && !t1.equals(t2))
            return t1.compareTo(t2);
        // A null id compares as the empty string, so it sorts before any non-empty id.
        String id1 = this.executionId == null ? "" : this.executionId;
        String id2 = other.executionId == null ? "" : other.executionId;
        return id1.compareTo(id2);
    }
}
