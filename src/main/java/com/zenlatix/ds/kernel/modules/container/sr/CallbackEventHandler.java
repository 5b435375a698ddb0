/*
 * Forwards script-runner events to a remote listener after or before the wrapped handler chain
 * (the DecoratingHandler base decides the order), turning each event into one listener call that
 * carries IDs, exit statuses and Failure objects instead of runtime objects. Every callback uses
 * the same retry loop: on RemoteException it sleeps retryInterval and tries again up to retryCount
 * more times, then logs the error and drops the listener. Because listener is one field shared by
 * all callbacks, one exhausted retry sequence silences every later event for this run. The base
 * class still forwards each event to the next handler, because a dropped listener makes the hook
 * return normally. Loop, branch and try events reuse the plain component callbacks.
 */
package com.zenlatix.ds.kernel.modules.container.sr;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.Chain;
import com.zenlatix.ds.common.fw.Chainable;
import com.zenlatix.ds.common.script.Failure;
import com.zenlatix.ds.common.script.ext.RemoteScriptRunnerListener;
import com.zenlatix.ds.script.runtime.ComponentFailedException;
import com.zenlatix.ds.script.runtime.RuntimeBranch;
import com.zenlatix.ds.script.runtime.RuntimeComponent;
import com.zenlatix.ds.script.runtime.RuntimeLoop;
import com.zenlatix.ds.script.runtime.RuntimeScript;
import com.zenlatix.ds.script.runtime.RuntimeTryCatchFinally;
import com.zenlatix.ds.script.runtime.ScriptOutput;

import java.rmi.RemoteException;

/**
 * {@link ScriptRunnerEventHandler}のイベントをリモートのリスナーに通知します。
 * 通知に失敗した場合はリトライし、それでも失敗した場合はリスナーを破棄します。
 */
class CallbackEventHandler extends DecoratingHandler {

    /**
     * Sent to the remote side only with executionStarted; the constructor rejects a null or blank
     * value.
     */
    private final String executionID;
    private final boolean debugMode;
    /**
     * Not final: it is set to null when a callback exhausts its retries, which makes the loop
     * condition in every do_ method false, so all later events skip the remote call entirely.
     */
    private RemoteScriptRunnerListener listener;
    /**
     * Number of retries after the first failed attempt, so each event gets at most 4 attempts;
     * with retryInterval at 1000 ms, a dead listener blocks the calling thread for about 3 seconds
     * before it is dropped.
     */
    private int retryCount = 3;
    /**
     * Pause in milliseconds between attempts, passed straight to Thread.sleep.
     */
    private long retryInterval = 1000;

    CallbackEventHandler(ScriptRunnerEventHandler next, String executionID, boolean debugMode, RemoteScriptRunnerListener listener) {
        super(next);
        Assert.notNullNorBlank(executionID, "executionID");
        Assert.notNull(listener, "listener");
        this.executionID = executionID;
        this.debugMode = debugMode;
        this.listener = listener;
    }

    /**
     * Trace of the shared retry loop: i=0 fails and sleeps, i=1 and i=2 fail and sleep, i=3 fails
     * and is not below retryCount, so the error is logged and the listener cleared; a success at
     * any step breaks out at once. Only RemoteException is retried, while other exceptions and an
     * InterruptedException from the sleep propagate to the caller. The start timestamp is not
     * forwarded.
     */
    void do_executionStart(long startTimestamp) throws Exception {
        for (int i = 0; listener != null; i ++) {
            try {
                listener.executionStarted(executionID);
                break;
            } catch (RemoteException e) {
                // True for i equal to 0, 1 and 2 while retryCount is 3.
                if (i < retryCount) {
                    Thread.sleep(retryInterval);
                    continue;
                }

                // logging
                Res.log().fwarn("FAILED|CALLBACK", e);
                // Clearing the shared field ends this loop and also disables every later callback
                // for the rest of the run.
                listener = null;
                break;
            }
        }
    }

    /**
     * Only the script ID crosses to the listener, not the runtime script object.
     */
    void do_scriptStart(RuntimeScript script) throws Exception {
        for (int i = 0; listener != null; i ++) {
            try {
                listener.scriptStarted(script.getScriptID());
                break;
            } catch (RemoteException e) {
                if (i < retryCount) {
                    Thread.sleep(retryInterval);
                    continue;
                }

                // logging
                Res.log().fwarn("FAILED|CALLBACK", e);
                listener = null;
                break;
            }
        }
    }

    void do_transactionStart() throws Exception {
        for (int i = 0; listener != null; i ++) {
            try {
                listener.transactionStarted();
                break;
            } catch (RemoteException e) {
                if (i < retryCount) {
                    Thread.sleep(retryInterval);
                    continue;
                }

                // logging
                Res.log().fwarn("FAILED|CALLBACK", e);
                listener = null;
                break;
            }
        }
    }

