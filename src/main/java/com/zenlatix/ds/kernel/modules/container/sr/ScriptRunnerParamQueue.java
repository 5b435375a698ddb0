/*
 * Priority queue for a ThreadPoolExecutor that makes the pool grow to its maximum size before any
 * task is queued.
 */
package com.zenlatix.ds.kernel.modules.container.sr;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class ScriptRunnerParamQueue extends PriorityBlockingQueue<Runnable> {
    private ThreadPoolExecutor executor = null;

    /**
     * Polls with the executor's keep-alive time, so an idle worker gets null back instead of
     * blocking forever.
     */
    public Runnable take() throws InterruptedException {
        long timeout = executor.getKeepAliveTime(TimeUnit.NANOSECONDS);
        return super.poll(timeout, TimeUnit.NANOSECONDS);
    }

    public boolean offer(Runnable runnable) {
        // Refusing lets the executor start a new thread until the pool is full.
        if (executor.getPoolSize() < executor.getMaximumPoolSize()) {
            return false;
        }
        boolean ret = super.offer(runnable);
        Thread.yield();
        return ret;
    }

    /**
     * Must be called before take or offer, because both read the executor.
     */
    void setExecutor(ThreadPoolExecutor executor) {
        this.executor = executor;
    }
}
