package com.zenlatix.ds.studio.myapps.triggers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.kernel.TestServer;
import com.zenlatix.ds.studio.common.explorer.StudioFile;
import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.scheduler.HolidayImpl;
import com.zenlatix.ds.trigger.scheduler.IScheduleTriggerManager;
import com.zenlatix.ds.trigger.scheduler.ScheduleConfiguration;
import com.zenlatix.ds.trigger.scheduler.WeeklyScheduleTrigger;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * My Triggers lists the user's triggers of every kind through the server's trigger manager and
 * switches them on and off there.
 */
public class TriggerManagerProxyTest {

    @ClassRule
    public static final TestServer SERVER = new TestServer().h2Repository();

    @Test
    public void listsTheServersTriggersAndDisablesOne() throws Exception {
        DataSpiderShell shell = SERVER.login("root", "password");
        try {
            IScheduleTriggerManager schedule = (IScheduleTriggerManager) shell.getProxy(IScheduleTriggerManager.class);
            ScheduleConfiguration config = new ScheduleConfiguration();
            config.setHoliday(new HolidayImpl(null));
            config.setHolidayOperation(0);
            config.setArgs(new HashMap());
            config.setOutput(new HashMap());
            config.setUser("root");
            config.setPassword("password");
            Task task = new Task("proj", "svc",
                new WeeklyScheduleTrigger("weekly-p16", new int[] { Calendar.MONDAY }, "0930", config));
            task.setOwner("root");
            schedule.addTask(task);

            Map managers = new HashMap();
            managers.put(IScheduleTriggerManager.class, schedule);
            TriggerManagerProxy proxy = new TriggerManagerProxy(
                (ITriggerManager) shell.getProxy(ITriggerManager.class), managers);
            proxy.cd(MyTriggers.ROOT_DIR);

            MyTriggersFile listed = null;
            for (StudioFile f : proxy.getFiles("")) {
                if (f.getName().equals("weekly-p16")) listed = (MyTriggersFile) f;
            }
            assertTrue("trigger not listed", listed != null);
            assertTrue(proxy.exists("weekly-p16"));

            boolean wasEnabled = schedule.isEnabled(listed.getTask());
            proxy.setEnabled(listed.getTask(), !wasEnabled);
            assertEquals(!wasEnabled, schedule.isEnabled(schedule.getTask(listed.getTask().getTaskId())));

            proxy.rm(listed);
            assertFalse(proxy.exists("weekly-p16"));
        } finally {
            shell.logout();
        }
    }
}