    /**
     * Also serves loop, branch and try starts through the delegating methods below, so the
     * listener sees them as ordinary component starts keyed by ID.
     */
    void do_componentStart(RuntimeComponent component) throws Exception {
        for (int i = 0; listener != null; i ++) {
            try {
                listener.componentStarted(component.getID());
                break;
            } catch (RemoteException e) {
                if (i < retryCount) {
                    Thread.sleep(retryInterval);
                    continue;
                }

                // logging
                Res.log().fwarn("FAILED|CALLBACK", e);
                listener = null;
                break;
            }
        }
    }

    /**
     * The throwable goes through toFailure, so chained throwables travel too; a null throwable is
     * sent as a null Failure.
     */
    void do_componentEnd(RuntimeComponent component, Throwable t) throws Exception {
        for (int i = 0; listener != null; i ++) {
            try {
                listener.componentEnded(component.getID(), toFailure(t));
                break;
            } catch (RemoteException e) {
                if (i < retryCount) {
                    Thread.sleep(retryInterval);
                    continue;
                }

                // logging
                Res.log().fwarn("FAILED|CALLBACK", e);
                listener = null;
                break;
            }
        }
    }

    void do_loopStart(RuntimeLoop component) throws Exception {
        do_componentStart(component);
    }

    void do_loopEnd(RuntimeLoop component, Throwable t) throws Exception {
        do_componentEnd(component, t);
    }

    void do_branchStart(RuntimeBranch component) throws Exception {
        do_componentStart(component);
    }

    void do_branchEnd(RuntimeBranch component, Throwable t) throws Exception {
        do_componentEnd(component, t);
    }

    void do_tryStart(RuntimeTryCatchFinally component) throws Exception {
        do_componentStart(component);
    }

    /**
     * No callback is sent when a try block catches an exception; the listener learns of the try
     * only through its start and end events.
     */
    void do_tryExceptionCaught(RuntimeTryCatchFinally component, String relationID,
            String relationName, ComponentFailedException e) throws Exception {
    }

    void do_tryEnd(RuntimeTryCatchFinally component, Throwable t) throws Exception {
        do_componentEnd(component, t);
    }

    /**
     * The failure is wrapped with the Failure constructor directly rather than with toFailure, so
     * a Chainable's chain is not appended here; null stays null.
     */
    void do_transactionEnd(boolean commit, Throwable failure) throws Exception {
        for (int i = 0; listener != null; i ++) {
            try {
                listener.transactionEnded(commit, (failure != null)? new Failure(failure) : null);
                break;
            } catch (RemoteException e) {
                if (i < retryCount) {
                    Thread.sleep(retryInterval);
                    continue;
                }

                // logging
                Res.log().fwarn("FAILED|CALLBACK", e);
                listener = null;
                break;
            }
        }
    }

    /**
     * Only the exit status from the output is sent; the script argument is not used by this
     * callback.
     */
    void do_scriptEnd(RuntimeScript script, ScriptOutput out) throws Exception {
        for (int i = 0; listener != null; i ++) {
            try {
                listener.scriptEnded(out.getExitStatus());
                break;
            } catch (RemoteException e) {
                if (i < retryCount) {
                    Thread.sleep(retryInterval);
                    continue;
                }

                // logging
                Res.log().fwarn("FAILED|CALLBACK", e);
                listener = null;
                break;
            }
        }
    }

    /**
     * The failure arrives already as a Failure and is passed on unchanged; the end timestamp is
     * not sent.
     */
    void do_executionEnd(long endTimestamp, int exitStatus, Failure failure) throws Exception {
        for (int i = 0; listener != null; i ++) {
            try {
                listener.executionEnded(exitStatus, failure);
                break;
            } catch (RemoteException e) {
                if (i < retryCount) {
                    Thread.sleep(retryInterval);
                    continue;
                }

                // logging
                Res.log().fwarn("FAILED|CALLBACK", e);
                listener = null;
                break;
            }
        }
    }

    /**
     * The relation name is dropped; the listener receives only the ID and the boolean result.
     */
    void do_evaluationSucceeded(String relationID, String relationName, boolean result) throws Exception {
        for (int i = 0; listener != null; i ++) {
            try {
                listener.evaluationSucceeded(relationID, result);
                break;
            } catch (RemoteException e) {
                if (i < retryCount) {
                    Thread.sleep(retryInterval);
                    continue;
                }

                // logging
                Res.log().fwarn("FAILED|CALLBACK", e);
                listener = null;
                break;
            }
        }
    }

    /**
     * Like transactionEnd, this wraps the throwable directly without its chain, and sends null for
     * a null failure.
     */
    void do_evaluationFailed(String relationID, String relationName, Throwable failure) throws Exception {
        for (int i = 0; listener != null; i ++) {
            try {
                listener.evaluationFailed(relationID, (failure != null)? new Failure(failure) : null);
                break;
            } catch (RemoteException e) {
                if (i < retryCount) {
                    Thread.sleep(retryInterval);
                    continue;
                }

                // logging
                Res.log().fwarn("FAILED|CALLBACK", e);
                listener = null;
                break;
            }
        }
    }

