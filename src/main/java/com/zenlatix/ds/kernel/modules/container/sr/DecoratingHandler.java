/*
 * Implements one decorator step of a handler chain: each event method is final, calls the
 * subclass's do_ hook and forwards the same arguments to the wrapped next handler. Start events
 * run next first and the hook second, while end, evaluation, variable and message events run the
 * hook first and next second, so a decorator sees starts after the inner handler and ends before
 * it. If a hook throws, the remaining step in that method is skipped, except in close, which
 * closes next in a finally block. All variableSet overloads funnel into var as strings.
 */
package com.zenlatix.ds.kernel.modules.container.sr;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.script.Failure;
import com.zenlatix.ds.script.runtime.ComponentFailedException;
import com.zenlatix.ds.script.runtime.RuntimeBranch;
import com.zenlatix.ds.script.runtime.RuntimeComponent;
import com.zenlatix.ds.script.runtime.RuntimeLoop;
import com.zenlatix.ds.script.runtime.RuntimeScript;
import com.zenlatix.ds.script.runtime.RuntimeTryCatchFinally;
import com.zenlatix.ds.script.runtime.ScriptOutput;

/**
 * {@link ScriptRunnerEventHandler}をラッピングして機能を追加します。
 */
abstract class DecoratingHandler extends ScriptRunnerEventHandler {

    /**
     * Required and checked non-null in the constructor; every event is forwarded to it, so a chain
     * is built by passing one handler into the next decorator's constructor.
     */
    private final ScriptRunnerEventHandler next;

    DecoratingHandler(ScriptRunnerEventHandler next) {
        Assert.notNull(next, "NextHandler");
        this.next = next;
    }

    /**
     * The event methods are final, so a subclass can change what it does per event only through
     * the do_ hooks and cannot change the ordering against next.
     */
    final void executionStart(long startTimestamp) throws Exception {
        next.executionStart(startTimestamp);
        do_executionStart(startTimestamp);
    }
    abstract void do_executionStart(long startTimestamp) throws Exception;

    final void scriptStart(RuntimeScript script) throws Exception {
        next.scriptStart(script);
        do_scriptStart(script);
    }
    abstract void do_scriptStart(RuntimeScript script) throws Exception;

    final void transactionStart() throws Exception {
        next.transactionStart();
        do_transactionStart();
    }
    abstract void do_transactionStart() throws Exception;

    final void componentStart(RuntimeComponent component) throws Exception {
        next.componentStart(component);
        do_componentStart(component);
    }
    abstract void do_componentStart(RuntimeComponent component) throws Exception;

    /**
     * End order reverses start order. With decorator A wrapping B, a component start runs the
     * innermost handler, then B's hook, then A's hook; the matching end runs A's hook, then B's
     * hook, then the innermost handler.
     */
    final void componentEnd(RuntimeComponent component, Throwable t) throws Exception {
        do_componentEnd(component, t);
        next.componentEnd(component, t);
    }
    abstract void do_componentEnd(RuntimeComponent component, Throwable t) throws Exception;

    final void loopStart(RuntimeLoop component) throws Exception {
        next.loopStart(component);
        do_loopStart(component);
    }
    abstract void do_loopStart(RuntimeLoop component) throws Exception;

    final void loopEnd(RuntimeLoop component, Throwable t) throws Exception {
        do_loopEnd(component, t);
        next.loopEnd(component, t);
    }
    abstract void do_loopEnd(RuntimeLoop component, Throwable t) throws Exception;

    final void branchStart(RuntimeBranch component) throws Exception {
        next.branchStart(component);
        do_branchStart(component);
    }
    abstract void do_branchStart(RuntimeBranch component) throws Exception;

    final void branchEnd(RuntimeBranch component, Throwable t) throws Exception {
        do_branchEnd(component, t);
        next.branchEnd(component, t);
    }
    abstract void do_branchEnd(RuntimeBranch component, Throwable t) throws Exception;

    final void tryStart(RuntimeTryCatchFinally component) throws Exception {
        next.tryStart(component);
        do_tryStart(component);
    }
    abstract void do_tryStart(RuntimeTryCatchFinally component) throws Exception;

    /**
     * Treated like an end event: the hook runs before next.
     */
    final void tryExceptionCaught(RuntimeTryCatchFinally component, String relationID,
            String relationName, ComponentFailedException e) throws Exception {
        do_tryExceptionCaught(component, relationID, relationName, e);
        next.tryExceptionCaught(component, relationID, relationName, e);
    }
    abstract void do_tryExceptionCaught(RuntimeTryCatchFinally component, String relationID,
            String relationName, ComponentFailedException e) throws Exception;

    final void tryEnd(RuntimeTryCatchFinally component, Throwable t) throws Exception {
        do_tryEnd(component, t);
        next.tryEnd(component, t);
    }
    abstract void do_tryEnd(RuntimeTryCatchFinally component, Throwable t) throws Exception;

