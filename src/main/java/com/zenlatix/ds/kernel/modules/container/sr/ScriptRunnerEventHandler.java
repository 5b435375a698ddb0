/*
 * Defines the callback points of one script run: execution, script and transaction start and end;
 * component, loop, branch and try blocks, including a caught exception inside a try; condition
 * evaluation outcomes; variable assignments for several value types; messages at several log
 * levels; and close. Every method has an empty body and may throw Exception, so a subclass
 * overrides only the events it cares about and the rest do nothing. Start and end callbacks come
 * in pairs, and each end variant receives the same element together with a Throwable.
 */
package com.zenlatix.ds.kernel.modules.container.sr;

import com.zenlatix.ds.common.script.Failure;
import com.zenlatix.ds.script.runtime.ComponentFailedException;
import com.zenlatix.ds.script.runtime.RuntimeBranch;
import com.zenlatix.ds.script.runtime.RuntimeComponent;
import com.zenlatix.ds.script.runtime.RuntimeLoop;
import com.zenlatix.ds.script.runtime.RuntimeScript;
import com.zenlatix.ds.script.runtime.RuntimeTryCatchFinally;
import com.zenlatix.ds.script.runtime.ScriptOutput;

/**
 * Package-private base that does nothing for every event; subclasses override only the callbacks
 * they need.
 */
class ScriptRunnerEventHandler {
    void executionStart(long startTimestamp) throws Exception {
    }

    void scriptStart(RuntimeScript script) throws Exception {
    }

    void transactionStart() throws Exception {
    }

    void componentStart(RuntimeComponent component) throws Exception {
    }

    /**
     * End callbacks pair with their start callback for the same element; the Throwable is passed
     * alongside the element.
     */
    void componentEnd(RuntimeComponent component, Throwable t) throws Exception {
    }

    void loopStart(RuntimeLoop component) throws Exception {
    }

    void loopEnd(RuntimeLoop component, Throwable t) throws Exception {
    }

    void branchStart(RuntimeBranch component) throws Exception {
    }

    void branchEnd(RuntimeBranch component, Throwable t) throws Exception {
    }

    void tryStart(RuntimeTryCatchFinally component) throws Exception {
    }

    /**
     * Receives the relation ID and name with the ComponentFailedException that the try block
     * caught.
     */
    void tryExceptionCaught(RuntimeTryCatchFinally component, String relationID, String relationName,
                                    ComponentFailedException e) throws Exception {
    }

    void tryEnd(RuntimeTryCatchFinally component, Throwable t) throws Exception {
    }

    void scriptEnd(RuntimeScript script, ScriptOutput out) throws Exception {
    }

    void transactionEnd(boolean commit, Throwable t) throws Exception {
    }

    /**
     * Closes the run with its end time, its exit status and a Failure value.
     */
    void executionEnd(long endTimestamp, int exitStatus, Failure failure) throws Exception {
    }

    void evaluationSucceeded(String relationID, String relationName, boolean result) throws Exception {
    }

    void evaluationFailed(String relationID, String relationName, Throwable failure) throws Exception {
    }

    /**
     * The overloads differ only in the value type, so Java picks the one matching the static type
     * of the assigned value.
     */
    void variableSet(String id, String name, boolean value) throws Exception {
    }

    void variableSet(String id, String name, int value) throws Exception {
    }

    void variableSet(String id, String name, long value) throws Exception {
    }

    void variableSet(String id, String name, double value) throws Exception {
    }

    void variableSet(String id, String name, String value) throws Exception {
    }

    void variableSet(String id, String name, Object value) throws Exception {
    }

    void var(String id, String name, String value) throws Exception {
    }

    /**
     * The level methods share one shape: a message plus an optional Throwable.
     */
    void error(String msg, Throwable t) throws Exception {
    }

    void notice(String msg, Throwable t) throws Exception {
    }

    void warn(String msg, Throwable t) throws Exception {
    }

    void info(String msg, Throwable t) throws Exception {
    }

    void fwarn(String msg, Throwable t) throws Exception {
    }

    void finfo(String msg, Throwable t) throws Exception {
    }

    void finest(String msg, Throwable t) throws Exception {
    }

    void debug(String msg, Throwable t) throws Exception {
    }

    void dev(String msg, Throwable t) throws Exception {
    }

    /**
     * Ends the handler's use; empty here, like every other callback.
     */
    void close() throws Exception {
    }
}
