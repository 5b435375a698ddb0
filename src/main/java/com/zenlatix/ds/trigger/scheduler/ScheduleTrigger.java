/*
 * Base for triggers that fire on a calendar schedule, holding the settings all schedule types
 * share: the holiday definition, the availability period, the holiday rule, the execution time and
 * the cached next run date. Subclasses compute run dates in nextExecuteDate and getFirstDate, and
 * use isHoliday, getBeforeHoliday and getAfterHoliday with the CalendarManager to move off
 * holidays. recalculate clears the cached date so the next computation starts afresh. The static
 * deserialize reads a trigger's XML into a ScheduleConfiguration plus type-specific fields and
 * builds the matching subclass.
 */
package com.zenlatix.ds.trigger.scheduler;

import com.zenlatix.ds.common.fw.util.Crypto;
import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.common.kernel.modules.CalendarManager;
import com.zenlatix.ds.trigger.Trigger;
import com.zenlatix.ds.trigger.TriggerUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * スケジュール起動のトリガクラスです.
 *
 */

public abstract class ScheduleTrigger extends Trigger {
    /** スケジュールタイプ */
    public static final int SCHEDULE_TYPE_DAILY = 0;

    public static final int SCHEDULE_TYPE_WEEKLY = 1;

    public static final int SCHEDULE_TYPE_MONTHLY = 2;

    public static final int SCHEDULE_TYPE_YEARLY = 3;

    public static final int SCHEDULE_TYPE_INTERVAL = 4;

    /** 休日処理の為の定数 */
    public static final int HOLIDAY_OPERATION_TYPE_PERFORM = 0;

    /**
     * As applied by subclasses such as MonthlyScheduleTrigger: PERFORM runs on holidays,
     * NOT_PERFORM skips that run, and BEFORE and AFTER move it to the nearest earlier or later
     * non-holiday.
     */
    public static final int HOLIDAY_OPERATION_TYPE_NOT_PERFORM = 1;

    public static final int HOLIDAY_OPERATION_TYPE_BEFORE = 2;

    public static final int HOLIDAY_OPERATION_TYPE_AFTER = 3;

    /**
     * Must be set before isHoliday is called.
     */
    private Holiday holiday = null;

    /**
     * Result of the last nextExecuteDate call; null means nothing has been computed yet or
     * recalculate cleared it, and MonthlyScheduleTrigger then searches from the current time.
     */
    private Date nextExecuteDate = null;

    private Date startAvaiablePeriodDate = null;

    private Date endAvaiablePeriodDate = null;

    /**
     * -1 matches none of the HOLIDAY_OPERATION_TYPE_ constants until a constructor sets a real
     * value.
     */
    private int holidayOperation = -1;

    /**
     * Kept as text; MonthlyScheduleTrigger reads its first two characters as the hour and the rest
     * as the minutes.
     */
    private String executionTime = null;

    /**
     * コンストラクタです.
     *
     */
    public ScheduleTrigger() {

    }

    /**
     * 利用可能期間終了日を返します.
     *
     * @return 利用可能期間終了日
     */
    public Date getEndAvaiablePeriodDate() {
        return endAvaiablePeriodDate;
    }

    /**
     * 利用可能期間終了日を設定します.
     *
     * @param endAvaiablePeriodDate
     */
    public void setEndAvaiablePeriodDate(Date endAvaiablePeriodDate) {
        if (endAvaiablePeriodDate != null) {
            // Stores the result of ScheduleTriggerUtil.endDateTrim rather than the given instance;
            // null means the period has no end.
            this.endAvaiablePeriodDate = ScheduleTriggerUtil.endDateTrim(endAvaiablePeriodDate);
        } else {
            this.endAvaiablePeriodDate = null;
        }
    }

    /**
     * 休日のインスタンスを取得します.
     *
     * @return 休日
     */
    public Holiday getHoliday() {
        return holiday;
    }

    /**
     * 休日インスタンスを設定します.
     *
     * @param holiday
     *            休日
     */
    public void setHoliday(Holiday holiday) {
        this.holiday = holiday;
    }

