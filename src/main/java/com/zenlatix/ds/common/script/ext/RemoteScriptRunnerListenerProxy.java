/*
 * Receives script-run events as an RMI-exported object and passes each one on to a local set of
 * ScriptRunnerListener objects. Each remote callback wraps its arguments in an anonymous Handler
 * and passes it to notify. notify takes a snapshot of the set and calls the handler once for each
 * listener. Listeners can be added or removed at any time, because the set is guarded by
 * synchronizing on itself. A listener that throws is reported and skipped, so the remote caller
 * never sees its failure.
 */
package com.zenlatix.ds.common.script.ext;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.RMIPortConfiguration;
import com.zenlatix.ds.common.script.Failure;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashSet;
import java.util.Set;

public
class RemoteScriptRunnerListenerProxy
    extends UnicastRemoteObject
    implements RemoteScriptRunnerListener
{
    /**
     * Fixed so the serialized form of this UnicastRemoteObject subclass keeps the same version id
     * across recompilation.
     */
    private static final long serialVersionUID = 170289756773569329L;

    /**
     * A raw HashSet, so registering the same listener twice keeps one entry. Iteration order is
     * unspecified, so listeners are not notified in registration order.
     */
    private final Set listeners = new HashSet();

    public RemoteScriptRunnerListenerProxy()
        throws RemoteException
    {
        // The object is exported on the port from RMIPortConfiguration as soon as super returns.
        // In the other constructors this happens before any listener is added.
        super(RMIPortConfiguration.getRMIPort());
    }

    /**
     * A null listener is silently ignored here, while addScriptRunnerListener passes null to
     * Assert.notNull.
     */
    public RemoteScriptRunnerListenerProxy(ScriptRunnerListener l)
        throws RemoteException
    {
        super(RMIPortConfiguration.getRMIPort());

        if (l != null) listeners.add(l);
    }

    /**
     * A null array and null elements are skipped. For example, {a, null, a} leaves only a
     * registered, and only once.
     */
    public RemoteScriptRunnerListenerProxy(ScriptRunnerListener[] l)
        throws RemoteException
    {
        super(RMIPortConfiguration.getRMIPort());

        if (l != null)
        {
            for (int i = 0; i < l.length; i++)
                if (l[i] != null) listeners.add(l[i]);
        }
    }

    public void addScriptRunnerListener(ScriptRunnerListener l)
    {
        Assert.notNull(l, "ScriptRunnerListener");
        synchronized (listeners)
        {
            listeners.add(l);
        }
    }

    /**
     * Returns HashSet.remove's result: true only if the listener was registered, false otherwise.
     */
    public boolean removeScriptRunnerListener(ScriptRunnerListener l)
    {
        Assert.notNull(l, "ScriptRunnerListener");
        synchronized (listeners)
        {
            return listeners.remove(l);
        }
    }

    public boolean isEmpty()
    {
        synchronized (listeners)
        {
            return listeners.isEmpty();
        }
    }

    /**
     * Returns a copy made under the lock, so notify can loop without holding it. Adds and removes
     * made during a notification take effect from the next event.
     */
    ScriptRunnerListener[] getScriptRunnerListeners()
    {
        synchronized (listeners)
        {
            return (ScriptRunnerListener[])listeners.toArray(new ScriptRunnerListener[0]);
        }
    }

    /**
     * Each callback captures its final parameters in a Handler. It drops the interface's
     * RemoteException because notify catches everything a listener throws.
     */
    public void executionStarted(final String executionID)
    {
        notify(new Handler()
        {
            void run(ScriptRunnerListener l)
            {
                l.executionStarted(executionID);
            }
        });

    }

    public void scriptStarted(final String scriptID)
    {
        notify(new Handler()
        {
            void run(ScriptRunnerListener l)
            {
                l.scriptStarted(scriptID);
            }
        });

    }

    public void transactionStarted()
    {
        notify(new Handler()
        {
            void run(ScriptRunnerListener l)
            {
                l.transactionStarted();
            }
        });

    }

    public void componentStarted(final String componentID)
    {
        notify(new Handler()
        {
            void run(ScriptRunnerListener l)
            {
                l.componentStarted(componentID);
            }
        });

    }

    public void componentEnded(final String componentID, final Failure f)
    {
        notify(new Handler()
        {
            void run(ScriptRunnerListener l)
            {
                l.componentEnded(componentID, f);
            }
        });

    }

    public void transactionEnded(final boolean commit, final Failure f)
    {
        notify(new Handler()
        {
            void run(ScriptRunnerListener l)
            {
                l.transactionEnded(commit, f);
            }
        });

    }

    public void scriptEnded(final int exitStatus)
    {
        notify(new Handler()
        {
            void run(ScriptRunnerListener l)
            {
                l.scriptEnded(exitStatus);
            }
        });

    }

    public void executionEnded(final int exitStatus, final Failure f)
    {
        notify(new Handler()
        {
            void run(ScriptRunnerListener l)
            {
                l.executionEnded(exitStatus, f);
            }
        });

    }

    public void evaluationSucceeded(final String relationID, final boolean result)
    {
        notify(new Handler()
        {
            void run(ScriptRunnerListener l)
            {
                l.evaluationSucceeded(relationID, result);
            }
        });

    }

    public void evaluationFailed(final String relationID, final Failure f)
    {
        notify(new Handler()
        {
            void run(ScriptRunnerListener l)
            {
                l.evaluationFailed(relationID, f);
            }
        });

    }

    public void variableSet(final String variableID, final String value)
    {
        notify(new Handler()
        {
            void run(ScriptRunnerListener l)
            {
                l.variableSet(variableID, value);
            }
        });

    }
    public void error(final String msg, final Failure f)
    {
        notify(new Handler()
        {
            void run(ScriptRunnerListener l)
            {
                l.error(msg, f);
            }
        });

    }

    public void notice(final String msg, final Failure f)
    {
        notify(new Handler()
        {
            void run(ScriptRunnerListener l)
            {
                l.notice(msg, f);
            }
        });

    }

    public void warn(final String msg, final Failure f)
    {
        notify(new Handler()
        {
            void run(ScriptRunnerListener l)
            {
                l.warn(msg, f);
            }
        });

    }

    public void info(final String msg, final Failure f)
    {
        notify(new Handler()
        {
            void run(ScriptRunnerListener l)
            {
                l.info(msg, f);
            }
        });

    }

    public void fwarn(final String msg, final Failure f)
    {
        notify(new Handler()
        {
            void run(ScriptRunnerListener l)
            {
                l.fwarn(msg, f);
            }
        });

    }

    public void finfo(final String msg, final Failure f)
    {
        notify(new Handler()
        {
            void run(ScriptRunnerListener l)
            {
                l.finfo(msg, f);
            }
        });

    }

    public void finest(final String msg, final Failure f)
    {
        notify(new Handler()
        {
            void run(ScriptRunnerListener l)
            {
                l.finest(msg, f);
            }
        });

    }

    public void debug(final String msg, final Failure f)
    {
        notify(new Handler()
        {
            void run(ScriptRunnerListener l)
            {
                l.debug(msg, f);
            }
        });

    }

    public void dev(final String msg, final Failure f)
    {
        notify(new Handler()
        {
            void run(ScriptRunnerListener l)
            {
                l.dev(msg, f);
            }
        });

    }

    // Passes the event to every registered listener; a failing listener is logged and skipped.
    private void notify(Handler handler)
    {
        // With no listeners the snapshot is empty, and the event is dropped without any report.
        ScriptRunnerListener[] l = getScriptRunnerListeners();
        for (int i = 0; i < l.length; i++)
        {
            try
            {
                handler.run(l[i]);
            }
            catch (Throwable t)
            {
                // Catching Throwable, not just Exception, means a listener that throws an Error
                // also does not stop later listeners from being notified. The failure is reported
                // and never returned to the remote caller.
                Res.common().warn("failed|notification", t);
            }
        }
    }

    /**
     * A base class whose run does nothing; each event method overrides run with its one listener
     * call.
     */
    private static
    class Handler
    {
        void run(ScriptRunnerListener l)
        {
        }
    }
}
