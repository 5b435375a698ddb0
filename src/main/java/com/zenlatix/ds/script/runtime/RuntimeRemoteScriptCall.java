/*
 * Runs a script on a remote script runner. It logs the target, then opens a connection from a
 * factory set up with host, port and credentials. It sends the project and script key with the
 * input map and the context's runner options, copies any returned result data onto this component,
 * and throws ScriptCallFailedException when the remote run reports failure.
 */
package com.zenlatix.ds.script.runtime;

import com.zenlatix.ds.common.script.ScriptPK;
import com.zenlatix.ds.common.script.ScriptRunnerParam;
import com.zenlatix.ds.common.script.ScriptRunnerResult;
import com.zenlatix.ds.common.script.runner.ScriptRunnerConnection;
import com.zenlatix.ds.common.script.runner.ScriptRunnerConnectionFactory;
import com.zenlatix.ds.common.script.runner.ScriptRunnerConnectionManager;

import java.text.MessageFormat;
import java.util.Map;

public final class RuntimeRemoteScriptCall extends RuntimeBusinessComponent {

    private static final long serialVersionUID = -3851394081761363417L;

    public RuntimeRemoteScriptCall(RuntimeScript script, String id, String name) {
        super(script, id, name);
    }

    public void execute(
        String host, String port, String user, String password,
        String projectName, String scriptName, Map inputParam,
        RuntimeContext context) throws Exception {

        context.info(MessageFormat.format(
            Messages.getString("RuntimeRemoteScriptCall.StartLog"), // $NON-NLS-1$
            new Object[] {host, port, user, projectName, scriptName}));

        ScriptRunnerConnectionManager mgr =
            ScriptRunnerConnectionManager.getInstance();
        ScriptRunnerConnectionFactory factory = mgr.createConnectionFactory();
        factory.setHost(host);
        // The port is parsed as a decimal int, so a null or non-numeric value throws
        // NumberFormatException before any connection is made.
        factory.setPort(Integer.parseInt(port));
        factory.setUser(user);
        factory.setPassword(password);
        ScriptRunnerConnection connection = factory.newConnection();

        ScriptRunnerParam param = new ScriptRunnerParam();
        ScriptPK scriptPK = new ScriptPK(projectName, scriptName);
        param.setScriptPK(scriptPK);
        param.setInput(inputParam);
        param.setOption(context.getScriptRunnerOption());

        ScriptRunnerResult result = connection.execute(param);
        Map resultData = result.getResultData();
        // we must not set null, since in that case all previously set values
        // in map are no longer available
        if (resultData != null) {
        setData(result.getResultData());
        }
        // Failure is checked after the data copy, so result data returned by a failed remote run
        // is still set on this component.
        if (!result.isSucceeded()) {
            throw new ScriptCallFailedException(
                result.getExitStatus(), result.getFailure());
        }
    }
}
