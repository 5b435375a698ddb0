/*
 * One script execution, exposed as a Future, as a Runnable for worker threads and as a Comparable
 * so a priority queue can order it. The constructor validates the parameters, records the caller's
 * session user and ID, and reads priority, backdoor flag and description from the options map.
 * execute either runs the script on the calling thread or queues the task and blocks in getResult,
 * while enqueue returns the execution ID at once. A worker calls run, which re-enters the recorded
 * session and calls scriptrunner. State, context, result and failure are guarded by mutex, and
 * every transition wakes the threads waiting in getResult.
 */
package com.zenlatix.ds.kernel.modules.container.sr;

import com.zenlatix.ds.common.dp.Disposable;
import com.zenlatix.ds.common.fw.Chain;
import com.zenlatix.ds.common.kernel.Session;
import com.zenlatix.ds.common.script.ExecutionInfo;
import com.zenlatix.ds.common.script.Failure;
import com.zenlatix.ds.common.script.ScriptRunnerException;
import com.zenlatix.ds.common.script.ScriptRunnerParam;
import com.zenlatix.ds.common.script.ScriptRunnerResult;
import com.zenlatix.ds.common.script.ext.ScriptRunnerExtensionalOption;
import com.zenlatix.ds.common.xmlfw.StructuredData;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;
import com.zenlatix.ds.script.runtime.RuntimeScript;
import com.zenlatix.ds.script.runtime.ScriptOutput;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class ScriptRunnerTask implements Future<ScriptRunnerResult>, Runnable, Comparable<ScriptRunnerTask> {
    /**
     * The values are ordered on purpose: anything up to EXECUTING means not finished, anything
     * above it means done (cancelled or completed), and getResult and isDone rely on this.
     */
    private static final int STATE_BEFORE_EXECUTE = 0;
    private static final int STATE_EXECUTING = 1;
    private static final int STATE_CANCELLED = 2;
    private static final int STATE_COMPLETED = 3;

    /**
     * Lock and condition for state, context, result and failure; getResult waits on it, and every
     * state transition calls notifyAll.
     */
    private final Object mutex = new Object();
    private final DataSpiderScriptRunnerContainerImpl container;
    private final ScriptRunnerParam param;
    private final ScriptRunnerExtensionalOption paramOption;
    private final int priority;
    private final boolean backdoor;
    private final String description;
    private final Logger logger;
    private final String owner;
    private final String sessionID;
    private final ScriptRunnerTaskObserver observer;
    /**
     * Set outside the lock: after queueing in enqueue, and before queueing in the queued branch of
     * execute.
     */
    private long enqueueTimestamp;
    private int state = STATE_BEFORE_EXECUTE;
    /**
     * Non-null only while the script is being set up or is running; it is cleared whenever the
     * task finishes.
     */
    private RuntimeContextImpl context;
    private ScriptRunnerResult result;
    private ScriptRunnerException failure;

    ScriptRunnerTask(DataSpiderScriptRunnerContainerImpl container, ScriptRunnerParam param,
                             ScriptRunnerTaskObserver observer) throws IOException, ScriptRunnerException {
        this.container = container;
        this.logger = container.newLogger();
        // Each validation failure is logged before the exception is thrown.
        if (param == null) {
            logger.paramIsNull();
            throw new ScriptRunnerException("Parameter is null.");
        }
        if (param.getScriptPK() == null) {
            logger.pkIsNull();
            throw new ScriptRunnerException("ScriptPK is null.");
        }
        try {
            // Records the session of the creating thread so the worker thread can run under the
            // same session later.
            Session session = container.getSession();
            this.owner = session.getUserName();
            this.sessionID = session.getSessionID();
        } catch (Throwable t) {
            logger.startFailed(t);
            throw new ScriptRunnerException(t);
        }
        this.param = param;
        Map map = param.getOption();
        // Without an options map the task gets priority 0, no backdoor execution and an empty
        // description.
        if (map == null) {
            paramOption = null;
            priority = 0;
            backdoor = false;
            description = "";
            enqueueTimestamp = 0;
        } else {
            paramOption = new ScriptRunnerExtensionalOption(map);
            priority = paramOption.getPriority();
            backdoor = paramOption.getBackdoorExecution();
            description = paramOption.getDescription();
            enqueueTimestamp = 0;
        }
        this.observer = observer;
    }

    String getExecutionID() {
        return param.getID();
    }

    String getOwner() {
        return owner;
    }

    String getDescription() {
        return description;
    }

    ScriptRunnerTaskObserver getObserver() {
        return observer;
    }

    /**
     * While the task runs, the info comes from the live context; otherwise it is built from the
     * parameters with start timestamp 0. In both cases the description and the enqueue timestamp
     * are overwritten from this task.
     */
    ExecutionInfo createExecutionInfo() {
        ExecutionInfo info;
        synchronized (mutex) {
            ExecutionInfo info1 = null;
            if (context != null) {
                info1 = context.createExecutionInfo();
            } else {
                info1 = new ExecutionInfo();
                info1.setExecutionID(getExecutionID());
                info1.setScriptPK(param.getScriptPK());
                info1.setOwner(owner);
                info1.setStartTimestamp(0);
            }
            info1.setDescription(description);
            info1.setEnqueueTimestamp(enqueueTimestamp);
            info = info1;
        }
        return info;
    }

    /**
     * Returns the stored result if there is one. A stored failure is turned into a result with
     * UNEXPECTED_ERROR status, and in any other case a result with UNKNOWN status is built.
     */
    ScriptRunnerResult getEnqueueResult() {
        synchronized (mutex) {
            if (result != null) {
                return result;
            } else if (failure != null) {
                ScriptRunnerResult result = new ScriptRunnerResult();
                result.setExecutionID(param.getID());
                result.setExitStatus(ScriptRunnerResult.STATUS_UNEXPECTED_ERROR);
                result.setScriptPK(param.getScriptPK());
                result.addFailure(failure);
                return result;
            } else {
                ScriptRunnerResult result = new ScriptRunnerResult();
                result.setExecutionID(param.getID());
                result.setExitStatus(ScriptRunnerResult.STATUS_UNKNOWN);
                result.setScriptPK(param.getScriptPK());
                result.addFailure(failure);
                return result;
            }
        }
    }

    /**
     * Returns the execution ID without waiting for the run.
     */
    public String enqueue(ThreadManager threadManager) throws ScriptRunnerException {
        threadManager.enqueue(this);
        enqueueTimestamp = System.currentTimeMillis();
        return param.getID();
    }

    public ScriptRunnerResult execute(ThreadManager threadManager) throws ScriptRunnerException {
        // Backdoor executions without an observer run on the calling thread instead of the queue.
        if (backdoor && observer == null) {
            try {
                // The start and end calls bracket the inline run so the thread manager can track
                // it; the end call runs in finally.
                threadManager.backdoorExecutionStart(this);
                scriptrunner();
                // scriptrunner reports only through fields, so the outcome is read back from them:
                // a stored failure is thrown, otherwise the result is returned.
                if (failure != null) {
                    throw failure;
                } else {
                    return result;
                }
            } finally {
                threadManager.backdoorExecutionEnd(this);
            }
        } else {
            enqueueTimestamp = System.currentTimeMillis();
            threadManager.enqueue(this);
            // Blocks the caller until a worker finishes or cancels the task.
            return getResult();
        }
    }

    public void run() {
        try {
            // The action runs inside the session recorded at construction, not inside the worker
            // thread's own session.
            container.getSessionManager()
                            .doWithSession(sessionID, new DataSpiderSessionManager.Action() {
                                public Object run() {
                                    scriptrunner();
                                    return null;
                                }
                            });
        } catch (Throwable t) {
            // If the session call itself throws, the task is marked completed unless it was
            // already cancelled, and it gets a wrapped failure and no result, so waiters wake with
            // an exception.
            synchronized (mutex) {
                if (state <= STATE_EXECUTING) {
                    state = STATE_COMPLETED;
                }
                context = null;
                result = null;
                failure = new ScriptRunnerException(t);
                mutex.notifyAll();
            }
        }
    }

    private void scriptrunner() {
        ScriptRunnerResult result;
        ScriptRunnerException failure;
        synchronized (mutex) {
            // A task that was cancelled or has already started does nothing except wake waiters;
            // this is how a cancelled task leaves the queue without running.
            if (state != STATE_BEFORE_EXECUTE) {
                mutex.notifyAll();
                return;
            } else {
                try {
                    // The context is created under the lock, so createExecutionInfo and kill never
                    // see a half-started task.
                    context = container.newRuntimeContext(param, paramOption, logger);
                } catch (Throwable t) {
                    // If setup fails, the task completes at once with a wrapped failure and does
                    // not enter the executing state.
                    state = STATE_COMPLETED;
                    context = null;
                    this.result = null;
                    this.failure = new ScriptRunnerException(t);
                    mutex.notifyAll();
                    logger.startFailed(t);
                    return;
                }
                state = STATE_EXECUTING;
                result = null;
                // The local failure stays null for the rest of the method, so problems during the
                // run are reported inside the result and not as a thrown failure.
                failure = null;
            }
        }

        // Nested try blocks tag the exit status by where a throwable escapes: errors while running
        // the script give UNEXPECTED_ERROR, errors from loading it give SCRIPT_LOAD_FAILED, and
        // the outer catch blocks receive only what escapes the inner ones. In every case the
        // throwable is added to the result's failures.
        try {
            result = new ScriptRunnerResult();
            try {
                result.setExecutionID(context.getExecutionID());
                result.setScriptPK(context.getScriptPK());
                try {
                    try {
                        RuntimeScript script = context.loadScript();
                        ScriptOutput out = null;
                        try {
                            out = script.execute(param.getInput(), context);
                            result.setExitStatus(out.getExitStatus());
                            // Structured values are copied into byte arrays of their XML in
                            // 1024-byte chunks; a 2500-byte stream is read as 1024, 1024 and 452
                            // bytes until read returns no more. A read error replaces that value
                            // with a Failure, and other values are copied unchanged.
                            Map map = new HashMap();
                            Iterator i = out.getResultData().entrySet().iterator();
                            while (i.hasNext()) {
                                Map.Entry entry = (Map.Entry) i.next();
                                Object value = entry.getValue();
                                if (value != null && value instanceof StructuredData) {
                                    InputStream in = null;
                                    try {
                                        in = ((StructuredData) value).getXmlInputStream();
                                        ByteArrayOutputStream bout = new ByteArrayOutputStream();
                                        byte[] b = new byte[1024];
                                        for (int r = in.read(b); r > 0; r = in
                                                                                   .read(b)) {
                                            bout.write(b, 0, r);
                                        }
                                        bout.flush();
                                        value = bout.toByteArray();
                                    } catch (Throwable t) {
                                        value = new Failure(t);
                                    } finally {
                                        if (in != null) {
                                            in.close();
                                        }
                                    }
                                }
                                map.put(entry.getKey(), value);
                            }
                            result.setResultData(map);
                            // Failures from the script output are appended in chain order after
                            // any earlier entries.
                            for (Chain<Throwable> c = out.getFailure(); c != null; c = c
                                                                                               .next()) {
                                result.addFailure(c.get());
                            }
                        } catch (Throwable t) {
                            result.setExitStatus(ScriptRunnerResult.STATUS_UNEXPECTED_ERROR);
                            result.addFailure(t);
                        } finally {
                            // Runs even when execution threw, and after the copy above, so the
                            // result keeps byte arrays while the original disposable outputs are
                            // released. A failed dispose is only logged and does not change the
                            // result.
                            if (out != null) {
                                Iterator i = out.getResultData().entrySet().iterator();
                                while (i.hasNext()) {
                                    Map.Entry entry = (Map.Entry) i.next();
                                    Object value = entry.getValue();
                                    if (value != null && value instanceof Disposable) {
                                        try {
                                            ((Disposable) value).dispose();
                                        } catch (Throwable t) {
                                            Res.log().warn(
                                                                  "DISPOSE_FAILED|EXECUTION_ID=" + getExecutionID() +
                                                                  "|OUTPUT_KEY=" + entry.getKey(), t);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Throwable t) {
                        result.setExitStatus(ScriptRunnerResult.STATUS_SCRIPT_LOAD_FAILED);
                        result.addFailure(t);
                    }
                } catch (Throwable t) {
                    result.setExitStatus(ScriptRunnerResult.STATUS_THREAD_MANAGEMENT_ERROR);
                    result.addFailure(t);
                }
            } catch (Throwable t) {
                result.setExitStatus(ScriptRunnerResult.STATUS_UNEXPECTED_ERROR);
                result.addFailure(t);
            } finally {
                // The context is always told the final exit status and failures, whatever path was
                // taken.
                context.executionEnd(result.getExitStatus(),
                                        result.getFailure());
            }
        } finally {
            // State moves forward only from EXECUTING, so any other state is kept; the result is
            // then stored, the context cleared and waiters woken.
            synchronized (mutex) {
                if (state == STATE_EXECUTING) {
                    state = STATE_COMPLETED;
                }
                context = null;
                this.result = result;
                this.failure = failure;
                mutex.notifyAll();
            }
        }
    }

    /**
     * Returns true once the task no longer runs. A queued task falls through to cancelled. A
     * running thread is interrupted and joined for up to timeToWait milliseconds, and the return
     * value is whether the task has left the executing state by then.
     */
    boolean kill(long timeToWait) throws InterruptedException {
        Thread t = null;
        synchronized (mutex) {
            switch (state) {
                // Falls through on purpose: a queued task becomes cancelled and, like a finished
                // one, reports true.
                case STATE_BEFORE_EXECUTE:
                    state = STATE_CANCELLED;
                case STATE_CANCELLED:
                case STATE_COMPLETED:
                    return true;
                case STATE_EXECUTING:
                    // With no executing thread known, there is nothing to interrupt, so the task
                    // counts as stopped.
                    if ((t = context.getExecutingThread()) == null) {
                        return true;
                    }
                    break;
            }
        }
        // Interrupt and join happen outside the lock so the running thread can enter its own
        // synchronized completion block.
        t.interrupt();
        // The guard matters because join(0) would wait without limit; a timeToWait of 0 only
        // interrupts.
        if (timeToWait > 0) {
            t.join(timeToWait);
        }
        synchronized (mutex) {
            return state != STATE_EXECUTING;
        }
    }

    public ScriptRunnerResult getResult() throws ScriptRunnerException {
        synchronized (mutex) {
            // Waits until the task is cancelled or completed; a cancelled task has neither result
            // nor failure, so null is returned.
            while (state <= STATE_EXECUTING) {
                try {
                    mutex.wait();
                } catch (InterruptedException e) {
                    // An interrupted wait is wrapped and thrown, so the caller stops waiting while
                    // the task itself keeps going.
                    throw new ScriptRunnerException(e);
                }
            }
            if (failure != null) {
                throw failure;
            }
            return result;
        }
    }

    /**
     * Cancels a queued task at once. A running task is interrupted only if allowed, without
     * waiting; the return value is then true.
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        synchronized (mutex) {
            switch (state) {
                case STATE_BEFORE_EXECUTE:
                    // Waiters can proceed only after this block releases the lock, so by then they
                    // see the new state.
                    mutex.notifyAll();
                    state = STATE_CANCELLED;
                    return true;
                case STATE_EXECUTING:
                    if (!mayInterruptIfRunning) {
                        return false;
                    }
                    break;
                default:
                    return false;
            }
        }
        try {
            // kill(0) only interrupts the executing thread and does not join it.
            kill(0);
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }

    public boolean isCancelled() {
        synchronized (mutex) {
            return state == STATE_CANCELLED;
        }
    }

    public boolean isDone() {
        synchronized (mutex) {
            // True for both cancelled and completed tasks.
            return state > STATE_EXECUTING;
        }
    }

    public ScriptRunnerResult get() throws InterruptedException, ExecutionException {
        try {
            return getResult();
        } catch (ScriptRunnerException e) {
            // Future callers get the task's failure wrapped in an ExecutionException.
            throw new ExecutionException(e);
        }
    }

    public ScriptRunnerResult get(long timeout, TimeUnit unit)
                    throws InterruptedException, ExecutionException, TimeoutException {
        // Timed waiting is not offered; callers use get() or getResult().
        throw new UnsupportedOperationException();
    }

    /**
     * Orders tasks by ascending priority value, and a null task counts as 0. With priorities 2 and
     * 5, the result is 2 - 5 = -3, so a priority queue hands out the priority-2 task first.
     */
    public int compareTo(ScriptRunnerTask another) {
        int thisVal = this.priority;
        int anotherVal = another != null ? another.priority : 0;
        return thisVal - anotherVal;
    }
}
