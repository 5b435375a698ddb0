package com.zenlatix.ds.script.runtime;

public class RuntimeLoop extends RuntimeComponent {

    private static final long serialVersionUID = 805898986246913997L;

    private final String COUNT = "count"; //$NON-NLS-1$

    /* set once this loop has failed; completed() then skips reporting success */
    private boolean alreadyFailed = false;

    public RuntimeLoop(RuntimeScript script, String id, String name) {
        super(script, id, name);
    }

    public RuntimeValueObject_int get_count() {
        return (RuntimeValueObject_int) getValueObject(COUNT);
    }

    public void init(String condition) throws Exception {
    }

    public void start(RuntimeContext context) throws Exception {
        // The loop is announced to the context before the count is reset, so the start is reported
        // even if later setup throws.
        context.loopStart(this);
        setValue(COUNT, new RuntimeValueObject_int(0));
        // Cleared on every start so a loop that failed in an earlier run is still reported as
        // succeeded by completed().
        alreadyFailed = false;
    }

    public boolean evaluate(RuntimeContext context) throws Exception {
        return false;
    }

    public void next(RuntimeContext context) throws Exception {
        // The count starts at 0 in start() and goes up by one on each next(), before the context
        // is told of the next pass.
        get_count().increment();
        context.loopNext(this);
    }

    public void evaluationSucceeded(
        RuntimeContext context, String relationID, String relationName,
        boolean result) {
        context.evaluationSucceeded(relationID, relationName, result);
    }

    public void evaluationFailed(
        RuntimeContext context, String relationID, String relationName,
        Throwable failure) {
        context.evaluationFailed(relationID, relationName, failure);
    }

    public void succeeded(RuntimeContext context) throws Exception {
        context.loopSucceeded(this);
    }

    /**
     * Handles the failure of a nested component: the loop is reported as
     * succeeded and the received failure is rethrown.
     * @param context context
     * @param e exception received from the caller
     * @throws Exception exception
     */
    public void componentFailed(RuntimeContext context, ComponentFailedException e)
        throws Exception {
        // Set first, so completed() cannot report success a second time once this path has run.
        alreadyFailed = true;

        try {
            // If reporting success throws, the loop is reported as failed instead and the nested
            // failure is kept in the new exception's chain.
            context.loopSucceeded(this);
        }
        catch (Throwable t) {
            /* reporting success failed: report this loop as failed and
             * also record the failure received from the nested component
             */
            ComponentFailedException myException = context.loopFailed(this, t);
            myException.addFailure(e);
            throw myException;
        }
        /* rethrow the failure received from the nested component */
        throw e;
    }

    /**
     * Reports this loop as failed.
     * @param context context
     * @param t thrown exception
     * @throws Exception exception
     */
    public void failed(RuntimeContext context, Throwable t) throws Exception {
        // Set before either branch, so completed() reports nothing further whether the failure was
        // recorded or thrown.
        alreadyFailed = true;
        // When processing resumes, the failure is stored on the component instead of thrown, and
        // the caller carries on.
        if (resumeProcessingAfterFailure()) {
            // only record the failure and let processing continue
            super.setFailure(context.loopFailed(this, t));
        }
        else {
            throw context.loopFailed(this, t);
        }
    }

    public void completed(RuntimeContext context) throws Exception {
        // complete only if not already failed
        if (!alreadyFailed) {
            context.loopSucceeded(this);
        }
    }
}
