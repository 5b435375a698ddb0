/*
 * Appends one schedule trigger as a "trigger" element under a task node. It first writes the
 * fields shared by all schedule types: id, name, type, user, the password passed through
 * Crypto.encrypt, the argument and output maps, the period bounds and holiday settings. It then
 * adds the fields of the specific type chosen by the schedule type. ScheduleTriggerManager hands
 * an instance to TriggerManagerUtil.saveTask whenever it saves a task file.
 */
package com.zenlatix.ds.kernel.modules.cm.schedule;

import com.zenlatix.ds.common.fw.util.Crypto;
import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.kernel.share.trigger.SaveTriggerForNodeAction;
import com.zenlatix.ds.trigger.Trigger;
import com.zenlatix.ds.trigger.scheduler.IntervalScheduleTrigger;
import com.zenlatix.ds.trigger.scheduler.MonthlyScheduleTrigger;
import com.zenlatix.ds.trigger.scheduler.ScheduleTrigger;
import com.zenlatix.ds.trigger.scheduler.WeeklyScheduleTrigger;
import com.zenlatix.ds.trigger.scheduler.YearlyScheduleTrigger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Node;

/**
 * 파일시스템 방식에서 사용자별 Schedule Trigger 정보를 저장한다
 */
public class ScheduleTriggerSaveForFileSystemAction implements SaveTriggerForNodeAction {

	public void run(Node nodeTask, Trigger targetTrigger) throws Exception {
		// Any trigger that is not a ScheduleTrigger fails this cast with ClassCastException before
		// any element is appended.
		ScheduleTrigger trigger = (ScheduleTrigger) targetTrigger;

		Node nodeTrigger = XMLUtil.appendNewElement(nodeTask, "trigger");

		XMLUtil.appendNewElement(nodeTrigger, "triggerId", trigger.getTriggerId());
		XMLUtil.appendNewElement(nodeTrigger, "triggerName", trigger.getTriggerName());
		XMLUtil.appendNewElement(nodeTrigger, "type", Integer.toString(trigger.getScheduleType()));
		XMLUtil.appendNewElement(nodeTrigger, "user", trigger.getUser());
		// The password is stored only as the output of Crypto.encrypt, never as given.
		XMLUtil.appendNewElement(nodeTrigger, "password", Crypto.encrypt(trigger.getPassword()));

		// arguments
		Node nodeArguments = XMLUtil.appendNewElement(nodeTrigger, "arguments");

		// Keys are written with toString and null values as an empty string, in the map's own
		// iteration order; an empty map leaves an empty arguments element.
		Map args = trigger.getArgs();
		for (Iterator i = args.keySet().iterator(); i.hasNext();) {
			String key = i.next().toString();
			Object tmp = args.get(key);
			String value = "";
			if (tmp != null) {
				value = tmp.toString();
			}

			// Each map entry becomes one argument element holding its key and value.
			XMLUtil.appendNewElement(nodeArguments, "argument", "key", key, value);
		}

		// outputs
		Node nodeOutputs = XMLUtil.appendNewElement(nodeTrigger, "outputs");

		Map outputs = trigger.getOutput();
		for (Iterator i = outputs.keySet().iterator(); i.hasNext();) {
			String key = i.next().toString();
			Object tmp = outputs.get(key);
			String value = "";
			if (tmp != null) {
				value = tmp.toString();
			}
			XMLUtil.appendNewElement(nodeOutputs, "output", "key", key, value);
		}

		// start
		Date startDate = trigger.getStartAvaiablePeriodDate();

		// Only year, month and day are kept as eight digits; any time of day in the period bounds
		// is lost.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		// A missing bound is written as the literal text "null" rather than left out.
		String startValue = ((startDate != null) ? sdf.format(startDate) : "null");

		XMLUtil.appendNewElement(nodeTrigger, "startOfAvaiablePeriod", startValue);

		// end
		Date endDate = trigger.getEndAvaiablePeriodDate();
		String endValue = ((endDate != null) ? sdf.format(endDate) : "null");
		XMLUtil.appendNewElement(nodeTrigger, "endOfAvaiablePeriod", endValue);

		XMLUtil.appendNewElement(nodeTrigger, "holidayOperationType", Integer.toString(trigger.getHolidayOperation()));

		// holiday
		String holidayName = trigger.getHoliday().getHolidayName();
		// A holiday without a name is written as an empty string.
		XMLUtil.appendNewElement(nodeTrigger, "holidaySetting", ((holidayName == null) ? "" : holidayName));

		int triggerType = trigger.getScheduleType();

		// schedule types: 0 daily, 1 weekly, 2 monthly, 3 yearly, 4 interval
		switch (triggerType) {
		case ScheduleTrigger.SCHEDULE_TYPE_DAILY:
			this.dependDaily(trigger, nodeTrigger);
			break;
		case ScheduleTrigger.SCHEDULE_TYPE_WEEKLY:
			this.dependWeekly(trigger, nodeTrigger);
			break;
		case ScheduleTrigger.SCHEDULE_TYPE_MONTHLY:
			this.dependMonthly(trigger, nodeTrigger);
			break;
		case ScheduleTrigger.SCHEDULE_TYPE_YEARLY:
			this.dependYearly(trigger, nodeTrigger);
			break;
		case ScheduleTrigger.SCHEDULE_TYPE_INTERVAL:
			this.dependInterval(trigger, nodeTrigger);
			break;
		default:
			throw new IllegalArgumentException("invalid schedule type:" + triggerType);
		}
	}

