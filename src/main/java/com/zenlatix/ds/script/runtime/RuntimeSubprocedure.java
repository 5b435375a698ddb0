/*
 * Runs a nested procedure in its own transaction: start begins it, succeeded commits it, and the
 * failure paths roll it back before reporting to the context. The inTransaction flag records
 * whether completion is still owed, so an opened transaction is completed only once.
 * resumeProcessingAfterFailure decides whether failures are stored on the component or thrown.
 */
package com.zenlatix.ds.script.runtime;

public final class RuntimeSubprocedure extends RuntimeComponent {

    private static final long serialVersionUID = 3362447704054848325L;

    private boolean inTransaction = false;

    public RuntimeSubprocedure(RuntimeScript script, String id, String name) {
        super(script, id, name);
    }

    public void start(int txAttr, RuntimeContext context)
        throws Exception {

        context.componentStart(this);
        context.beginTransaction(txAttr);
        inTransaction = true;
    }

    public void succeeded(RuntimeContext context) throws Exception {
        try {
            context.completeTransaction(true);
        }
        finally {
            // Cleared even if the commit throws, so a later failure callback does not try to
            // complete the same transaction again.
            inTransaction = false;
        }

        context.componentSucceeded(this);
    }

    public void componentFailed(RuntimeContext context, ComponentFailedException e)
        throws Exception {

        if (inTransaction) {
            try {
                context.completeTransaction(false);
            }
            catch (Throwable t) {
                // When the rollback fails, the rollback error becomes the main failure and the
                // nested failure is attached to it.
                ComponentFailedException myException = context.componentFailed(this, t);
                myException.addFailure(e);
                if (resumeProcessingAfterFailure()) {
                    super.setFailure(myException);
                }
                else {
                    throw myException;
                }
                return;
            }
            finally {
                inTransaction = false;
            }
        }

        if (resumeProcessingAfterFailure()) {
            ComponentFailedException myException = context.componentFailed(this, e);
            super.setFailure(myException);
        }
        else {
            // On the rethrow path the subprocedure is reported as succeeded and the nested failure
            // is passed up unchanged, unless that report itself throws.
            try {
                context.componentSucceeded(this);
            }
            catch (Throwable t) {
                ComponentFailedException myException = context.componentFailed(this, t);
                myException.addFailure(e);
                if (resumeProcessingAfterFailure()) {
                    super.setFailure(myException);
                }
                else {
                    throw myException;
                }
                return;
            }

            // nothing else throws an exception => send received one
            throw e;
        }
    }

    public void failed(RuntimeContext context, Throwable t) throws Exception {
        Throwable txFailure = null;
        if (inTransaction) {
            try {
                context.completeTransaction(false);
            }
            catch (Throwable tt) {
                txFailure = tt;
            }
            finally {
                inTransaction = false;
            }
        }

        ComponentFailedException myException = context.componentFailed(this, t);
        // txFailure stays null when there was no transaction or the rollback worked, and it is
        // passed to addFailure either way.
        myException.addFailure(txFailure);
        if (resumeProcessingAfterFailure()) {
            super.setFailure(myException);
        }
        else {
            throw myException;
        }
    }
}