    /**
     * 次回実行可能日を設定します.
     *
     * @param nextExecuteDate
     *            次回実行可能日
     */
    public void setNextExecuteDate(Date nextExecuteDate) {
        this.nextExecuteDate = nextExecuteDate;
    }

    /**
     * 次回実行可能日を取得します.
     *
     * @return nextExecuteDate 次回実行可能日
     */
    public Date getNextExecuteDate() {
        return this.nextExecuteDate;
    }

    /**
     * 利用可能開始日を取得します.
     *
     * @return startAvaiablePeriodDate 利用可能期間開始日
     */
    public Date getStartAvaiablePeriodDate() {
        return startAvaiablePeriodDate;
    }

    /**
     * 利用可能開始日を設定します.
     *
     * @param startAvaiablePeriodDate
     *            利用可能期間開始日
     */
    public void setStartAvaiablePeriodDate(Date startAvaiablePeriodDate) {
        if (startAvaiablePeriodDate != null) {
            // Stores the result of ScheduleTriggerUtil.startDateTrim rather than the given
            // instance; null means the period has no start.
            this.startAvaiablePeriodDate = ScheduleTriggerUtil.startDateTrim(startAvaiablePeriodDate);
        } else {
            this.startAvaiablePeriodDate = null;
        }
    }

    /**
     * 次回実行可能日を取得します.
     *
     * @return 次回実行可能日
     * @throws Exception
     *             実行可能日を取得することができなかった場合
     */
    public abstract Date nextExecuteDate() throws Exception;

    /**
     * 休日にした場合の処理を設定します.
     *
     * @param holidayOperation
     *            処理
     */
    public void setHolidayOperation(int holidayOperation) {
        this.holidayOperation = holidayOperation;
    }

    /**
     * 休日処理の設定値を返します.
     *
     * @return 休日処理の設定値
     */
    public int getHolidayOperation() {
        return this.holidayOperation;
    }

    /**
     * 指定した日付が休日かどうか判定します.
     *
     * @param targetDate
     *            日付
     * @return true:休日、false:休日ではない
     */
    public boolean isHoliday(CalendarManager manager, Date targetDate) throws Exception {
        // Relies on the holiday field; if it was never set this throws NullPointerException.
        return this.holiday.isHoliday(manager, targetDate);
    }

    /**
     * 当日から最初に実行される実行可能日を算出します.
     *
     * @return 当日から最初に実行される実行可能日
     * @throws Exception
     *             算出に失敗した場合
     */
    public abstract Date getFirstDate() throws Exception;

    /**
     * スケジュールタイプを返します.
     *
     * @return SCHEDULE_TYPE_*
     */
    public abstract int getScheduleType();

    /**
     * 実行時刻を設定します.
     *
     * @param executionTime
     *            実行時刻
     */
    public void setExecutionTime(String executionTime) {
        this.executionTime = executionTime;
    }

    /**
     * 実行時刻を返します.
     *
     * @return 実行時刻
     */
    public String getExecutionTime() {
        return this.executionTime;
    }

    /**
     * 指定された日より前の非営業日を除外して実際の実行可能日を算出する.
     *
     * @param date
     *            基準日付
     * @return Date 実際の実行可能日
     */
    protected Date getBeforeHoliday(com.zenlatix.ds.common.kernel.modules.CalendarManager manager, Date date) throws Exception {
        // The given date itself is never returned: the search starts one day earlier and recurses
        // back one day at a time while the day is a holiday, so a Sunday holiday with Saturday
        // also a holiday yields Friday. Recursion depth equals the run of consecutive holidays.
        date = ScheduleTriggerUtil.addDate(Calendar.DATE, -1, date);
        // そのスケジュールが非営業日か否か判定する.
        if (this.isHoliday(manager, date)) {
            // 営業日になるまで日付をずらす.
            date = getBeforeHoliday(manager, date);
        }
        return date;
    }

