/*
 * Supplies English text for the schedule-trigger dialogs as a Java resource bundle that pairs each
 * string key with its display text. Each row of a static table holds one key and one text. The key
 * comes from the key field of a constant inherited from LocalKeys. ListResourceBundle reads the
 * table through getContents and answers getString or getObject lookups by key. The texts cover
 * labels, page titles and descriptions for the daily, weekly, monthly, yearly, interval, arguments
 * and holiday pages. They also include description patterns with numbered placeholders in the
 * java.text.MessageFormat style, and the error and confirmation dialog texts.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.schedule;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Implementing LocalKeys is what lets the table name constants such as TITLE_LABEL without
 * qualification. Each constant's key field supplies the lookup string, so a key renamed in
 * LocalKeys moves with it here. ListResourceBundle throws NullPointerException when it builds its
 * map if any key or value in the table is null. Every key field referenced below must therefore be
 * set before the first lookup.
 */
public class LocalStrings
    extends ListResourceBundle implements LocalKeys, Serializable {
  public final static String[][] values = {
      /** title */
      {
      TITLE_LABEL.key
      , "Scheduler"
      }
      , {
      CHOOSE_PAGE_TITLE.key
      , "Adding Schedule"
      }
      , {
      CHOOSE_PAGE_DESC.key
      , "Adding Schedule For Script Executing."
      }
      , {
      CHOOSE_BODY_DAILY_LABEL.key
      , "DailySchedule"
      }
      , {
      CHOOSE_BODY_WEEKLY_LABEL.key
      , "WeeklySchedule"
      }
      , {
      CHOOSE_BODY_MONTHLY_LABEL.key
      , "MonthlySchedule"
      }
      , {
      CHOOSE_BODY_YEARLY_LABEL.key
      , "YearlySchedule"
      }
      , {
      CHOOSE_BODY_INTERVAL_LABEL.key
      , "IntervalSchedule"
      }
      /** DailySchedule */
      , {
      DAILY_TITLE_LABEL.key
      , "DailySchedule"
      }
      , {
      DAILY_TITLE_DESCRIPTION.key
      , "Setting for start date, end date and start time."
      }
      , {
      DAILY_TRIGGER_NAME.key
      , "new DailyTrigger"
      }
      , {
      DAILY_MESSAGE_DESCRIPTION_LABEL.key
      , "Execute by {0} {1} a day in one time on {2}."
      }
      , {
      DAILY_MESSAGE_DESCRIPTION_START.key
      , "from {0}"
      }
      , {
      DAILY_MESSAGE_DESCRIPTION_END.key
      , "to {0}"
      }
      /** WeeklySchedule */
      , {
      WEEKLY_TITLE_LABEL.key
      , "WeeklySchedule"
      }
      , {
      WEEKLY_TITLE_DESCRIPTION.key
      , "Setting for start date, end date, week and start time."
      }
      , {
      WEEKLY_TRIGGER_NAME.key
      , "new WeeklyTrigger"
      }
      , {
      WEEKLY_WEEK_LABEL.key
      , "Choose a week:"
      }
      , {
      WEEKLY_WEEK_SUN_LABEL.key
      , "SUN"
      }
      , {
      WEEKLY_WEEK_MON_LABEL.key
      , "MON"
      }
      , {
      WEEKLY_WEEK_TUE_LABEL.key
      , "TUE"
      }
      , {
      WEEKLY_WEEK_WED_LABEL.key
      , "WED"
      }
      , {
      WEEKLY_WEEK_THU_LABEL.key
      , "THU"
      }
      , {
      WEEKLY_WEEK_FRI_LABEL.key
      , "FRI"
      }
      , {
      WEEKLY_WEEK_SAT_LABEL.key
      , "STA"
      }
      , {
      WEEKLY_MESSAGE_DESCRIPTION_LABEL.key
      , "{0} {1} every {3} in one time on {2}."
      }
      , {
      WEEKLY_MESSAGE_DESCRIPTION_START.key
      , "from {0}"
      }
      , {
      WEEKLY_MESSAGE_DESCRIPTION_END.key
      , "to {0}"
      }
      /** MonthlySchedule */
      , {
      MONTHLY_TITLE_LABEL.key
      , "MonthlySchedule"
      }
      , {
      MONTHLY_TITLE_DESCRIPTION.key
      , "Setting for start date, end date, date of month and start time."
      }
      , {
      MONTHLY_TRIGGER_NAME.key
      , "new MonthlyTrigger"
      }
      , {
      MONTHLY_DAY_LABEL.key
      , "Month of Date:"
      }
      , {
      MONTHLY_MONTHEND_LABEL.key
      , "not exist last day of month."
      }
      , {
      MONTHLY_MONTHEND_NONE_LABEL.key
      , "&None"
      }
      , {
      MONTHLY_MONTHEND_BEFORE_LABEL.key
      , "day of &before"
      }
      , {
      MONTHLY_MONTHEND_AFTER_LABEL.key
      , "day of &after"
      }
      , {
      MONTHLY_MESSAGE_DESCRIPTION_LABEL.key
      , "{0} {1} every {3} of month {2}.{4}"
      }
      , {
      MONTHLY_MESSAGE_DESCRIPTION_START.key
      , "from {0}"
      }
      , {
      MONTHLY_MESSAGE_DESCRIPTION_END.key
      , "to {0}"
      }
      , {
      MONTHLY_MESSAGE_DESCRIPTION_MONTHEND.key
      , System.getProperty("line.separator", "\n")
          + "In case of not exist last day of month, {0}"
      }
      , {
      MONTHLY_MESSAGE_DESCRIPTION_MONTHEND_NONE.key
      , "not execute."
      }
      , {
      MONTHLY_MESSAGE_DESCRIPTION_MONTHEND_BEFORE.key
      , "execute day of before."
      }
      , {
      MONTHLY_MESSAGE_DESCRIPTION_MONTHEND_AFTER.key
      , "execute day of after."
      }
      /** YearlySchedule */
      , {
      YEARLY_TITLE_LABEL.key
      , "YearlySchedule"
      }
      , {
      YEARLY_TITLE_DESCRIPTION.key
      , "Setting for start date, end date, date and start time."
      }
      , {
      YEARLY_TRIGGER_NAME.key
      , "new YearlyTrigger"
      }
      , {
      YEARLY_DATE_LABEL.key
      , "Exec %Date:"
      }
      , {
      YEARLY_MESSAGE_DESCRIPTION_LABEL.key
      , "{0} {1} every {3} of year {2}."
      }
      , {
      YEARLY_MESSAGE_DESCRIPTION_START.key
      , "from {0}"
      }
      , {
      YEARLY_MESSAGE_DESCRIPTION_END.key
      , "to {0}"
      }
      /** IntervalSchedule */
      , {
      INTERVAL_TITLE_LABEL.key
      , "IntervalSchedule"
      }
      , {
      INTERVAL_TITLE_DESCRIPTION.key
      , "Setting for interval time."
      }
      , {
      INTERVAL_TRIGGER_NAME.key
      , "new IntervalTrigger"
      }
      , {
      INTERVAL_TIMER_LABEL.key
      , "Ti&mer(HH'MM\"SS):"
      }
      , {
      INTERVAL_TIME_LABEL.key
      , "Execution Time"
      }
      , {
      INTERVAL_TIME_24_LABEL.key
      , "24hours"
      }
      , {
      INTERVAL_TIME_RESERVE_LABEL.key
      , "Execution time reserved"
      }
      , {
      INTERVAL_TIME_RESERVE_FROM.key
      , "From:"
      }
      , {
      INTERVAL_TIME_RESERVE_TO.key
      , "To:"
      }
      , {
      INTERVAL_LIMIT_LABEL.key
      , "Limit"
      }
      , {
      INTERVAL_LIMIT_NOWAIT_LABEL.key
      , "&nowait"
      }
      , {
      INTERVAL_LIMIT_WAIT_LABEL.key
      , "&wait"
      }
      , {
      INTERVAL_MESSAGE_DESCRIPTION_LABEL.key
      , "{0} {1} interval time {2} .{3}{4}"
      }
      , {
      INTERVAL_MESSAGE_DESCRIPTION_START.key
      , "from {0}"
      }
      , {
      INTERVAL_MESSAGE_DESCRIPTION_END.key
      , "to {0}"
      }
      , {
      INTERVAL_MESSAGE_DESCRIPTION_TIME.key
      , System.getProperty("line.separator", "\n")
          + "Execution time is from {0} to {1}."
      }
      , {
      INTERVAL_MESSAGE_DESCRIPTION_NOWAIT.key
      , System.getProperty("line.separator", "\n")
          + "In case of executing, no wait."
      }
      , {
      INTERVAL_MESSAGE_DESCRIPTION_WAIT.key
      , System.getProperty("line.separator", "\n")
          + "In case of execution, wait."
      }
      /** ArgumentsSchedule */
      , {
      ARGUMENTS_TITLE_LABEL.key
      , "Script Execution"
      }
      , {
      ARGUMENTS_TITLE_DESCRIPTION.key
      , "Edit Script Executions."
      }
      , {
      ARGUMENTS_USER_LABEL.key
      , "&USER"
      }
      , {
      ARGUMENTS_USER_ERROR_MESSAGE.key
      , "Sets the USER."
      }
      , {
      ARGUMENTS_PASSWORD_LABEL.key
      , "&PASSWORD"
      }
      , {
      ARGUMENTS_PASSWORD_ERROR_MESSAGE.key
      , "Sets the PASSWORD."
      }
      , {
      ARGUMENTS_ARG_TITLE_LABEL.key
      , "Arguments"
      }
      , {
      ARGUMENTS_ARG_NAME_LABEL.key
      , "name"
      }
      , {
      ARGUMENTS_ARG_TYPE_LABEL.key
      , "type"
      }
      , {
      ARGUMENTS_ARG_VALUE_LABEL.key
      , "value"
      }
      , {
      ARGUMENTS_MESSAGE_TITLE.key
      , "How to adding arguments"
      }
      , {
      ARGUMENTS_MESSAGE_MESSAGE.key
      , "In case of adding arguments, "
          + "You can add arguments at \"Script Property\" dialog."
      }
      /** HolidaySchedule */
      , {
      HOLIDAY_TITLE_LABEL.key
      , "HOLIDAY ACTION"
      }
      , {
      HOLIDAY_TITLE_DESCRIPTION.key
      , "Choose holiday operation type"
      }
      , {
      HOLIDAY_HOLIDAYTYPE_LABEL.key
      , "Holiday operation"
      }
      , {
      HOLIDAY_HOLIDAYTYPE_PERFORM.key
      , "enable"
      }
      , {
      HOLIDAY_HOLIDAYTYPE_NOTPERFORM.key
      , "disable"
      }
      , {
      HOLIDAY_HOLIDAYTYPE_AFTER.key
      , "after holiday"
      }
      , {
      HOLIDAY_HOLIDAYTYPE_BEFORE.key
      , "before holiday"
      }
      , {
      HOLIDAY_KIND_LABEL.key
      , "Choose holiday setting"
      }
      , {
      HOLIDAY_KIND_DEFAULT_LABEL.key
      , "Default"
      }
      , {
      HOLIDAY_KIND_CUSTOM_LABEL.key
      , "Custom"
      }
      , {
      HOLIDAY_LINK_LABEL.key
      , "Check Holiday type"
      }
      , {
      HOLIDAY_MESSAGE_TITLE_LABEL.key
      , "Is holiday setting?"
      }
      , {
      HOLIDAY_MESSAGE_BODY.key
      , ""
      }

      /** other */
      , {
      TIMESPINNER_LABEL.key
      , "START &TIME:"
      }
      , {
      STARTDATE_LABEL.key
      , "START DATE"
      }
      , {
      STARTDATE_ONNOW_LABEL.key
      , "NOW(I)"
      }
      , {
      STARTDATE_ONDATE_LABEL.key
      , "RESERVED"
      }
      , {
      ENDDATE_LABEL.key
      , "END DATE"
      }
      , {
      ENDDATE_ETERNAL_LABEL.key
      , "ETERNAL"
      }
      , {
      ENDDATE_ONDATE_LABEL.key
      , "RESERVED"
      }
      , {
      MESSAGE_TITLE_LABEL.key
      , "DESCRIPTION"
      }
      , {
      NEW_SCHEDULE_TRIGGER.key
      , "New Schedule Trigger"
      }
      , {
      DIALOG_TITLE_INITIALIZE_ERROR.key
      , "Initialize Error"
      }
      , {
      DIALOG_MSG_INITIALIZE_ERROR.key
      , "Failed in initializing the dialog."
      }
      , {
      DIALOG_TITLE_ENABLE_CONFIRM.key
      , "Enabling Trigger"
      }
      , {
      DIALOG_MSG_ENABLE_COMFIRM.key
      , "This will register the trigger and enable it. "
          + System.getProperty("line.separator", "\n")
          + "If you would like to register the trigger as disabled, select No."
      }
      , {
      DIALOG_TITLE_SETUP_ERROR.key
      , "Trigger Setup Error"
      }
      , {
      DIALOG_MSG_SETUP_ERROR.key
      , "Failed in setting up the trigger."
      }
  };

  /**
   * ListResourceBundle calls this when a bundle instance needs its lookup table, which happens at
   * its first key lookup. It does not call this for each lookup.
   */
  @Override
  public Object[][] getContents() {
    // Returns the static array itself rather than a copy, so every instance of this bundle reads
    // the same rows. The superclass copies the pairs into its own map once per instance, so edits
    // to the array made after that first load are not seen by an instance that has already loaded.
    return values;
  }
}
