/*
 * Launcher for the holiday settings window: the constructor sets its title, large and small icons
 * and long description from localized resources, and createInternalFrame builds the window when
 * asked. It fetches calendar, trigger and user manager proxies from the shell and passes them,
 * with the studio and launch managers, into a new HolidaySettings frame.
 */
package com.zenlatix.ds.studio.cp.calendar;

import com.zenlatix.ds.common.kernel.modules.CalendarManager;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.SingleWindowLauncher;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.trigger.ITriggerManager;

public class HolidaySettingsLauncher extends SingleWindowLauncher {

    public HolidaySettingsLauncher(StudioManager studioManager,
            LaunchManager launchManager, StudioContext context) {
        super(ResourceManager.getString(Res.TITLE_HOLIDAY_SETTINGS),
                studioManager, launchManager, context);
        setIcon(ResourceManager.getHolidaySettingsIcon());
        setSmallIcon(ResourceManager.getHolidaySettingsSmallIcon());
        setLongDescription(ResourceManager.getString(Res.DESC_HOLIDAY_SETTINGS));
    }

    @Override
    public DataSpiderInternalFrame createInternalFrame() throws Exception {
        StudioContext context = getStudioContext();
        // Each manager is fetched through the shell's proxy lookup and then cast, so a proxy that
        // does not implement the requested interface fails with ClassCastException. That
        // exception, like any other from the lookups, leaves through the throws clause and no
        // frame is returned.
        CalendarManager calendarManager = (CalendarManager) context.getShell()
                .getProxy(CalendarManager.class);
        ITriggerManager triggerManager = (ITriggerManager) context.getShell()
                .getProxy(ITriggerManager.class);
        UserManager userManager = (UserManager) context.getShell().getProxy(
                UserManager.class);
        return new HolidaySettings(getStudioManager(), getLaunchManager(),
                calendarManager, triggerManager, userManager);
    }

}
