/*
 * Runs one scheduled task, normally on a thread started by ScheduleExecutor. It opens a script
 * executor connection from the manager's context and registers the manager as the task event
 * listener. It then logs in with the user, password and display name held by the task's trigger
 * and executes the task. A failure is logged, and the connection is closed afterwards if it
 * reports being connected.
 */
package com.zenlatix.ds.kernel.modules.cm.schedule;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.kernel.share.trigger.ScriptExecutorConnection;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.TaskEvent;
import com.zenlatix.ds.trigger.scheduler.ScheduleTrigger;

/**
 * Schedule task processor.
 */
public class ScheduleTimerTask implements Runnable {
    /** ScheduleManager. */
    private final ScheduleTriggerManager manager;

    /** ScheduleTask. */
    private final Task task;

    /**
     * Constructor.
     */
    public ScheduleTimerTask(ScheduleTriggerManager manager, Task task) {
        // Both the manager and the task must be non-null; the asserts check this before any field
        // is set.
        Assert.notNull(manager, "ScheduleManager");
        Assert.notNull(task, "Task");

        this.manager = manager;
        this.task = task;
    }

    /**
     * Get schedule execution task.
     *
     * @return Task object.
     */
    public Task getScheduleTask() {
        return this.task;
    }

    /**
     * Execute schedule.
     */
    public void run() {
        Task scheduleTask = getScheduleTask();
        ScheduleTrigger trigger = (ScheduleTrigger) scheduleTask.getTrigger();
        ScriptExecutorConnection conn = null;
        try {
            conn = new ScriptExecutorConnection(manager.getContext());
            // The manager is registered before connecting and executing, so it is already
            // listening when the task starts.
            conn.addTaskEventListener(manager);

            conn.connect(trigger.getUser(),
                trigger.getPassword().toCharArray(),
                trigger.getDisplayName());
            conn.execute(task);
        } catch (Exception e) {
            // When execution fails while the task still reports running, a task-ended event with
            // no second value is passed to the manager so it learns the run is over.
            if(task.isRunning()){
                TaskEvent event = new TaskEvent(task, null);
                manager.taskEnded(event);
            }
            Res.log().error("Failed schedule trigger execute.", e);
        } finally {
            // The connection stays null if its construction failed. A close failure is logged
            // rather than rethrown, so it cannot mask the outcome of the run.
            if (conn != null) {
                if (conn.isConnected()) {
                    try {
                        conn.close();
                    } catch (Exception e) {
                        Res.log().error("Failed schedule trigger closing.", e);
                    }
                }
            }
        }
    }

}
