package com.zenlatix.ds.common.logsearch;

import com.zenlatix.ds.common.fw.Assert;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Named, serializable set of optional filters for searching execution logs; each unset condition
 * stays null.
 */
public class LogSearchCondition implements Serializable {

    private static final long serialVersionUID = 7596584308690535591L;

    // for time condition
    public static final int TIME_CONDITION_TYPE_PERIOD = 2;
    public static final int TIME_CONDITION_TYPE_DATE_TIME = 4;
    public static final int TIME_CONDITION_UNIT_HOUR = 0;
    public static final int TIME_CONDITION_UNIT_DAY = 1;
    public static final int TIME_CONDITION_UNIT_WEEK = 2;
    public static final int TIME_CONDITION_UNIT_MONTH = 3;

    // for result condition
    public static final int RESULT_CONDITION_TYPE_SUCCEEDED = 0;
    public static final int RESULT_CONDITION_TYPE_FAILED = 1;
    public static final int RESULT_CONDITION_TYPE_RUNNING = 2;

    private final String name;
    private TimeCondition timeCondition;
    private ResultCondition resultCondition;
    private ExecutorCondition executorCondition;
    private ScriptNameCondition scriptNameCondition;
    private ExecutionIdCondition executionIdCondition;

    /**
     * Zero means not set; the setters clamp negative values to zero.
     */
    private long created = 0;
    private long modified = 0;

    public LogSearchCondition(String name) {
        Assert.notNull(name, "Name");

        this.name = name;
    }

    /**
     * Returns name of this. This must not be null.
     * 
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets time condition.
     * 
     * @param timeCondition
     *            This must not be null.
     */
    public void setTimeCondition(TimeCondition timeCondition) {
        Assert.notNull(timeCondition, "TimeCondition");
        this.timeCondition = timeCondition;
    }

    /**
     * Gets time condition. This might return null when this time condition is
     * not set.
     * 
     * @return time condition
     */
    public TimeCondition getTimeCondition() {
        return timeCondition;
    }

    /**
     * Sets result condition.
     * 
     * @param resultCondition
     *            This must not be null.
     */
    public void setResultCondition(ResultCondition resultCondition) {
        Assert.notNull(resultCondition, "ResultCondition");
        this.resultCondition = resultCondition;
    }

    /**
     * Gets result condition. This might return null when this result condition
     * is not set.
     * 
     * @return result condition
     */
    public ResultCondition getResultCondition() {
        return resultCondition;
    }

    /**
     * Sets executor condition.
     * 
     * @param executorCondition
     *            This must not be null.
     */
    public void setExecutorCondition(ExecutorCondition executorCondition) {
        Assert.notNull(executorCondition, "ExecutorCondition");
        this.executorCondition = executorCondition;
    }

    /**
     * Gets executor condition. This might return null when this executor
     * condition is not set.
     * 
     * @return executor condition
     */
    public ExecutorCondition getExecutorCondition() {
        return executorCondition;
    }

    /**
     * Sets script name condition.
     * 
     * @param scriptNameCondition
     *            This must not be null.
     */
    public void setScriptNameCondition(ScriptNameCondition scriptNameCondition) {
        Assert.notNull(scriptNameCondition, "ScriptNameCondition");
        this.scriptNameCondition = scriptNameCondition;
    }

    /**
     * Gets script name condition. This might return null when this script name
     * condition is not set.
     * 
     * @return script name condition
     */
    public ScriptNameCondition getScriptNameCondition() {
        return scriptNameCondition;
    }

    /**
     * Sets execution id condition.
     * 
     * @param executionIdCondition
     *            This must not be null.
     */
    public void setExecutionIdCondition(
            ExecutionIdCondition executionIdCondition) {
        Assert.notNull(executionIdCondition, "ExecutionIdCondition");
        this.executionIdCondition = executionIdCondition;
    }

    /**
     * Gets execution id condition. This might return null when this execution
     * id condition is not set.
     * 
     * @return execution id condition
     */
    public ExecutionIdCondition getExecutionIdCondition() {
        return executionIdCondition;
    }

    /**
     * Gets this object is made when.
     * 
     * @return created milliseconds
     */
    public long getCreated() {
        return created;
    }

    /**
     * Sets this object has been made when.
     * 
     * @param created
     *            non-positive values are stored as zero
     */
    public void setCreated(long created) {
        // For example setCreated(-5) stores 0, so callers cannot tell it from unset.
        this.created = (created > 0) ? created : 0;
    }

    /**
     * Gets this object is modified when.
     * 
     * @return modified milliseconds
     */
    public long getModified() {
        return modified;
    }

    /**
     * Sets the modified of this object.
     * 
     * @param modified
     *            non-positive values are stored as zero
     */
    public void setModified(long modified) {
        // For example setModified(-1) stores 0.
        this.modified = (modified > 0) ? modified : 0;
    }

