/*
 * Runs another script in process. It validates the names, loads the script through the context and
 * executes it with the caller's context. It then exposes the exit status and result data as this
 * component's data, and turns a negative exit status into ScriptCallFailedException carrying every
 * recorded failure.
 */
package com.zenlatix.ds.script.runtime;

import com.zenlatix.ds.common.dp.InvalidPropertyConfigurationException;
import com.zenlatix.ds.common.fw.Chain;
import com.zenlatix.ds.common.script.Failure;
import com.zenlatix.ds.common.script.ScriptPK;

import java.util.Map;

public final class RuntimeScriptCall extends RuntimeBusinessComponent {

    private static final long serialVersionUID = -3839562284249069010L;

    private final RuntimeValueObject_int exitStatus =
        new RuntimeValueObject_int(ScriptOutput.STATUS_UNKNOWN);

    public RuntimeScriptCall(RuntimeScript script, String id, String name) {
        super(script, id, name);
    }

    public RuntimeValueObject_int get_exitStatus() {
        return exitStatus;
    }

    public void execute(
        String projectName, String scriptName, Map inputParam,
        RuntimeContext context) throws Throwable {

        // A null project name passes this check and goes into the key as null; only an empty one
        // is rejected, while the script name must be non-empty.
        if (projectName != null && projectName.length() == 0) {
            throw new InvalidPropertyConfigurationException(Messages.getString("RuntimeScriptCall.NO_PROJECT_SPECIFIED"));  // $NON-NLS-1$
        }
        if (scriptName == null || scriptName.length() == 0) {
            throw new InvalidPropertyConfigurationException(Messages.getString("RuntimeScriptCall.NO_SCRIPT_SPECIFIED"));  // $NON-NLS-1$
        }

        ScriptPK pk = new ScriptPK();
        pk.setProjectName(projectName);
        pk.setScriptName(scriptName);

        RuntimeScript script = context.loadScript(pk);
        ScriptOutput output = script.execute(inputParam, context);

        // component data
        int exitStatus = output.getExitStatus();
        this.exitStatus.setValue(exitStatus);
        super.setValue("exitStatus", this.exitStatus);
        super.setData(output.getResultData());

        // failure
        if (exitStatus < 0) {
            // Only reached for a negative status; for example -1 gathers the output's failure
            // chain, in order, into one Failure that is then thrown.
            Failure failure = new Failure();
            for (
                Chain<Throwable> chain = output.getFailure();
                chain != null;
                chain = chain.next()) {
                failure.add(chain.get());
            }
            throw new ScriptCallFailedException(exitStatus, failure);
        }
    }
}
