/*
 * Keys for the package's localized text: five date and time format patterns and five schedule
 * description messages. LocalStrings supplies their values, and the daily and interval messages
 * are filled by MessageFormat in those triggers' getDescription methods.
 */
package com.zenlatix.ds.trigger.scheduler;

import com.zenlatix.ds.common.fw.log.ResourceKey;

interface LocalKeys {
    public static final ResourceKey FORMAT_DATE = new ResourceKey("format.date");
    public static final ResourceKey FORMAT_TIME = new ResourceKey("format.time");
    public static final ResourceKey FORMAT_DAY = new ResourceKey("format.day");
    public static final ResourceKey FORMAT_TIMER = new ResourceKey("format.timer");
    public static final ResourceKey FORMAT_MONTHDAY = new ResourceKey("format.monthday");

    public static final ResourceKey DAILY_DESC_MESSAGE = new ResourceKey("daily.desc.message");
    public static final ResourceKey WEEKLY_DESC_MESSAGE = new ResourceKey("weekly.desc.message");
    public static final ResourceKey MONTHLY_DESC_MESSAGE = new ResourceKey("monthly.desc.message");
    public static final ResourceKey YEARLY_DESC_MESSAGE = new ResourceKey("yearly.desc.message");
    public static final ResourceKey INTERVAL_DESC_MESSAGE = new ResourceKey("interval.desc.message");
}
