/*
 * Tests the schedule trigger manager against a test kernel: saving a task writes one file under
 * /etc/schedule_trigger named owner@trigger, reloading that directory rebuilds the task, a trigger
 * name is unique per owner, renaming moves the file, a due task runs its service and is
 * rescheduled, and a running task cannot be removed.
 */
package com.zenlatix.ds.kernel.modules.cm.schedule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.io.FileExistsException;
import com.zenlatix.ds.common.kernel.modules.CalendarManager;
import com.zenlatix.ds.common.script.ScriptRunnerParam;
import com.zenlatix.ds.kernel.share.trigger.TriggerManagerUtil;
import com.zenlatix.ds.kernel.share.trigger.TriggerTestKernel;
import com.zenlatix.ds.kernel.share.trigger.UserTaskManager;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.TaskRunningException;
import com.zenlatix.ds.trigger.scheduler.DailyScheduleTrigger;
import com.zenlatix.ds.trigger.scheduler.HolidayImpl;
import com.zenlatix.ds.trigger.scheduler.ScheduleConfiguration;
import com.zenlatix.ds.trigger.scheduler.ScheduleTriggerUtil;
import com.zenlatix.ds.trigger.scheduler.WeeklyScheduleTrigger;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ScheduleTriggerManagerTest {

    /**
     * Each saved task is one file here, named owner@triggername.
     */
    private static final String DIR = "/etc/schedule_trigger";

    private final DSUser alice = TriggerTestKernel.user("alice", false);
    private TriggerTestKernel kernel;
    private ScheduleTriggerManager manager;

    @Before
    public void setUp() throws Exception {
        kernel = new TriggerTestKernel(alice);
        manager = new ScheduleTriggerManager();
        manager.setModuleContext(kernel.context());
        manager.init();
        // The calendar manager is held statically by ScheduleTriggerUtil, so it is set from this
        // kernel before each test and cleared in tearDown.
        ScheduleTriggerUtil.setCalendarManager((CalendarManager) kernel.getModule(CalendarManager.class));
    }

    @After
    public void tearDown() throws Exception {
        // the registry is shared by all instances
        for (Task task : manager.getAllTasksAsRoot()) {
            // Every task is removed as root, so tasks of any owner go before the next test builds
            // a new manager.
            kernel.setUser(TriggerTestKernel.ROOT);
            manager.removeTask(task);
        }
        ScheduleTriggerUtil.setCalendarManager(null);
    }

    /**
     * Each call returns a fresh configuration with new args and output maps, so tasks never share
     * them.
     */
    private ScheduleConfiguration config() {
        ScheduleConfiguration config = new ScheduleConfiguration();
        config.setHoliday(new HolidayImpl(null));
        config.setHolidayOperation(0);
        config.setArgs(new HashMap(java.util.Collections.singletonMap("in", "v1")));
        Map out = new LinkedHashMap();
        out.put("result", "${trigger.exitStatus}");
        config.setOutput(out);
        config.setUser("alice");
        config.setPassword("secret");
        return config;
    }

    private Task weeklyTask(String name) {
        // Weekly on Monday and Friday at "0930"; owner alice makes the file name alice@ plus the
        // trigger name.
        Task task = new Task("proj", "svc", new WeeklyScheduleTrigger(name, new int[] { Calendar.MONDAY, Calendar.FRIDAY }, "0930", config()));
        task.setOwner("alice");
        return task;
    }

    @Test
    public void savedTaskIsLoadedBackFromItsFile() throws Exception {
        Task task = weeklyTask("weekly1");
        // A disabled task is expected to be saved with status 2.
        task.setEnabled(false);
        task.setLogLevel("FINEST");
        manager.addTask(task);

        String file = DIR + "/alice@weekly1";
        assertTrue(kernel.text(file).contains("<status>2</status>"));
        // The saved text must not hold the password in plain form, yet the reload below gives back
        // "secret".
        assertFalse("password is stored encrypted", kernel.text(file).contains("secret"));

        UserTaskManager loaded = new UserTaskManager();
        // Reads every file in DIR with the file-system load action into a fresh UserTaskManager,
        // separate from the manager that saved it.
        TriggerManagerUtil.loadTasksFromDirectory(kernel.context(), new ScheduleTriggerLoadForFileSystemAction(), DIR, loaded);
        Task back = loaded.getTask(alice, task.getTaskId());
        assertNotNull(back);
        assertEquals("proj", back.getServiceName());
        assertEquals("svc", back.getScriptName());
        assertEquals("alice", back.getOwner());
        assertEquals("FINEST", back.getLogLevel());
        assertFalse(back.isEnabled());
        WeeklyScheduleTrigger trigger = (WeeklyScheduleTrigger) back.getTrigger();
        assertEquals(task.getTrigger().getTriggerId(), trigger.getTriggerId());
        assertArrayEquals(new int[] { Calendar.MONDAY, Calendar.FRIDAY }, trigger.getExecutionWeeks());
        assertEquals("0930", trigger.getExecutionTime());
        assertEquals("secret", trigger.getPassword());
        assertEquals("v1", trigger.getArgs().get("in"));
        assertEquals("${trigger.exitStatus}", trigger.getOutput().get("result"));

        // other users do not see alice's task, root does
        assertNull(loaded.getTask(TriggerTestKernel.user("bob", false), task.getTaskId()));
        // Bob gets null for alice's task id, while root sees the single task.
        assertEquals(1, loaded.getAllTasks(TriggerTestKernel.ROOT).length);
    }

    @Test
    public void sameNameOfOneOwnerIsRefusedAndRenameMovesTheFile() throws Exception {
        Task task = weeklyTask("weekly1");
        manager.addTask(task);
        try {
            // Same owner and same trigger name means the same file name, so the second add fails
            // with FileExistsException and leaves one task.
            manager.addTask(weeklyTask("weekly1"));
            fail();
        } catch (FileExistsException expected) {
        }
        assertEquals(1, manager.getAllTasks().length);

        // The same task id with trigger name weekly2 is an update: the old file is removed and a
        // new one is written as alice@weekly2.
        Task renamed = new Task(task.getTaskId(), "proj", "default", "svc", Task.STATUS_IDLE,
                new WeeklyScheduleTrigger("weekly2", new int[] { Calendar.SUNDAY }, "0700", config()));
        renamed.setOwner("alice");
        manager.updateTask(renamed);
        assertNull(kernel.text(DIR + "/alice@weekly1"));
        assertNotNull(kernel.text(DIR + "/alice@weekly2"));
        // The kernel's current user is alice, and the update records her as the modifier.
        assertEquals("alice", manager.getTask(task.getTaskId()).getModifier());
    }

    @Test
    public void dueTaskRunsItsServiceAndIsScheduledAgain() throws Exception {
        Task task = new Task("proj", "svc", new DailyScheduleTrigger("daily1", "0930", config()));
        task.setOwner("alice");
        manager.addTask(task);
        DailyScheduleTrigger trigger = (DailyScheduleTrigger) task.getTrigger();
        // addTask has already computed the first due date.
        Date due = trigger.getNextExecuteDate();
        assertNotNull(due);

        // Set to STARTING, then run directly instead of waiting for the due time.
        task.setTaskStatus(Task.STATUS_STARTING);
        new ScheduleTimerTask(manager, task).run();

        assertEquals(1, kernel.executed.size());
        ScriptRunnerParam param = kernel.executed.get(0);
        assertEquals("proj", param.getScriptPK().getProjectName());
        assertEquals("svc", param.getScriptPK().getScriptName());
        assertEquals("v1", param.getInput().get("in"));
        // The service runs after a login with the trigger's own user and password.
        assertEquals("alice/secret", kernel.logins.get(0));
        assertEquals(Task.STATUS_IDLE, task.getTaskStatus());
        // The next due date moves on one day, 86,400,000 ms, within an hour either way so a
        // daylight-saving shift still passes.
        assertEquals(due.getTime() + 24L * 3600 * 1000, trigger.getNextExecuteDate().getTime(), 3600L * 1000);
    }

    @Test
    public void runningTaskCannotBeRemoved() throws Exception {
        Task task = weeklyTask("weekly1");
        manager.addTask(task);
        // RUNNING makes removeTask throw TaskRunningException and keep the file; the status goes
        // back to idle so tearDown can remove the task.
        task.setTaskStatus(Task.STATUS_RUNNING);
        try {
            manager.removeTask(task);
            fail();
        } catch (TaskRunningException expected) {
        }
        assertNotNull(kernel.text(DIR + "/alice@weekly1"));
        task.setTaskStatus(Task.STATUS_IDLE);
    }
}