    /**
     * Either a relative period (number and unit) or an absolute range (from and to dates); the
     * type is fixed at construction and the accessors of the other kind throw
     * UnsupportedOperationException.
     */
    public static class TimeCondition implements Serializable {

        private static final long serialVersionUID = -190961802757431473L;

        private final int type;
        /**
         * Zero until set; setNumber does not check the sign or range.
         */
        private int number;
        /**
         * Defaults to 0, which is TIME_CONDITION_UNIT_HOUR, when never set.
         */
        private int unit;
        /**
         * Stays null until set, so getFromDate may return null even for the date-time type.
         */
        private Calendar fromDate;
        private Calendar toDate;

        /**
         * Makes a time condition whose type is specified.
         * 
         * @param type
         *            This must be one of followings.
         *            <li>LogSearchCondition.TIME_CONDITION_TYPE_PERIOD
         *            <li>LogSearchCondition.TIME_CONDITION_TYPE_DATE_TIME
         */
        public TimeCondition(int type) {
            // Any other type, for example 0 or 1, throws IllegalArgumentException.
            if (type == TIME_CONDITION_TYPE_PERIOD
                    || type == TIME_CONDITION_TYPE_DATE_TIME) {
                this.type = type;
            } else {
                throw new IllegalArgumentException("unknown type[" + type + "]");
            }
        }

        /**
         * Returns type of this time condition.
         * 
         * @return type of this time condition
         */
        public int getType() {
            return type;
        }

        /**
         * Sets number for period condition type.
         * 
         * @param number
         *            number of units
         */
        public void setNumber(int number) {
            if (type == TIME_CONDITION_TYPE_DATE_TIME) {
                throw new UnsupportedOperationException(
                        "setNumber() is not supported in type TIME_CONDITION_TYPE_DATE_TIME");
            } else {
                this.number = number;
            }
        }

        /**
         * Returns number for period condition type.
         * 
         * @return number for period condition type
         */
        public int getNumber() {
            if (type == TIME_CONDITION_TYPE_DATE_TIME) {
                throw new UnsupportedOperationException(
                        "getNumber() is not supported in type TIME_CONDITION_TYPE_DATE_TIME");
            } else {
                return this.number;
            }
        }

        /**
         * Sets unit for period condition type.
         * 
         * @param unit
         *            This must be one of followings.
         *            <li>LogSearchCondition.TIME_CONDITION_UNIT_MONTH
         *            <li>LogSearchCondition.TIME_CONDITION_UNIT_WEEK
         *            <li>LogSearchCondition.TIME_CONDITION_UNIT_DAY
         *            <li>LogSearchCondition.TIME_CONDITION_UNIT_HOUR
         */
        public void setUnit(int unit) {
            if (type == TIME_CONDITION_TYPE_DATE_TIME) {
                throw new UnsupportedOperationException(
                        "setUnit() is not supported in type TIME_CONDITION_TYPE_DATE_TIME");
            } else {
                // Only 0 to 3 are accepted; other values throw and leave the stored unit
                // unchanged.
                if (unit == TIME_CONDITION_UNIT_HOUR
                        || unit == TIME_CONDITION_UNIT_DAY
                        || unit == TIME_CONDITION_UNIT_WEEK
                        || unit == TIME_CONDITION_UNIT_MONTH) {
                    this.unit = unit;
                } else {
                    throw new IllegalArgumentException("unknown unit[" + unit
                            + "]");
                }
            }
        }

        /**
         * Returns unit for period condition type.
         * 
         * @return unit for period condition type
         */
        public int getUnit() {
            if (type == TIME_CONDITION_TYPE_DATE_TIME) {
                throw new UnsupportedOperationException(
                        "getUnit() is not supported in type TIME_CONDITION_TYPE_DATE_TIME");
            } else {
                return this.unit;
            }
        }

        /**
         * Sets the from-date for date-time condition type.
         * 
         * @param fromDate
         *            This must not be null.
         */
        public void setFromDate(Calendar fromDate) {
            if (type == TIME_CONDITION_TYPE_PERIOD) {
                throw new UnsupportedOperationException(
                        "setFromDate() is not supported in type TIME_CONDITION_TYPE_PERIOD");
            } else {
                Assert.notNull(fromDate, "fromDate");
                // The Calendar is stored by reference, so later changes made by the caller affect
                // this condition.
                this.fromDate = fromDate;
            }
        }

        /**
         * Returns the from-date for date-time condition type.
         * 
         * @return the from-date for date-time condition type
         */
        public Calendar getFromDate() {
            if (type == TIME_CONDITION_TYPE_PERIOD) {
                throw new UnsupportedOperationException(
                        "getFromDate() is not supported in type TIME_CONDITION_TYPE_PERIOD");
            } else {
                return this.fromDate;
            }
        }

