package com.zenlatix.ds.trigger.scheduler;

import com.zenlatix.ds.common.kernel.modules.CalendarManager;

import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers shared by the schedule triggers. Execution times are given as "HHmm" strings, e.g.
 * "0930"; the display patterns come from this package's LocalStrings.
 */
public class ScheduleTriggerUtil {

    /**
     * Set by the schedule trigger manager at start; triggers consult it for holidays.
     */
    private static CalendarManager calendarManager;

    private ScheduleTriggerUtil() {
    }

    /**
     * A single static manager shared by every schedule trigger in this class loader. It stays null
     * until it is set, and it is not synchronized.
     */
    public static void setCalendarManager(CalendarManager manager) {
        calendarManager = manager;
    }

    public static CalendarManager getCalendarManager() {
        return calendarManager;
    }

    /**
     * Adds amount units of the Calendar field to the date, e.g. (Calendar.DATE, 1, d) is the next
     * day at the same time.
     */
    public static Date addDate(int field, int amount, Date date) {
        // Calendar.getInstance uses the default time zone, so adding a day keeps the wall-clock
        // time across a daylight-saving change.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(field, amount);
        return c.getTime();
    }

    /**
     * Copies a date; null stays null.
     */
    public static Date newDateInstance(Date date) {
        if (date == null) {
            return null;
        }
        // A separate instance, so a copied trigger can change its dates without touching the
        // original.
        return new Date(date.getTime());
    }

    /**
     * Returns the day of the date at the "HHmm" time, seconds and milliseconds cleared.
     */
    public static Date setTime(Date date, String time) {
        return setTime(date, time, 0, 0);
    }

    /**
     * Returns the day of the date at the last millisecond of the "HHmm" minute.
     */
    public static Date setTimeForMax(Date date, String time) {
        // E.g. "0930" gives 09:30:59.999 on that day.
        return setTime(date, time, 59, 999);
    }

    /**
     * Start of the day: 00:00:00.000.
     */
    public static Date startDateTrim(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * End of the day: 23:59:59.999.
     */
    public static Date endDateTrim(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c.getTime();
    }

    /**
     * True when the date lies before the base date; no base date means false.
     */
    public static boolean isBefore(Date date, Date baseDate) {
        // With a base date present, a null date throws NullPointerException.
        if (baseDate == null) {
            return false;
        }
        return date.before(baseDate);
    }

    /**
     * True when the date lies within the period; a missing bound is open. No date means false.
     */
    public static boolean isTermOfValidity(Date startDate, Date endDate, Date date) {
        if (date == null) {
            return false;
        }
        // Both bounds are inclusive: a date equal to the start or the end counts as inside.
        if (startDate != null && date.before(startDate)) {
            return false;
        }
        if (endDate != null && date.after(endDate)) {
            return false;
        }
        return true;
    }

    public static String getDateFormat() {
        return Res.getString(LocalKeys.FORMAT_DATE);
    }

    public static String getTimeFormat() {
        return Res.getString(LocalKeys.FORMAT_TIME);
    }

    public static String getDayFormat() {
        return Res.getString(LocalKeys.FORMAT_DAY);
    }

    public static String getTimerFormat() {
        return Res.getString(LocalKeys.FORMAT_TIMER);
    }

    public static String getMonthDayFormat() {
        return Res.getString(LocalKeys.FORMAT_MONTHDAY);
    }

    /**
     * The time needs at least four characters, or substring throws; non-digits throw
     * NumberFormatException. The Calendar is lenient, so "2530" rolls over to 01:30 on the next
     * day.
     */
    private static Date setTime(Date date, String time, int second, int millis) {
        int hour = Integer.parseInt(time.substring(0, 2));
        int minute = Integer.parseInt(time.substring(2, 4));
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        c.set(Calendar.MILLISECOND, millis);
        return c.getTime();
    }
}
