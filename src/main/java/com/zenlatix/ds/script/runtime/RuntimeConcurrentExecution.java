package com.zenlatix.ds.script.runtime;

import com.zenlatix.ds.common.script.ScriptException;

public final class RuntimeConcurrentExecution extends RuntimeComponent {
    private static final long serialVersionUID = -2110448451081319529L;

    /**
     * <p>Constructs an RuntimeConcurrentExecution with the specified id.
     *
     * @param script a RuntimeScript
     * @param id component ID.
     * @param name component name.
     */
    public RuntimeConcurrentExecution(RuntimeScript script, String id,
        String name) {
        super(script, id, name);
    }

    /**
     * <p>Runs the children concurrently and waits for them to finish.</p>
     *
     * @param children procedures to run
     * @param timeout time to wait before interrupting the children
     * @param context a RuntimeContext
     *
     * @exception ScriptException if an error occurs.
     */
    public void execute(Runnable[] children, long timeout,
        RuntimeContext context) throws InterruptedException, ScriptException {
        // The ProcedureThreads are given this monitor. The loops below wait on it and re-check
        // hasRunningChildren after each wake-up or wait timeout.
        Object mutex = new Object();
        ProcedureThread[] threads =
            new ProcedureThread[children.length];
        for (int i = 0; i < threads.length; i++) {
            threads[i] = new ProcedureThread(mutex, children[i],
                context.createSubContext());
        }
        try {
            for (int i = 0; i < threads.length; i++) {
                threads[i].start();
            }

            // The remaining wait is recomputed from an absolute deadline, so early wake-ups do not
            // extend the total time. Example: with timeout 5000 and a wake-up after 1200 ms, the
            // next wait is about 3800 ms. A timeout of zero or less skips waiting and goes
            // straight to interrupting.
            long limit = System.currentTimeMillis() + timeout;
            long nextTimeout = timeout;
            while (nextTimeout > 0) {
                synchronized (mutex) {
                    if (!hasRunningChildren(threads)) {
                        return;
                    }

                    mutex.wait(nextTimeout);
                }

                // recalculate the remaining timeout based on the current
                // time and the last start time
                nextTimeout = limit - System.currentTimeMillis();
            }

            // timeout was reached and children are still executing.  Interrupt
            // them.
            context.warn("Timeout detected. Interrupting subprocesses...");
            // After the timeout the children are interrupted again each round and given up to one
            // second to stop. The method returns only when none is running.
            while (true) {

                // Interrupt any of the child threads that are still holding
                // a runtime context
                for (int i = 0; i < threads.length; i++) {
                    if (threads[i] != null) {
                        context.finfo("Interrupting...");
                        threads[i].interrupt();
                        Thread.yield();
                    }
                }
                synchronized (mutex) {
                    if (!hasRunningChildren(threads)) {
                        return;
                    }

                    mutex.wait(1000);
                }
            }
        } catch (InterruptedException e) {
            context.warn(
                "ConcurrentExecution was interrupted. " +
                "Interrupting subprocesses...");
            // The interrupt is rethrown only after every child has stopped. Further interrupts of
            // this thread do not end the loop.
            while(true) {
                // Interrupt any of the child threads that are still holding
                // a runtime context
                for (int i = 0; i < threads.length; i++) {
                    if (threads[i] != null) {
                        context.finfo("Interrupting...");
                        threads[i].interrupt();
                        Thread.yield();
                    }
                }
                synchronized (mutex) {
                    if (!hasRunningChildren(threads)) {
                        throw e;
                    }

                    try {
                        mutex.wait(1000);
                    } catch (InterruptedException ee) {
                        // stop waiting; interrupt the children again and
                        // check once more whether they are running.
                    }
                }
            }
        }
    }

    /**
     * Has a side effect: entries for finished threads are set to null, so later interrupt rounds
     * skip them.
     */
    private boolean hasRunningChildren(ProcedureThread[] threads) {
        boolean stillRunning = false;
        for (int i = 0; i < threads.length; i++) {
            if (threads[i] != null) {
                if (threads[i].isRunning()) {
                    stillRunning = true;
                } else {
                    threads[i] = null;
                }
            }
        }
        return stillRunning;
    }
}
