/*
 * Tests My Triggers against a test server. A helper adds a weekly schedule trigger owned by root
 * through the server's schedule trigger manager. The first test wraps the trigger manager in a
 * TriggerManagerProxy and checks listing, flipping the enabled state and removal. The proxy gets a
 * map from the schedule manager interface to that manager. The second test builds the MyTriggers
 * frame and counts hyperlink buttons bound to the create and delete actions as the selection
 * changes. Both tests log in separately and log out in finally.
 */
package com.zenlatix.ds.studio.myapps.triggers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.gui.comp.hyperlink.HyperLinkButton;
import com.zenlatix.ds.kernel.TestServer;
import com.zenlatix.ds.studio.StudioTestSupport;
import com.zenlatix.ds.studio.common.explorer.StudioFile;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.database.DatabaseTriggerVariableInsertActions;
import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.scheduler.HolidayImpl;
import com.zenlatix.ds.trigger.scheduler.IScheduleTriggerManager;
import com.zenlatix.ds.trigger.scheduler.ScheduleConfiguration;
import com.zenlatix.ds.trigger.scheduler.WeeklyScheduleTrigger;

import java.awt.Component;
import java.awt.Container;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;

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
            IScheduleTriggerManager schedule = addTrigger(shell, "weekly-p16");

            // Only the schedule trigger manager is registered, keyed by its interface; the trigger
            // added above is a schedule trigger.
            Map managers = new HashMap();
            managers.put(IScheduleTriggerManager.class, schedule);
            TriggerManagerProxy proxy = new TriggerManagerProxy(
                (ITriggerManager) shell.getProxy(ITriggerManager.class), managers);
            // Listing is relative to the proxy's current directory, so getFiles("") reads the My
            // Triggers root.
            proxy.cd(MyTriggers.ROOT_DIR);

            MyTriggersFile listed = null;
            for (StudioFile f : proxy.getFiles("")) {
                if (f.getName().equals("weekly-p16")) listed = (MyTriggersFile) f;
            }
            assertTrue("trigger not listed", listed != null);
            assertTrue(proxy.exists("weekly-p16"));

            // Flipping the current state instead of setting a fixed value works whether a new
            // trigger starts enabled or not.
            boolean wasEnabled = schedule.isEnabled(listed.getTask());
            proxy.setEnabled(listed.getTask(), !wasEnabled);
            // The task is fetched again from the server by its id rather than reusing the listed
            // object, so the assertion sees the server's state.
            assertEquals(!wasEnabled, schedule.isEnabled(schedule.getTask(listed.getTask().getTaskId())));

            // Removal also cleans up; it runs only if the earlier assertions pass.
            proxy.rm(listed);
            assertFalse(proxy.exists("weekly-p16"));
        } finally {
            shell.logout();
        }
    }

    /** The task pane shows the general tasks with nothing selected, only the trigger's tasks once one is. */
    @Test
    public void taskPaneShowsOnlyTheTasksOfTheSelection() throws Exception {
        System.setProperty("java.awt.headless", "true");
        StudioTestSupport.installJideExtension();
        DataSpiderShell shell = SERVER.login("root", "password");
        try {
            // A name separate from the first test's trigger; this one is never removed.
            addTrigger(shell, "weekly-pane");
            MyTriggers frame = new MyTriggers(StudioTestSupport.studioManager(StudioTestSupport.studioContext(shell)));
            Action create = frame.getManagerActionMap().get(MyTriggers.CREATE_NEW_SCHEDULE_TRIGGER_ACTION);
            Action delete = frame.getManagerActionMap().get("delete");

            // The frame lists at least the trigger just added, so index 0 exists.
            frame.setSelectedFile(frame.getFiles(frame.getCurrentDirectory().getAbsolutePath())[0]);
            // With a trigger selected, the create and delete buttons each appear exactly once.
            assertEquals(1, count(frame, create));
            assertEquals(1, count(frame, delete));
            frame.setSelectedFiles(new StudioFile[0]);
            assertEquals(1, count(frame, create));
            // With an empty selection the delete button is gone but create remains.
            assertEquals(0, count(frame, delete));
            // the DB trigger wizard's texts come from its package bundle, not its raw keys
            assertEquals("Exit Status", DatabaseTriggerVariableInsertActions.createExitStatusInsertAction().getValue(Action.NAME));
        } finally {
            shell.logout();
        }
    }

    /**
     * Builds a Task for project proj and service svc, with a weekly trigger for Mondays at "0930"
     * owned by root, and adds it on the server. It returns the schedule manager so callers can
     * query the task later.
     */
    private static IScheduleTriggerManager addTrigger(DataSpiderShell shell, String name) throws Exception {
        IScheduleTriggerManager schedule = (IScheduleTriggerManager) shell.getProxy(IScheduleTriggerManager.class);
        ScheduleConfiguration config = new ScheduleConfiguration();
        config.setHoliday(new HolidayImpl(null));
        config.setHolidayOperation(0);
        config.setArgs(new HashMap());
        config.setOutput(new HashMap());
        config.setUser("root");
        config.setPassword("password");
        Task task = new Task("proj", "svc",
            new WeeklyScheduleTrigger(name, new int[] { Calendar.MONDAY }, "0930", config));
        task.setOwner("root");
        schedule.addTask(task);
        return schedule;
    }

    /**
     * Counts matching buttons over the whole component tree. Actions are compared by identity, so
     * a button holding a different Action instance is not counted even if it is equal.
     */
    private static int count(Container c, Action action) {
        int n = 0;
        for (Component child : c.getComponents()) {
            if (child instanceof HyperLinkButton && ((HyperLinkButton) child).getAction() == action) n++;
            if (child instanceof Container) n += count((Container) child, action);
        }
        return n;
    }
}
