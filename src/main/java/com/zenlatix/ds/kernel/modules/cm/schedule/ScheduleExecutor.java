/*
 * Polls the manager for its tasks at a fixed pace on its own thread and starts a separate
 * ScheduleTimerTask thread for each task that is due and allowed to run. A task is due when its
 * trigger's next execute date is at or before the current time. checkStatus decides eligibility
 * from the task status. The task status is the only state shared with the started threads. The
 * loop repeats until terminate is called.
 */
package com.zenlatix.ds.kernel.modules.cm.schedule;

import com.zenlatix.ds.common.fw.log.LogAPI;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.scheduler.IntervalScheduleTrigger;
import com.zenlatix.ds.trigger.scheduler.ScheduleTrigger;

class ScheduleExecutor extends Thread {
    private final ScheduleTriggerManager manager;

    private boolean flag = true;

    /**
     * Milliseconds slept between polls; the constructor keeps this 1000 default for any argument
     * below 1000.
     */
    private long pollingTime = 1000L;

    private final LogAPI log;

    ScheduleExecutor(ScheduleTriggerManager manager, long pollingTime) {
        super("ScheduleExecutor");

        this.log = Res.log();

        // A requested 500 is ignored, so the loop still sleeps 1000 ms; a requested 5000 is kept.
        if (pollingTime >= 1000L) {
            this.pollingTime = pollingTime;
        }
        this.manager = manager;
    }

    /**
     * Clearing the flag ends the loop after the current pass, and the interrupt wakes a sleeping
     * thread so it leaves without waiting out the polling time.
     */
    void terminate() {
        flag = false;
        interrupt();
    }

    @Override
    public void run() {
        while (flag) {
            // If fetching fails, this pass sees no tasks and simply sleeps until the next poll.
            Task[] taskList = new Task[0];
            try {
                taskList = manager.getAllTasksAsRoot();
            } catch (Exception e) {
                // ignore
            }

            for (int i = 0, length = taskList.length; i < length; i++) {
                Task scheduleTask = taskList[i];
                // Every task returned by the manager is expected to carry a ScheduleTrigger.
                ScheduleTrigger trigger =
                    (ScheduleTrigger) scheduleTask.getTrigger();

                if (!checkStatus(scheduleTask)) {
                    continue;
                }

                // A null next date never fires. Marking the task starting before its thread starts
                // makes later passes skip it, because checkStatus rejects that status.
                if (trigger.getNextExecuteDate() != null &&
                    trigger.getNextExecuteDate().getTime() <= System.currentTimeMillis()) {
                    // Set task status.
                    scheduleTask.setTaskStatus(Task.STATUS_STARTING);

                    // Create schedule task.
                    Thread taskThread = new Thread(
                        new ScheduleTimerTask(manager, scheduleTask),
                        scheduleTask.toString());

                    taskThread.start();
                }
            }

            try {
                Thread.sleep(pollingTime);
            } catch (InterruptedException e) {
                log.warn("polling thread interrupted", e);
            }
        }
    }

    /**
     * Only idle tasks may be launched, plus running tasks whose interval trigger is not in wait
     * mode; those can start again while an earlier run is still going.
     */
    private boolean checkStatus(Task scheduleTask) {
        boolean judge = false;

        ScheduleTrigger trigger = (ScheduleTrigger) scheduleTask.getTrigger();

        switch (scheduleTask.getTaskStatus()) {
        case Task.STATUS_IDLE:
            judge = true;
            break;

        case Task.STATUS_RUNNING:
            // Interval schedules not in wait mode may run again.
            if (trigger.getScheduleType() == ScheduleTrigger.SCHEDULE_TYPE_INTERVAL) {
                IntervalScheduleTrigger interval = (IntervalScheduleTrigger) trigger;
                if (!interval.isWaitMode()) {
                    judge = true;
                }
            }
            break;

        default:
            // judge = false. Do nothing.
            break;
        }

        return judge;
    }
}