        /**
         * Sets the to-date for date-time condition type.
         * 
         * @param toDate
         *            This must not be null.
         */
        public void setToDate(Calendar toDate) {
            if (type == TIME_CONDITION_TYPE_PERIOD) {
                throw new UnsupportedOperationException(
                        "setToDate() is not supported in type TIME_CONDITION_TYPE_PERIOD");
            } else {
                Assert.notNull(toDate, "toDate");
                // The Calendar is stored by reference, so later changes made by the caller affect
                // this condition.
                this.toDate = toDate;
            }
        }

        /**
         * Returns the to-date for date-time condition type.
         * 
         * @return the to-date for date-time condition type
         */
        public Calendar getToDate() {
            if (type == TIME_CONDITION_TYPE_PERIOD) {
                throw new UnsupportedOperationException(
                        "getToDate() is not supported in type TIME_CONDITION_TYPE_PERIOD");
            } else {
                return this.toDate;
            }
        }
    }

    /**
     * Filters by result types and, optionally, an exact exit status.
     */
    public static class ResultCondition implements Serializable {

        private static final long serialVersionUID = -3027757382830544570L;

        /**
         * The array is kept by reference; an empty array is accepted.
         */
        private final int[] types;
        private int exitStatus;
        /**
         * Needed because 0 is a valid exit status, so exitStatus alone cannot show whether one was
         * set.
         */
        private boolean exitStatusSpecified = false;

        /**
         * Makes a result condition whose types are specified.
         * 
         * @param types
         *            This must not be null.
         */
        public ResultCondition(int[] types) {
            Assert.notNull(types, "types (int[])");

            this.types = types;
        }

        /**
         * Returns types (int[]) of this result condition.
         * 
         * @return types
         */
        public int[] getTypes() {
            return types;
        }

        /**
         * Sets exit status.
         * 
         * @param exitStatus
         *            exit status
         */
        public void setExitStatus(int exitStatus) {
            this.exitStatus = exitStatus;
            // Once set there is no way to clear the flag again.
            this.exitStatusSpecified = true;
        }

        /**
         * Returns exit status.
         * 
         * @return exit status
         */
        public int getExitStatus() {
            // Meaningful only when isExitStatusSpecified() is true; otherwise returns 0.
            return exitStatus;
        }

        /**
         * Returns true when exit status is specified.
         * 
         * @return true when exit status is specified
         */
        public boolean isExitStatusSpecified() {
            return exitStatusSpecified;
        }
    }

    public static class ExecutorCondition implements Serializable {

        private static final long serialVersionUID = -8248709584770355334L;

        /**
         * Kept by reference; an empty array is allowed.
         */
        private final String[] userNames;

        /**
         * Makes an executor condition whose user names are specified.
         * 
         * @param userNames
         *            This must not be null.
         */
        public ExecutorCondition(String[] userNames) {
            Assert.notNull(userNames, "User names (String[])");

            this.userNames = userNames;
        }

        /**
         * Returns user names of this executor condition. This might be empty.
         * 
         * @return user names
         */
        public String[] getUserNames() {
            return userNames;
        }
    }

    public static class ScriptNameCondition implements Serializable {

        private static final long serialVersionUID = -4249381122085961898L;

        /**
         * Both names are required but may be empty strings; only null is rejected.
         */
        private final String projectName;
        private final String scriptName;

        /**
         * Makes a script name condition whose project and script names are
         * specified.
         * 
         * @param projectName
         *            This must not be null.
         * @param scriptName
         *            This must not be null.
         */
        public ScriptNameCondition(String projectName, String scriptName) {
            Assert.notNull(projectName, "Project name");
            Assert.notNull(scriptName, "Script name");

            this.projectName = projectName;
            this.scriptName = scriptName;
        }

        /**
         * Returns project name of this script name condition. This must not
         * be null.
         * 
         * @return project name
         */
        public String getProjectName() {
            return projectName;
        }

        /**
         * Returns script name of this. This must not be null.
         * 
         * @return script name
         */
        public String getScriptName() {
            return scriptName;
        }
    }

    public static class ExecutionIdCondition implements Serializable {

        private static final long serialVersionUID = 8067419615773332969L;

        /**
         * Null is rejected; an empty string is accepted.
         */
        private final String id;

        /**
         * Makes a execution id condition whose id is specified.
         * 
         * @param id
         *            This must not be null.
         */
        public ExecutionIdCondition(String id) {
            Assert.notNull(id, "Execution ID");

            this.id = id;
        }

        /**
         * Returns execution id of this condition. This must not be null.
         * 
         * @return execution id
         */
        public String getId() {
            return id;
        }
    }
}