    /**
     * 指定された日より後の非営業日を除外して実際の実行可能日を算出する
     *
     * @param date
     *            基準日付
     * @return 実際の実行可能日
     */
    protected Date getAfterHoliday(CalendarManager manager, Date date) throws Exception {
        // Mirror of getBeforeHoliday going forward: the result is at least one day after date and
        // is the first non-holiday found.
        date = ScheduleTriggerUtil.addDate(Calendar.DATE, 1, date);
        // そのスケジュールが非営業日か否か判定する.
        if (this.isHoliday(manager, date)) {
            // 営業日になるまで日付をずらす.
            date = getAfterHoliday(manager, date);
        }
        return date;
    }

    /**
     * このオブジェクトのトリガータイプを返します. ScheduleTriggerでは0を返します.
     */
    public int getTriggerType() {
        return SCHEDULE_TRIGGER;
    }

    /**
     * 実行時刻を再計算します.
     *
     * @return 再計算された実行時刻
     * @throws Exception
     */
    public Date recalculate() throws Exception {
        // Clearing the cache first makes nextExecuteDate start over instead of stepping from the
        // previous run; the new date is stored and returned.
        setNextExecuteDate(null);
        return nextExecuteDate();
    }

    /**
     * CalendarManagerを取得します.
     *
     * @return
     */
    CalendarManager getCalendarManager() {
        // Fetched from ScheduleTriggerUtil on each call rather than kept in a field.
        return ScheduleTriggerUtil.getCalendarManager();
    }

