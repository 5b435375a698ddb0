/*
 * Stand-in for the DataSpider 1.5 client API (com.zenlatix.dataspider.*) that the studio's migration
 * wizard talks to. The old server cannot be had; this stand-in serves users, files, settings and
 * holidays from a local folder (system property "ds15.standin.dir", see DataSpiderShell).
 */
package com.zenlatix.dataspider.common.trigger.schedule;

import java.util.Date;

public class HolidaySetting {

    private final String user;
    private final String name;
    private final Date[] holidays;

    /** The default setting has an empty user and name. */
    public HolidaySetting(String user, String name, Date[] holidays) {
        this.user = user;
        this.name = name;
        this.holidays = holidays;
    }

    public String getUser() {
        return user;
    }

    public String getName() {
        return name;
    }

    public Date[] getAllHolidays() {
        return holidays;
    }
}
