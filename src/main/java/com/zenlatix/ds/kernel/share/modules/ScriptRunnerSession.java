/*
 * Runs scripts within one session. execute returns a ScriptRunnerResult directly, while enqueue
 * returns only a String. An observer can be set and read, and its executionEnd receives a result.
 * close ends the session.
 */
package com.zenlatix.ds.kernel.share.modules;

import com.zenlatix.ds.common.script.ScriptRunnerException;
import com.zenlatix.ds.common.script.ScriptRunnerParam;
import com.zenlatix.ds.common.script.ScriptRunnerResult;

import java.io.IOException;

public interface ScriptRunnerSession {
    ScriptRunnerResult execute(ScriptRunnerParam param)
                throws IOException,
                ScriptRunnerException;

    String enqueue(ScriptRunnerParam param)
                throws IOException,
                ScriptRunnerException;

    ScriptRunnerSessionObserver getObserver();

    void setObserver(ScriptRunnerSessionObserver observer);

    void close() throws IOException, ScriptRunnerException;
}