    /**
     * Receives the string that the base class's variableSet overloads produced, and sends the ID
     * and value but leaves out the name.
     */
    void do_var(String id, String name, String value) throws Exception {
        for (int i = 0; listener != null; i ++) {
            try {
                listener.variableSet(id, value);
                break;
            } catch (RemoteException e) {
                if (i < retryCount) {
                    Thread.sleep(retryInterval);
                    continue;
                }

                // logging
                Res.log().fwarn("FAILED|CALLBACK", e);
                listener = null;
                break;
            }
        }
    }

    /**
     * The message callbacks from here on all convert the throwable with toFailure before sending,
     * and they differ only in the listener method they call.
     */
    void do_error(String msg, Throwable t) throws Exception {
        for (int i = 0; listener != null; i ++) {
            try {
                listener.error(msg, toFailure(t));
                break;
            } catch (RemoteException e) {
                if (i < retryCount) {
                    Thread.sleep(retryInterval);
                    continue;
                }

                // logging
                Res.log().fwarn("FAILED|CALLBACK", e);
                listener = null;
                break;
            }
        }
    }

    void do_notice(String msg, Throwable t) throws Exception {
        for (int i = 0; listener != null; i ++) {
            try {
                listener.notice(msg, toFailure(t));
                break;
            } catch (RemoteException e) {
                if (i < retryCount) {
                    Thread.sleep(retryInterval);
                    continue;
                }

                // logging
                Res.log().fwarn("FAILED|CALLBACK", e);
                listener = null;
                break;
            }
        }
    }

    void do_warn(String msg, Throwable t) throws Exception {
        for (int i = 0; listener != null; i ++) {
            try {
                listener.warn(msg, toFailure(t));
                break;
            } catch (RemoteException e) {
                if (i < retryCount) {
                    Thread.sleep(retryInterval);
                    continue;
                }

                // logging
                Res.log().fwarn("FAILED|CALLBACK", e);
                listener = null;
                break;
            }
        }
    }

    void do_info(String msg, Throwable t) throws Exception {
        for (int i = 0; listener != null; i ++) {
            try {
                listener.info(msg, toFailure(t));
                break;
            } catch (RemoteException e) {
                if (i < retryCount) {
                    Thread.sleep(retryInterval);
                    continue;
                }

                // logging
                Res.log().fwarn("FAILED|CALLBACK", e);
                listener = null;
                break;
            }
        }
    }

    void do_fwarn(String msg, Throwable t) throws Exception {
        for (int i = 0; listener != null; i ++) {
            try {
                listener.fwarn(msg, toFailure(t));
                break;
            } catch (RemoteException e) {
                if (i < retryCount) {
                    Thread.sleep(retryInterval);
                    continue;
                }

                // logging
                Res.log().fwarn("FAILED|CALLBACK", e);
                listener = null;
                break;
            }
        }
    }

    void do_finfo(String msg, Throwable t) throws Exception {
        for (int i = 0; listener != null; i ++) {
            try {
                listener.finfo(msg, toFailure(t));
                break;
            } catch (RemoteException e) {
                if (i < retryCount) {
                    Thread.sleep(retryInterval);
                    continue;
                }

                // logging
                Res.log().fwarn("FAILED|CALLBACK", e);
                listener = null;
                break;
            }
        }
    }

    void do_finest(String msg, Throwable t) throws Exception {
        for (int i = 0; listener != null; i ++) {
            try {
                listener.finest(msg, toFailure(t));
                break;
            } catch (RemoteException e) {
                if (i < retryCount) {
                    Thread.sleep(retryInterval);
                    continue;
                }

                // logging
                Res.log().fwarn("FAILED|CALLBACK", e);
                listener = null;
                break;
            }
        }
    }

    void do_debug(String msg, Throwable t) throws Exception {
        for (int i = 0; listener != null; i ++) {
            try {
                listener.debug(msg, toFailure(t));
                break;
            } catch (RemoteException e) {
                if (i < retryCount) {
                    Thread.sleep(retryInterval);
                    continue;
                }

                // logging
                Res.log().fwarn("FAILED|CALLBACK", e);
                listener = null;
                break;
            }
        }
    }

    void do_dev(String msg, Throwable t) throws Exception {
        for (int i = 0; listener != null; i ++) {
            try {
                listener.dev(msg, toFailure(t));
                break;
            } catch (RemoteException e) {
                if (i < retryCount) {
                    Thread.sleep(retryInterval);
                    continue;
                }

                // logging
                Res.log().fwarn("FAILED|CALLBACK", e);
                listener = null;
                break;
            }
        }
    }

    /**
     * Nothing is released here: the listener reference is neither closed nor cleared, and the base
     * class still closes the next handler.
     */
    void do_close() throws Exception {
        // nothing to do
    }

    /**
     * Returns null for null input. Otherwise it returns a Failure for t plus, when t is Chainable,
     * one added entry per element of its chain, walked from getChain() until next() returns null.
     * Example: an exception whose chain holds two throwables yields a Failure built from it with
     * those two added in chain order.
     */
    Failure toFailure(Throwable t) {
        if (t == null)
            return null;
        Failure f = new Failure(t);
        if (t instanceof Chainable) {
            for (Chain<Throwable> c = ((Chainable)t).getChain(); c != null; c = c.next()) {
                f.add(c.get());
            }
        }
        return f;
    }
}
