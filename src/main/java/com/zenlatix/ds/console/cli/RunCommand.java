/*
 * Defines the run command of the console. newParam declares one flag and five arguments. Once the
 * command line has filled them, prepare reads service, script and the name=value words into a
 * ScriptRunnerParam attached to the same CommandParam, so it must run after parsing. print reports
 * a ScriptRunnerResult and turns its success into the exit status, leaving any other result to the
 * default printing. User, password and the wait flag are not read here and stay on the
 * CommandParam.
 */
package com.zenlatix.ds.console.cli;

import com.zenlatix.ds.common.console.CommandArgument;
import com.zenlatix.ds.common.console.CommandOption;
import com.zenlatix.ds.common.console.CommandParam;
import com.zenlatix.ds.common.console.CommandResult;
import com.zenlatix.ds.common.console.InvalidArgumentsException;
import com.zenlatix.ds.common.script.Failure;
import com.zenlatix.ds.common.script.ScriptPK;
import com.zenlatix.ds.common.script.ScriptRunnerParam;
import com.zenlatix.ds.common.script.ScriptRunnerResult;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * run [-w|--wait] &lt;user&gt; &lt;password&gt; &lt;service&gt; &lt;script&gt; [name=value...]:
 * runs a script of a deployed service as the given user, with the given input variables. With
 * --wait the result is printed and the exit status follows it.
 */
class RunCommand extends ConsoleCommand {

    static final String NAME = "run";

    CommandParam newParam() {
        CommandParam run = new CommandParam(NAME);
        run.setDescription("Runs a script of a service as the given user.");
        run.addOption(new CommandOption('w', "wait", CommandOption.FLG_NOTHING, "Waits until the script ends and prints its result."));
        run.addArgs(new CommandArgument("user", CommandArgument.FLG_REQUIRED, "User name"));
        run.addArgs(new CommandArgument("password", CommandArgument.FLG_REQUIRED, "Password"));
        run.addArgs(new CommandArgument("service", CommandArgument.FLG_REQUIRED, "Service name"));
        run.addArgs(new CommandArgument("script", CommandArgument.FLG_REQUIRED, "Script name"));
        // Declared last, so it takes every word after the script name.
        run.addArgs(new CommandArgument("input", CommandArgument.FLG_VARARGS, "Input variable of the script, as name=value"));
        return run;
    }

    /**
     * Service, script and input go into the ScriptRunnerParam the command manager runs.
     */
    void prepare(CommandParam param) {
        Map<String, String> input = new HashMap<String, String>();
        for (Iterator<String> i = getArgument(param, "input").getVararguments().iterator(); i.hasNext();) {
            String pair = i.next();
            int eq = pair.indexOf('=');
            // The first '=' splits, so "a=b=c" maps a to "b=c" and "a=" maps a to "". A word
            // without '=' (-1) or with an empty name (0) is rejected. A repeated name keeps its
            // last value.
            if (eq <= 0) {
                throw new InvalidArgumentsException("Not name=value: " + pair);
            }
            input.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        ScriptRunnerParam srParam = new ScriptRunnerParam();
        srParam.setScriptPK(new ScriptPK(getArgument(param, "service").getStringArgument(),
            getArgument(param, "script").getStringArgument()));
        srParam.setInput(input);
        param.setAttachment(srParam);
    }

    /**
     * Without --wait there is no result. A script result gives exit status 0 when it succeeded.
     */
    int print(CommandResult result, PrintStream out) {
        // Anything else, a null result included, goes to the plain printing with exit status 0.
        if (!(result.getResult() instanceof ScriptRunnerResult)) {
            return super.print(result, out);
        }
        ScriptRunnerResult r = (ScriptRunnerResult) result.getResult();
        out.println("Execution ID: " + r.getExecutionID());
        out.println("Exit status: " + r.getExitStatus());
        if (r.getResultData() != null) {
            // Copied into a TreeMap so the output variables print sorted by name.
            for (Iterator i = new TreeMap(r.getResultData()).entrySet().iterator(); i.hasNext();) {
                Map.Entry e = (Map.Entry) i.next();
                out.println(e.getKey() + "=" + e.getValue());
            }
        }
        // Walks the chain of failures through next(); links without a type print nothing.
        for (Failure f = r.getFailure(); f != null; f = f.next()) {
            if (f.getType() != null) {
                out.println(f.getType() + ": " + f.getMessage());
            }
        }
        return r.isSucceeded() ? Bootstrap.EXIT_OK : Bootstrap.EXIT_FAILED;
    }
}