    public static ScheduleTrigger deserialize(String xml) throws Exception {
        // Reads the shared settings into a ScheduleConfiguration, then the extra fields for the
        // type element, and passes them to that subclass's constructor, which does the validation.
        // A non-numeric type, holidayOperationType, dayOfMonth or lastDayOperation makes
        // Integer.parseInt throw NumberFormatException.
        Document doc = XMLUtil.parseString(xml);
        Element triggerNode = doc.getDocumentElement();

        // Period dates are parsed with the pattern from ScheduleTriggerUtil.getDateFormat in the
        // default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(ScheduleTriggerUtil.getDateFormat());
        String triggerId = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "triggerId"));
        String triggerName = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "triggerName"));
        int scheduleType = Integer.parseInt(TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "type")));
        String startOfAvaiablePeriod = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "startOfAvaiablePeriod"));
        String endOfAvaiablePeriod = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "endOfAvaiablePeriod"));
        String holidayOperationType = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "holidayOperationType"));
        String holidaySetting = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "holidaySetting"));
        // An empty holiday setting reaches HolidayImpl as null.
        if (holidaySetting.equals("")) {
            holidaySetting = null;
        }
        String user = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "user"));

        // The stored password is decrypted here, so the configuration and the trigger hold the
        // decrypted value.
        String password = Crypto.decrypt(TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "password")));

        // LinkedHashMap keeps arguments in document order; a repeated key keeps the position of
        // its first occurrence but the value of its last.
        Map args = new LinkedHashMap();
        Node arguments = TriggerUtil.searchNode(triggerNode, "arguments");
        // getElementsByTagName finds argument elements at any depth below arguments, in document
        // order.
        NodeList argList = ((Element) arguments).getElementsByTagName("argument");
        for (int i = 0; i < argList.getLength(); i++) {
            Element argNode = (Element) argList.item(i);
            String key = argNode.getAttribute("key");
            String value = TriggerUtil.getNodeValue(argNode);
            args.put(key, value);
        }

        // Outputs follow the same ordering and duplicate rules as arguments.
        Map output = new LinkedHashMap();
        Node outputNode = TriggerUtil.searchNode(triggerNode, "outputs");
        NodeList outputList = ((Element) outputNode).getElementsByTagName("output");
        for (int i = 0, length = outputList.getLength(); i < length; i++) {
            Element element = (Element) outputList.item(i);
            String key = element.getAttribute("key");
            String value = TriggerUtil.getNodeValue(element);
            output.put(key, value);
        }

        Date startDate = null;
        // A null period value leaves the bound null, meaning no start or end limit.
        if (startOfAvaiablePeriod != null) {
            startDate = sdf.parse(startOfAvaiablePeriod);
        }
        Date endDate = null;
        if (endOfAvaiablePeriod != null) {
            endDate = sdf.parse(endOfAvaiablePeriod);
        }
        int holidayType = Integer.parseInt(holidayOperationType);
        Holiday holiday = new HolidayImpl(holidaySetting);
        ScheduleConfiguration config = new ScheduleConfiguration();

        config.setHoliday(holiday);
        config.setHolidayOperation(holidayType);
        config.setStartDate(startDate);
        config.setEndDate(endDate);
        config.setArgs(args);
        config.setOutput(output);
        config.setUser(user);
        config.setPassword(password);

        ScheduleTrigger trigger = null;
        // Each branch reads only its own extra elements; the monthly branch, for example, needs
        // time, dayOfMonth and lastDayOperation.
        switch (scheduleType) {
        case ScheduleTrigger.SCHEDULE_TYPE_DAILY:
            String daylyTime = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "time"));
            trigger = new DailyScheduleTrigger(triggerId, triggerName, daylyTime, config);
            break;
        case ScheduleTrigger.SCHEDULE_TYPE_WEEKLY:
            String weeklyTime = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "time"));
            String weeks = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "week"));
            List<Integer> executionWeekList = new ArrayList<Integer>();

            // Example: a week value of 1, 3,,3,x gives [1, 3]; the blank token is skipped, the
            // second 3 is dropped while first-appearance order is kept, and x is logged as a
            // warning and ignored.
            StringTokenizer tz = new StringTokenizer(weeks, ",");
            while (tz.hasMoreTokens()) {
                String strWeek = tz.nextToken().trim();
                if (strWeek.equals("")) {
                    continue;
                }
                try {
                    int week = Integer.parseInt(strWeek);
                    if (!executionWeekList.contains(week)) {
                        executionWeekList.add(week);
                    }

                } catch (NumberFormatException ne) {
                    Res.boot().warn("Could not parse day of week.[" + strWeek + "]", ne);
                }
            }
            Integer[] executionWeekArray = executionWeekList.toArray(new Integer[] {});
            int[] executionWeeks;
            executionWeeks = new int[executionWeekArray.length];
            // Integer[] から int[] へは System.arraycopy で複写できないため要素ごとに変換する.
            for (int i = 0; i < executionWeekArray.length; i++) {
                executionWeeks[i] = executionWeekArray[i];
            }
            trigger = new WeeklyScheduleTrigger(triggerId, triggerName, executionWeeks, weeklyTime, config);
            break;
        case ScheduleTrigger.SCHEDULE_TYPE_MONTHLY:
            String monthlyTime = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "time"));
            int dayOfMonth = Integer.parseInt(TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "dayOfMonth")));
            int lastDayOperation = Integer.parseInt(TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "lastDayOperation")));
            trigger = new MonthlyScheduleTrigger(triggerId, triggerName, dayOfMonth, lastDayOperation, monthlyTime, config);
            break;
        case ScheduleTrigger.SCHEDULE_TYPE_YEARLY:
            String yearlyTime = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "time"));
            String date = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "date"));
            trigger = new YearlyScheduleTrigger(triggerId, triggerName, date, yearlyTime, config);
            break;

        case ScheduleTrigger.SCHEDULE_TYPE_INTERVAL:
            String interval = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "interval"));
            String fromTime = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "fromTime"));
            String toTime = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "toTime"));
            String waitMode = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "waitMode"));
            // Wait mode is on only when the text is exactly true in lower case; any other value,
            // including TRUE, turns it off.
            trigger = new IntervalScheduleTrigger(triggerId, triggerName, fromTime, toTime, interval, waitMode.equals("true"), config);
            break;

        default:
            // Type values other than the five SCHEDULE_TYPE_ constants, 0 to 4, end here.
            throw new IllegalArgumentException("Unknown schedule type.: " + scheduleType);
        }

        return trigger;
    }

    public String getDisplayName() {
        // The same fixed name is returned for every schedule type.
        return "ScheduleTrigger";
    }
}
