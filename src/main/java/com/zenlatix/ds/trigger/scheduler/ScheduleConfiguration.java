/*
 * Plain holder for the settings every schedule trigger type shares: ScheduleTrigger.deserialize
 * fills it, and the trigger constructors read and validate it, since it checks nothing itself.
 */
package com.zenlatix.ds.trigger.scheduler;

import java.util.Date;
import java.util.Map;

public class ScheduleConfiguration {

    private Holiday holiday;

    /**
     * A null start or end date means the triggers apply no lower or upper bound.
     */
    private Date startDate;

    private Date endDate;

    /**
     * Left unset it stays 0, the value of HOLIDAY_OPERATION_TYPE_PERFORM.
     */
    private int holidayOperation;

    private Map args;

    private Map output;

    private String user;

    /**
     * deserialize stores the already decrypted password here.
     */
    private String password;

    public Map getArgs() {
        return args;
    }

    public void setArgs(Map args) {
        this.args = args;
    }

    public Map getOutput() {
        return output;
    }

    public void setOutput(Map output) {
        this.output = output;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Holiday getHoliday() {
        return holiday;
    }

    public void setHoliday(Holiday holiday) {
        this.holiday = holiday;
    }

    public int getHolidayOperation() {
        return holidayOperation;
    }

    public void setHolidayOperation(int holidayOperation) {
        this.holidayOperation = holidayOperation;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

}
