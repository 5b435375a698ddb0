/*
 * A serializable test action whose run blocks the calling thread for a set delay, one second
 * unless another is given.
 */
package com.zenlatix.ds.trigger.scheduler;

import java.io.Serializable;

public class CustomTestAction implements Serializable {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 6779575205007234936L;

    private final long _sleepMillis;

    public CustomTestAction() {
        this(1000L);
    }

    public CustomTestAction(final long sleepMillis) {
        _sleepMillis = sleepMillis;
    }

    public void run() throws Exception {
        Thread.sleep(_sleepMillis);
    }
}
