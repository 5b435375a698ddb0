/*
 * Builds a schedule trigger from one trigger node of a file system definition. It first reads the
 * fields shared by all types: id, name, availability period, holiday handling, user, decrypted
 * password, arguments and outputs. These go into a ScheduleConfiguration. The type number then
 * selects which type-specific nodes are read and which trigger class is constructed. The helper
 * methods strip separators from time, date and interval text before it is passed to the
 * constructors.
 */
package com.zenlatix.ds.kernel.modules.cm.schedule;

import com.zenlatix.ds.common.fw.util.Crypto;
import com.zenlatix.ds.kernel.share.trigger.LoadTriggerForFileSystem;
import com.zenlatix.ds.trigger.Trigger;
import com.zenlatix.ds.trigger.TriggerUtil;
import com.zenlatix.ds.trigger.scheduler.DailyScheduleTrigger;
import com.zenlatix.ds.trigger.scheduler.Holiday;
import com.zenlatix.ds.trigger.scheduler.HolidayImpl;
import com.zenlatix.ds.trigger.scheduler.IntervalScheduleTrigger;
import com.zenlatix.ds.trigger.scheduler.MonthlyScheduleTrigger;
import com.zenlatix.ds.trigger.scheduler.ScheduleConfiguration;
import com.zenlatix.ds.trigger.scheduler.ScheduleTrigger;
import com.zenlatix.ds.trigger.scheduler.ScheduleTriggerUtil;
import com.zenlatix.ds.trigger.scheduler.WeeklyScheduleTrigger;
import com.zenlatix.ds.trigger.scheduler.YearlyScheduleTrigger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ScheduleTriggerLoadForFileSystemAction implements LoadTriggerForFileSystem {

    /**
     * Integer fields throw NumberFormatException on non-numeric text, a bad period throws
     * ParseException, and an unknown type number throws IllegalArgumentException.
     */
    public Trigger run(Node triggerNode)
            throws Exception {
        String triggerId = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "triggerId"));
        String triggerName = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "triggerName"));
        int scheduleType = Integer.parseInt(TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "type")));
        String startOfAvaiablePeriod = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "startOfAvaiablePeriod"));
        String endOfAvaiablePeriod = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "endOfAvaiablePeriod"));
        String holidayOperationType = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "holidayOperationType"));
        String holidaySetting = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "holidaySetting"));
        // An empty holiday setting is passed to HolidayImpl as null.
        if(holidaySetting.equals("")) {
            holidaySetting = null;
        }
        String user = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "user"));
        // The stored password is decrypted here, so the configuration receives the decrypted
        // value.
        String password = Crypto.decrypt(TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "password")));

        Map args = new HashMap();
        Node arguments = TriggerUtil.searchNode(triggerNode, "arguments");
        if(arguments != null) {
            // getElementsByTagName matches argument elements at any depth below the arguments
            // node. A repeated key keeps its last value, and the HashMap does not keep document
            // order.
            NodeList argList = ((Element) arguments).getElementsByTagName("argument");
            for(int i = 0; i < argList.getLength(); i++) {
                Element arg = (Element) argList.item(i);
                String key = arg.getAttribute("key");
                String value = TriggerUtil.getNodeValue(arg);
                args.put(key, value);
            }
        }

        // LinkedHashMap keeps outputs in document order. A repeated key keeps its first position
        // but takes the last value.
        Map output = new LinkedHashMap();
        Node outputNode = TriggerUtil.searchNode(triggerNode, "outputs");
        if(outputNode!=null){
        	NodeList outputList = ((Element) outputNode).getElementsByTagName("output");
        	for(int i=0, length=outputList.getLength(); i<length; i++) {
        		Element outputElement = (Element) outputList.item(i);
        		String key = outputElement.getAttribute("key");
        		String value = TriggerUtil.getNodeValue(outputElement);
        		output.put(key, value);
        	}
        }        

        SimpleDateFormat sdf = null;
        Date startDate = null;
        // A value containing a slash is parsed with the shared schedule date format, and any other
        // value with the compact yyyyMMdd pattern. A null value leaves the date null. The end date
        // is handled the same way.
        if (startOfAvaiablePeriod != null) {
            if (startOfAvaiablePeriod.contains("/")) {
                sdf = new SimpleDateFormat(ScheduleTriggerUtil.getDateFormat());
            } else {
                sdf = new SimpleDateFormat("yyyyMMdd");
            }
            startDate = sdf.parse(startOfAvaiablePeriod);
        }
        Date endDate = null;
        if (endOfAvaiablePeriod != null) {
            if (endOfAvaiablePeriod.contains("/")) {
                sdf = new SimpleDateFormat(ScheduleTriggerUtil.getDateFormat());
            } else {
                sdf = new SimpleDateFormat("yyyyMMdd");
            }
            endDate = sdf.parse(endOfAvaiablePeriod);
        }

        // The holiday operation must be numeric text, or parsing throws before any trigger is
        // built.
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
        // Each branch reads only the nodes its trigger type needs, with the first separator
        // removed from time and date text.
        switch(scheduleType) {
        case ScheduleTrigger.SCHEDULE_TYPE_DAILY: // daily
            // formatTime turns 09:30 into 0930.
            String daylyTime = formatTime(TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "time")));
            trigger = new DailyScheduleTrigger(triggerId, triggerName, daylyTime, config);
            break;

        case ScheduleTrigger.SCHEDULE_TYPE_WEEKLY: // weekly
            String weeklyTime = formatTime(TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "time")));
            String weeks = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "week"));
            List<Integer> executionWeekList = new ArrayList<Integer>();
            // Tokens are trimmed, and empty, duplicate or non-numeric ones are dropped, with a
            // warning for non-numeric ones. For example, "1, 3,,3,x" yields [1, 3] and a warning
            // about x.
            StringTokenizer tz = new StringTokenizer(weeks, ",");
            while (tz.hasMoreTokens()) {
                String strWeek;
                int checkWeek;

                strWeek = tz.nextToken().trim();
                if (strWeek.equals("")) {
                    continue;
                }
                try {
                    checkWeek = Integer.parseInt(strWeek);
                    if (!executionWeekList.contains(checkWeek))
                        executionWeekList.add(checkWeek);
                } catch (NumberFormatException ne) {
                    Res.boot().warn("Could not parse day of week." + "[" + strWeek + "]", ne);
                }
            }

            // The list is copied to a primitive array in first-seen order.
            int i =0;
            int[] executionWeeks = new int[executionWeekList.size()];
            for (int dayOfWeek : executionWeekList) {
                executionWeeks[i] = dayOfWeek;
                i++;
            }

            trigger = new WeeklyScheduleTrigger(triggerId,
                triggerName,
                executionWeeks,
                weeklyTime,
                config);
            break;

        case ScheduleTrigger.SCHEDULE_TYPE_MONTHLY: // monthly
            String monthlyTime = formatTime(TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "time")));
            // Day of month and last day operation are read as plain integers and passed through
            // unchanged.
            int dayOfMonth = Integer.parseInt(TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "dayOfMonth")));
            int lastDayOperation =
                Integer.parseInt(TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "lastDayOperation")));
            trigger = new MonthlyScheduleTrigger(triggerId, triggerName, dayOfMonth, lastDayOperation, monthlyTime, config);
            break;

        case ScheduleTrigger.SCHEDULE_TYPE_YEARLY: // yearly
            String yearlyTime = formatTime(TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "time")));
            // formatDate removes only the first slash, so a two-digit month and day written with a
            // slash become four digits.
            String date = formatDate(TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "date")));
            trigger = new YearlyScheduleTrigger(triggerId, triggerName, date, yearlyTime, config);
            break;

        case ScheduleTrigger.SCHEDULE_TYPE_INTERVAL: // interval
            String interval = formatInterval(TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "interval")));
            String fromTime = formatTime(TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "fromTime")));
            String toTime = formatTime(TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "toTime")));
            // Wait mode is on only for the exact text true; TRUE, false or empty all give false.
            String waitMode = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "waitMode"));
            trigger = new IntervalScheduleTrigger(triggerId,
                triggerName,
                fromTime,
                toTime,
                interval,
                waitMode.equals("true"),
                config);
            break;

        default:
            // A type number outside the five handled cases stops loading with an exception.
            throw new IllegalArgumentException("Unknown schedule type.: " + scheduleType);
        }

        return trigger;
    }

    /**
     * Text without a slash is returned unchanged; otherwise only the first slash is removed, so
     * 1/2/3 becomes 12/3.
     */
    private String formatDate(String date) {
        if(!date.contains("/")) {
            return date;
        }
        int index = date.indexOf("/");
        StringBuilder builder = new StringBuilder();
        builder.append(date.substring(0, index));
        builder.append(date.substring(index + 1));
        return builder.toString();
    }

    /**
     * Only the first colon is removed: 12:30 becomes 1230, and 12:30:45 becomes 1230:45.
     */
    private String formatTime(String time) {
        if(!time.contains(":")) {
            return time;
        }
        int index = time.indexOf(":");
        StringBuilder builder = new StringBuilder();
        builder.append(time.substring(0, index));
        builder.append(time.substring(index + 1));
        return builder.toString();
    }

    /**
     * The text before the first single quote, the text between it and the first double quote, and
     * the rest are joined without the quotes, so 1'30" becomes 130.
     */
    private String formatInterval(String interval) {
        if(!interval.contains("'")) {
            return interval;
        }
        int indexSingleQuote = interval.indexOf("'");
        int indexDoubleQuote = interval.indexOf("\"");
        StringBuilder builder = new StringBuilder();
        builder.append(interval.substring(0, indexSingleQuote));
        builder.append(interval.substring(indexSingleQuote + 1, indexDoubleQuote));
        builder.append(interval.substring(indexDoubleQuote + 1));
        return builder.toString();
    }
}
