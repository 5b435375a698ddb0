/*
 * Callback interface notified when a task starts and when it ends.
 */
package com.zenlatix.ds.trigger;

import java.util.EventListener;

public interface TaskEventListener extends EventListener {
    public void taskStart(TaskEvent event);

    public void taskEnded(TaskEvent event);
}
