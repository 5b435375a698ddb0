package com.zenlatix.ds.console.cli;

import com.zenlatix.ds.common.console.CommandArgument;
import com.zenlatix.ds.common.console.CommandParam;
import com.zenlatix.ds.common.console.CommandResult;

import java.io.PrintStream;
import java.util.Iterator;

/**
 * A command of the console: the command line it takes, how it becomes the CommandParam sent to
 * the server's CommandManager, and how the answer is printed.
 */
abstract class ConsoleCommand {

    /** A fresh CommandParam of this command, to be filled from the command line. */
    abstract CommandParam newParam();

    /** Completes the filled CommandParam before it is sent (e.g. its attachment). */
    void prepare(CommandParam param) throws Exception {
    }

    /**
     * Prints a successful result.
     *
     * @return the exit status
     */
    int print(CommandResult result, PrintStream out) {
        // A null result prints nothing but still gives EXIT_OK.
        if (result.getResult() != null) {
            out.println(result.getResult());
        }
        return Bootstrap.EXIT_OK;
    }

    /**
     * Returns the first argument with this name, or null when none has it. Callers use the result
     * without a check, so the name must match one declared in newParam.
     */
    static CommandArgument getArgument(CommandParam param, String name) {
        for (Iterator<CommandArgument> i = param.getArguments().iterator(); i.hasNext();) {
            CommandArgument arg = i.next();
            if (arg.getName().equals(name)) {
                return arg;
            }
        }
        return null;
    }
}
