/*
 * Callback contract for observing a script run. It reports start and end of execution, script,
 * transaction and component, the outcome of each relation evaluation, variable assignments, and
 * messages at each log level. Most of the methods also carry a Failure.
 */
package com.zenlatix.ds.common.script.ext;

import com.zenlatix.ds.common.script.Failure;

import java.util.EventListener;

public interface ScriptRunnerListener extends EventListener {
    void executionStarted(String scenarioID);

    void scriptStarted(String projectName);
    void transactionStarted();
    void componentStarted(String componentName);
    void componentEnded(String componentName, Failure f);
    void transactionEnded(boolean committed, Failure f);
    void scriptEnded(int status);

    void evaluationSucceeded(String relationID, boolean evaluated);
    void evaluationFailed(String relationID, Failure f);

    void variableSet(String variableName, String variableValue);

    void executionEnded(int status, Failure f);

    /**
     * There is one method per log level, matching the nine LOG_* names in
     * ScriptRunnerExtensionalOption.
     */
    void error(String message, Failure f);
    void notice(String message, Failure f);
    void warn(String message, Failure f);
    void info(String message, Failure f);
    void fwarn(String message, Failure f);
    void finfo(String message, Failure f);
    void finest(String message, Failure f);
    void debug(String message, Failure f);
    void dev(String message, Failure f);
}
