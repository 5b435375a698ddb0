/*
 * Runs several script methods, each taking a RuntimeContext, either one after another on the
 * calling thread when the context is in a global transaction, or concurrently on threads obtained
 * from the context. In the concurrent case each Child waits on a shared start latch, runs its
 * method in its own sub-context and transaction, and counts down a shared done latch. A failing
 * child records its Throwable and interrupts the parent thread. The parent waits on the done
 * latch, turns that interruption into the first recorded child failure, and interrupts any
 * still-running children before rethrowing.
 */
package com.zenlatix.ds.script.runtime;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class RuntimeConcurrent extends RuntimeComponent {

    public RuntimeConcurrent(RuntimeScript script, String id) {
        super(script, id, null);
    }

    public RuntimeConcurrent(RuntimeScript script, String id, String name) {
        super(script, id, name);
    }

    public void start(RuntimeContext context) throws Exception {
        context.componentStart(this);
    }

    public void execute(String[] methods, RuntimeContext context)
        throws Throwable {
        // In a global transaction the methods run in order on the caller's thread, so they share
        // the caller's context and transaction instead of opening their own.
        if (context.isInGlobalTransaction()) {
            Method[] ms = new Method[methods.length];
            for (int i = 0; i < ms.length; i++) {
                // Every method is looked up before any runs, so a missing name throws
                // NoSuchMethodException with none of the methods executed.
                ms[i] = getScript().getClass().getMethod(methods[i],
                    new Class[]{RuntimeContext.class});
            }
            for (Method m : ms) {
                try {
                    m.invoke(getScript(), new Object[]{context});
                } catch (InvocationTargetException e) {
                    // Unwraps the reflection wrapper so callers see the script method's own
                    // exception; a failure also stops the remaining methods.
                    throw e.getTargetException();
                }
            }
            return;
        }

        int size = methods.length;
        // startSignal holds every child until all threads have been requested; doneSignal needs
        // one count per method, e.g. three methods give a count of 3 that reaches zero after each
        // child's finally block has run.
        CountDownLatch startSignal = new CountDownLatch(1);
        CountDownLatch doneSignal = new CountDownLatch(size);
        Child[] children = new Child[size];
        for (int i = 0; i < size; i++) {
            // Each child keeps the current thread so it can interrupt it on failure.
            children[i] = new Child(Thread.currentThread(),
                startSignal, doneSignal, context,
                getScript().getClass().getMethod(methods[i],
                new Class[]{RuntimeContext.class}));
        }
        Thread[] threads = new Thread[size];
        try {
            try {
                // The start latch is counted down in finally, so children already started are
                // released even if starting a later thread throws.
                try {
                    // start the threads
                    for (int i = 0; i < size; i++) {
                        // The context creates and starts each thread; the returned thread is kept
                        // so it can be interrupted later.
                        threads[i] = context.runConcurrently(children[i]);
                    }
                } finally {
                    // allow the threads to start
                    startSignal.countDown();
                }
                // wait for the child threads to finish their work
                doneSignal.await();
            } catch (InterruptedException e) {
                // A failing child thread interrupts this thread; report the
                // child's failure if there is one.
                Throwable failure = null;
                // Only the first child in array order that has a failure is reported; if none has
                // recorded one, the InterruptedException itself is rethrown.
                for (Child c : children) {
                    failure = c.getFailure();
                    if (failure != null) {
                        throw failure;
                    }
                }
                throw e;
            }
        } catch (Throwable e) {
            // interrupt the children that are still running before rethrowing
            while (doneSignal.getCount() != 0) {
                // Children are interrupted in rounds, with a wait of up to one second between
                // rounds, until the done latch reaches zero or no child thread is alive.
                boolean interrupted = false;
                for (Thread t : threads) {
                    if (t != null && t.isAlive()) {
                        t.interrupt();
                        interrupted = true;
                    }
                }
                // Stops once no thread is alive even if the latch is still above zero, e.g. when a
                // slot stayed null because starting that thread failed and its child never counted
                // down.
                if (!interrupted) {
                    break;
                }
                try {
                    doneSignal.await(1000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e1) {
                    // ignored; keep interrupting the children
                }
            }
            throw e;
        }

        // now that the children have completed their work, wait for them
        // to completely shut down
        while (doneSignal.getCount() != 0) {
            boolean interrupted = false;
            for (Thread t : threads) {
                if (t != null && t.isAlive()) {
                    t.interrupt();
                    interrupted = true;
                }
            }
            if (!interrupted) {
                break;
            }
            try {
                doneSignal.await(1000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e1) {
                // ignored; keep interrupting the children
            }
        }
    }

    public void succeeded(RuntimeContext context) throws Exception {
        context.componentSucceeded(this);
    }

    public void failed(RuntimeContext context, Throwable t) throws Exception {
        // With resumeProcessingAfterFailure the failure is recorded on the component and
        // processing continues; otherwise the exception built by componentFailed is thrown.
        if (resumeProcessingAfterFailure()) {
            super.setFailure(context.componentFailed(this, t));
        } else {
            throw context.componentFailed(this, t);
        }
    }

    class Child implements Runnable {
        private Thread parent;
        private CountDownLatch startSignal;
        private CountDownLatch doneSignal;
        private RuntimeContext context;
        private Method method;
        private Throwable failure;

        Child(Thread parent, CountDownLatch startSignal,
            CountDownLatch doneSignal, RuntimeContext context, Method method) {
            this.parent = parent;
            this.startSignal = startSignal;
            this.doneSignal = doneSignal;
            this.context = context;
            this.method = method;
        }

        public void run() {
            try {
                // Blocks until the parent has requested every thread.
                startSignal.await();
                // Each child builds its own sub-context and begins a transaction of type 0 on it,
                // so children do not share a transaction.
                RuntimeContext context = this.context.createSubContext();
                context.beginTransaction(0);
                try {
                    method.invoke(getScript(), new Object[]{context});
                } catch (Throwable t) {
                    // Completes the transaction as unsuccessful before rethrowing; the normal path
                    // completes it with true.
                    context.completeTransaction(false);
                    throw t;
                }
                context.completeTransaction(true);
            } catch (InvocationTargetException e) {
                // Stores the script method's own exception and interrupts the parent so its wait
                // on the done latch ends early.
                failure = e.getTargetException();
                parent.interrupt();
            } catch (Throwable t) {
                failure = t;
                parent.interrupt();
            } finally {
                // Counted down on every path so the parent's wait on the done latch can finish.
                doneSignal.countDown();
            }
        }

        Throwable getFailure() {
            return failure;
        }
    }
}
