/*
 * Gives every ScriptRunnerListener callback an empty body on top of the logging context behaviour
 * of LoggingContextAdapter, so a subclass overrides only the events it needs. The class is
 * abstract although it declares no abstract methods, so it is used only through a subclass.
 */
package com.zenlatix.ds.common.script.ext;

import com.zenlatix.ds.common.fw.LoggingContextAdapter;
import com.zenlatix.ds.common.script.Failure;

import org.apache.log4j.Level;

public abstract class ScriptRunnerListenerAdapter extends LoggingContextAdapter implements ScriptRunnerListener {
    public ScriptRunnerListenerAdapter() {}

    /**
     * Passes the minimum log4j level on to LoggingContextAdapter, which decides what that level
     * filters.
     */
    public ScriptRunnerListenerAdapter(Level minLevel) {
        super(minLevel);
    }

    /**
     * The parameter names here (scenarioID, actionName) differ from the interface, but the values
     * received are the component names passed to componentEnded and componentStarted.
     */
    public void componentEnded(String scenarioID, Failure f) {}
    public void componentStarted(String actionName) {}
    public void debug(String message, Failure f) {}
    public void dev(String message, Failure f) {}
    public void error(String message, Failure f) {}
    public void evaluationFailed(String relationID, Failure f) {}
    public void evaluationSucceeded(String relationID, boolean evaluated) {}
    public void executionEnded(int status, Failure f) {}
    public void executionStarted(String scenarioID) {}
    public void finest(String message, Failure f) {}
    public void finfo(String message, Failure f) {}
    public void fwarn(String message, Failure f) {}
    public void info(String message, Failure f) {}
    public void notice(String message, Failure f) {}
    public void scriptEnded(int status) {}
    public void scriptStarted(String projectName) {}
    public void transactionEnded(boolean committed, Failure f) {}
    public void transactionStarted() {}
    public void variableSet(String variableName, String variableValue) {}
    public void warn(String message, Failure f) {}
}