	private void dependInterval(ScheduleTrigger trigger, Node nodeTrigger) {
		IntervalScheduleTrigger intervalTrigger = (IntervalScheduleTrigger) trigger;
		// Interval, from-time and to-time are written exactly as the trigger returns them.
		XMLUtil.appendNewElement(nodeTrigger, "interval", intervalTrigger.getIntervalTime());
		XMLUtil.appendNewElement(nodeTrigger, "fromTime", intervalTrigger.getFromTime());
		XMLUtil.appendNewElement(nodeTrigger, "toTime", intervalTrigger.getToTime());
		// The wait mode is stored as "true" or "false"; taskStart and taskEnded use it to choose
		// when the next date advances.
		XMLUtil.appendNewElement(nodeTrigger, "waitMode", Boolean.toString(intervalTrigger.isWaitMode()));
	}

	private void dependYearly(ScheduleTrigger trigger, Node nodeTrigger) {
		YearlyScheduleTrigger yearlyTrigger = (YearlyScheduleTrigger) trigger;
		XMLUtil.appendNewElement(nodeTrigger, "time", yearlyTrigger.getExecutionTime());
		XMLUtil.appendNewElement(nodeTrigger, "date", yearlyTrigger.getExecutionDate());
	}

	private void dependMonthly(ScheduleTrigger trigger, Node nodeTrigger) {
		MonthlyScheduleTrigger monthlyTrigger = (MonthlyScheduleTrigger) trigger;
		XMLUtil.appendNewElement(nodeTrigger, "time", monthlyTrigger.getExecutionTime());
		// The day of month and the last-day operation are written as decimal text.
		XMLUtil.appendNewElement(nodeTrigger, "dayOfMonth", String.valueOf(monthlyTrigger.getExecutionDay()));
		XMLUtil.appendNewElement(nodeTrigger, "lastDayOperation", String.valueOf(monthlyTrigger.getLastDayOperation()));
	}

	private void dependWeekly(ScheduleTrigger trigger, Node nodeTrigger) {
		WeeklyScheduleTrigger weeklyTrigger = (WeeklyScheduleTrigger) trigger;
		XMLUtil.appendNewElement(nodeTrigger, "time", weeklyTrigger.getExecutionTime());

		// The weekdays are joined with commas, so {1,3,5} becomes "1,3,5"; an empty array gives an
		// empty week element.
		int[] executionWeeks = weeklyTrigger.getExecutionWeeks();
		StringBuilder executionDayOfWeekBuilder = new StringBuilder();
		int i = 0;
		for (int executionDayOfWeek : executionWeeks) {
			if (i != 0) {
				executionDayOfWeekBuilder.append(",");
			}
			executionDayOfWeekBuilder.append(executionDayOfWeek);
			i++;
		}
		XMLUtil.appendNewElement(nodeTrigger, "week", executionDayOfWeekBuilder.toString());
	}

	private void dependDaily(ScheduleTrigger trigger, Node nodeTrigger) {
		// A daily schedule needs only the execution time, because the common fields are already
		// written.
		XMLUtil.appendNewElement(nodeTrigger, "time", trigger.getExecutionTime());
	}
}
