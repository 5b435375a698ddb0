/*
 * Copies holiday settings from the old server into calendars on the new one, first the default
 * setting and then each user setting. doExecute brackets both phases with start and end logs and
 * fires one progress event. Each phase builds a CustomCalendar from a setting's holidays. If a
 * calendar with that name already exists, it is removed before the new one is added, so running
 * again replaces earlier results. Failures are logged and counted rather than thrown, and the
 * counters choose info or warn for the closing summary.
 */
package com.zenlatix.ds.studio.migration;

import com.zenlatix.dataspider.common.trigger.schedule.HolidaySetting;
import com.zenlatix.ds.common.calendar.CustomCalendar;
import com.zenlatix.ds.common.calendar.CustomCalendarInfo;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.CalendarManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;

class HolidaySettingMigrationCommand
        extends AbstractMigrationCommand {

    private final DS15Shell ds15Shell;
    private final DataSpiderShell ds20Shell;
    private final MigrationLogger logger;

    /**
     * Every warn and error overload increments one of these; endLog reads them for the summary.
     */
    private int errorCount = 0;
    private int warningCount = 0;

    HolidaySettingMigrationCommand(DS15Shell ds15Shell,
            DataSpiderShell ds20Shell,
            MigrationLogger logger) {

        Assert.notNull(ds15Shell, "DS15Shell");
        Assert.notNull(ds20Shell, "DataSpiderShell");
        Assert.notNull(logger, "MigrationLogger");

        this.ds15Shell = ds15Shell;
        this.ds20Shell = ds20Shell;
        this.logger = logger;
    }

    @Override
    protected void doExecute() throws Exception {
        startLog();

        fireMigrationCommandPerformed(this,
                1,
                ResourceManager.getString(Res.MSG_HOLIDAY_SETTING));

        // The phases are independent: when the default setting cannot be read, only the first
        // phase returns early, and the user phase still runs.
        executeDefaultHolidaySettingMigration();
        executeUserHolidaySettingsMigration();

        endLog();
    }

    private void executeDefaultHolidaySettingMigration() {
        HolidaySetting defaultHolidaySetting = null;
        try {
            info(ResourceManager.getString(Res.LOG_RES_DEFAULT_HOLIDAY_SETTING),
                    ResourceManager.getString(Res.LOG_MSG_GET_HOLIDAY_SETTING_START));
            defaultHolidaySetting = ds15Shell.getDefaultHolidaySetting();
            info(ResourceManager.getString(Res.LOG_RES_DEFAULT_HOLIDAY_SETTING),
                    ResourceManager.getString(Res.LOG_MSG_GET_HOLIDAY_SETTING_END));
        } catch (Exception e) {
            error(ResourceManager.getString(Res.LOG_RES_DEFAULT_HOLIDAY_SETTING),
                    ResourceManager.getString(Res.LOG_MSG_GET_HOLIDAY_SETTING_FAILED), e);
            // Returning here keeps the null defaultHolidaySetting from being used, so nothing is
            // written for the default setting.
            return;
        }

        String name = HolidaySettingUtil.getDefaultHolidaySettingCalendarName();

        CustomCalendar customCalendar = new CustomCalendar(name);
        customCalendar.setHolidays(defaultHolidaySetting.getAllHolidays());
        try {
            info(ResourceManager.getString(Res.LOG_RES_DEFAULT_HOLIDAY_SETTING),
                    ResourceManager.getString(Res.LOG_MSG_ADD_HOLIDAY_SETTING_START));
            // Removing first lets a rerun overwrite a calendar from an earlier migration. A
            // failure in either call, or in fetching the proxy, is logged as one error.
            if (exists(name)) {
                getCalendarManager().removeCustomCalendar(name);
            }
            getCalendarManager().addCustomCalendar(customCalendar);
            info(ResourceManager.getString(Res.LOG_RES_DEFAULT_HOLIDAY_SETTING),
                    ResourceManager.getString(Res.LOG_MSG_ADD_HOLIDAY_SETTING_END));
        } catch (Exception e) {
            error(ResourceManager.getString(Res.LOG_RES_DEFAULT_HOLIDAY_SETTING),
                    ResourceManager.getString(Res.LOG_MSG_ADD_HOLIDAY_SETTING_FAILED), e);
        }
    }

    private void executeUserHolidaySettingsMigration() {
        HolidaySetting[] holidaySettings = null;
        try {
            info(ResourceManager.getString(Res.LOG_RES_USER_HOLIDAY_SETTING),
                    ResourceManager.getString(Res.LOG_MSG_GET_HOLIDAY_SETTING_START));
            holidaySettings = ds15Shell.getAllHolidaySettings();
            info(ResourceManager.getString(Res.LOG_RES_USER_HOLIDAY_SETTING),
                    ResourceManager.getString(Res.LOG_MSG_GET_HOLIDAY_SETTING_END));
        } catch (Exception e) {
            error(ResourceManager.getString(Res.LOG_RES_USER_HOLIDAY_SETTING),
                    ResourceManager.getString(Res.LOG_MSG_GET_HOLIDAY_SETTING_FAILED), e);
            return;
        }

        // Each setting has its own try, so one failed calendar does not stop the rest.
        for (HolidaySetting holidaySetting : holidaySettings) {
            String name = holidaySetting.getName();
            // toCalendarName runs outside the try. A default setting (blank user and name) in this
            // list makes it throw IllegalArgumentException, which leaves doExecute before endLog.
            String calendarName = HolidaySettingUtil.toCalendarName(holidaySetting);

            CustomCalendar customCalendar = new CustomCalendar(calendarName);
            customCalendar.setHolidays(holidaySetting.getAllHolidays());
            try {
                info(name, ResourceManager.getString(Res.LOG_MSG_ADD_HOLIDAY_SETTING_START));
                if (exists(calendarName)) {
                    getCalendarManager().removeCustomCalendar(calendarName);
                }
                getCalendarManager().addCustomCalendar(customCalendar);
                info(name, ResourceManager.getString(Res.LOG_MSG_ADD_HOLIDAY_SETTING_END));
            } catch (Exception e) {
                error(name, ResourceManager.getString(Res.LOG_MSG_ADD_HOLIDAY_SETTING_FAILED), e);
            }
        }
    }

    /**
     * Both are loaded on first use and then reused for the rest of this command.
     */
    private CalendarManager calendarManager = null;
    private CustomCalendarInfo[] ds20Calendars;

    private CalendarManager getCalendarManager() throws Exception {
        if (calendarManager == null) {
            calendarManager = (CalendarManager)ds20Shell.getProxy(CalendarManager.class);
        }

        return calendarManager;
    }

    /**
     * The calendar list is fetched once, on the first call, so calendars this command removes or
     * adds afterwards are not reflected. A name matches only when equals is true.
     */
    private boolean exists(String calendarName) throws Exception {
        if (ds20Calendars == null) {
            ds20Calendars = getCalendarManager().getCustomCalendarInfos();
        }
        for (CustomCalendarInfo calendar : ds20Calendars) {
            if (calendarName.equals(calendar.getName())) {
                return true;
            }
        }
        return false;
    }

    private void info(String resourcePath, String msg) {
        logger.info("HOLIDAY_SETTING",
                resourcePath,
                msg);
    }

    private void warn(String resourcePath, String msg) {
        logger.warn("HOLIDAY_SETTING",
                resourcePath,
                msg);
        warningCount++;
    }

    private void warn(String resourcePath, String msg, Throwable t) {
        logger.warn("HOLIDAY_SETTING",
                resourcePath,
                msg,
                t);
        warningCount++;
    }

    private void error(String resourcePath, String msg) {
        logger.error("HOLIDAY_SETTING",
                resourcePath,
                msg);
        errorCount++;
    }

    private void error(String resourcePath, String msg, Throwable t) {
        logger.error("HOLIDAY_SETTING",
                resourcePath,
                msg,
                t);
        errorCount++;
    }

    private void startLog() {
        info(ResourceManager.getString(Res.LOG_RES_HOLIDAY_SETTING_START),
                ResourceManager.getString(Res.LOG_MSG_HOLIDAY_SETTING_START));
    }

    /**
     * The counts are formatted before warn runs, so the increment made by this summary's own warn
     * is not in the numbers it reports.
     */
    private void endLog() {
        if (warningCount == 0 && errorCount == 0) {
            info(ResourceManager.getString(Res.LOG_RES_HOLIDAY_SETTING_END),
                    ResourceManager.getString(Res.LOG_MSG_HOLIDAY_SETTING_END,
                            String.valueOf(errorCount),
                            String.valueOf(warningCount)));
        } else {
            warn(ResourceManager.getString(Res.LOG_RES_HOLIDAY_SETTING_END),
                    ResourceManager.getString(Res.LOG_MSG_HOLIDAY_SETTING_END,
                            String.valueOf(errorCount),
                            String.valueOf(warningCount)));
        }
    }

}