    final void transactionEnd(boolean commit, Throwable failure) throws Exception {
        do_transactionEnd(commit, failure);
        next.transactionEnd(commit, failure);
    }
    abstract void do_transactionEnd(boolean commit, Throwable failure) throws Exception;

    final void scriptEnd(RuntimeScript script, ScriptOutput out) throws Exception {
        do_scriptEnd(script, out);
        next.scriptEnd(script, out);
    }
    abstract void do_scriptEnd(RuntimeScript script, ScriptOutput out) throws Exception;

    final void executionEnd(long endTimestamp, int exitStatus, Failure failure) throws Exception {
        do_executionEnd(endTimestamp, exitStatus, failure);
        next.executionEnd(endTimestamp, exitStatus, failure);
    }
    abstract void do_executionEnd(long endTimestamp, int exitStatus, Failure failure) throws Exception;

    final void evaluationSucceeded(String relationID, String relationName, boolean result) throws Exception {
        do_evaluationSucceeded(relationID, relationName, result);
        next.evaluationSucceeded(relationID, relationName, result);
    }
    abstract void do_evaluationSucceeded(String relationID, String relationName, boolean result) throws Exception;

    final void evaluationFailed(String relationID, String relationName, Throwable failure) throws Exception {
        do_evaluationFailed(relationID, relationName, failure);
        next.evaluationFailed(relationID, relationName, failure);
    }
    abstract void do_evaluationFailed(String relationID, String relationName, Throwable failure) throws Exception;

    /**
     * Each overload converts the value with String.valueOf and goes through var, so subclasses see
     * a single string form; for example int 42 becomes "42", double 1.0 becomes "1.0", and a null
     * Object or String becomes "null".
     */
    final void variableSet(String id, String name, boolean value) throws Exception {
        var(id, name, String.valueOf(value));
    }
    final void variableSet(String id, String name, int value) throws Exception {
        var(id, name, String.valueOf(value));
    }
    final void variableSet(String id, String name, long value) throws Exception {
        var(id, name, String.valueOf(value));
    }
    final void variableSet(String id, String name, double value) throws Exception {
        var(id, name, String.valueOf(value));
    }
    final void variableSet(String id, String name, String value) throws Exception {
        var(id, name, String.valueOf(value));
    }
    final void variableSet(String id, String name, Object value) throws Exception {
        var(id, name, String.valueOf(value));
    }
    /**
     * The hook runs first, then next receives the same already converted string, so both layers
     * see identical text.
     */
    final void var(String id, String name, String value) throws Exception {
        do_var(id, name, value);
        next.var(id, name, value);
    }
    abstract void do_var(String id, String name, String value) throws Exception;

    /**
     * The message events from here on follow the same hook-then-next order and pass the message
     * and throwable through unchanged.
     */
    final void error(String msg, Throwable t) throws Exception {
        do_error(msg, t);
        next.error(msg, t);
    }
    abstract void do_error(String msg, Throwable t) throws Exception;

    final void notice(String msg, Throwable t) throws Exception {
        do_notice(msg, t);
        next.notice(msg, t);
    }
    abstract void do_notice(String msg, Throwable t) throws Exception;

    final void warn(String msg, Throwable t) throws Exception {
        do_warn(msg, t);
        next.warn(msg, t);
    }
    abstract void do_warn(String msg, Throwable t) throws Exception;

    final void info(String msg, Throwable t) throws Exception {
        do_info(msg, t);
        next.info(msg, t);
    }
    abstract void do_info(String msg, Throwable t) throws Exception;

    final void fwarn(String msg, Throwable t) throws Exception {
        do_fwarn(msg, t);
        next.fwarn(msg, t);
    }
    abstract void do_fwarn(String msg, Throwable t) throws Exception;

    final void finfo(String msg, Throwable t) throws Exception {
        do_finfo(msg, t);
        next.finfo(msg, t);
    }
    abstract void do_finfo(String msg, Throwable t) throws Exception;

    final void finest(String msg, Throwable t) throws Exception {
        do_finest(msg, t);
        next.finest(msg, t);
    }
    abstract void do_finest(String msg, Throwable t) throws Exception;

    final void debug(String msg, Throwable t) throws Exception {
        do_debug(msg, t);
        next.debug(msg, t);
    }
    abstract void do_debug(String msg, Throwable t) throws Exception;

    final void dev(String msg, Throwable t) throws Exception {
        do_dev(msg, t);
        next.dev(msg, t);
    }
    abstract void do_dev(String msg, Throwable t) throws Exception;

    /**
     * The finally block makes sure the rest of the chain is closed even when this decorator's hook
     * fails; if next.close also throws, its exception replaces the one thrown by do_close.
     */
    final void close() throws Exception {
        try {
            do_close();
        } finally {
            next.close();
        }
    }
    abstract void do_close() throws Exception;
}
