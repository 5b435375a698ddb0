/*
 * Declares the operations for adding, removing, enabling, querying, updating and resetting Task
 * objects. Every method may throw a checked Exception. Task.copyTask passes an implementation on
 * to Trigger.copyTrigger.
 */
package com.zenlatix.ds.trigger;

public interface ITriggerManager {
    public void addTask(Task newtask) throws Exception;

    public void removeTask(Task task) throws Exception;

    public void setEnabled(Task task, boolean enabled) throws Exception;

    public boolean isEnabled(Task task) throws Exception;

    public Task[] getAllTasks() throws Exception;
    public Task getTask(String taskId) throws Exception;
    public void updateTask(Task task) throws Exception;
    public void resetAllTasks(int status) throws Exception;
    public void resetAllTasks() throws Exception;
    public Task[] getAllTasksAsRoot() throws Exception;
}
