/*
 * Runs CommandLine.parse against a small CommandParam template that the parser fills in place. The
 * template has a flag, an option taking a value, a required and an optional positional argument,
 * and an optional varargs tail. The third argument of parse is the index to start at. The call
 * returns the index where reading stopped, or CommandLine.HELP for -h or --help. The last boolean
 * chooses between reading the whole line and stopping at the first positional word. Bad input
 * surfaces as the model's exceptions with fixed messages.
 */
package com.zenlatix.ds.console.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenlatix.ds.common.console.ArgumentIsRequiredException;
import com.zenlatix.ds.common.console.CommandArgument;
import com.zenlatix.ds.common.console.CommandOption;
import com.zenlatix.ds.common.console.CommandParam;
import com.zenlatix.ds.common.console.InvalidArgumentsException;
import com.zenlatix.ds.common.console.InvalidOptionException;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class CommandLineTest {

    /** cmd [-w|--wait] [-l|--level value] &lt;a&gt; [&lt;b&gt;] [&lt;rest&gt;...] */
    private static CommandParam template(boolean varargs) {
        CommandParam p = new CommandParam("cmd");
        p.addOption(new CommandOption('w', "wait", CommandOption.FLG_NOTHING, "wait"));
        p.addOption(new CommandOption('l', "level", CommandOption.FLG_WITH_ARGUMENT, "level"));
        p.addArgs(new CommandArgument("a", CommandArgument.FLG_REQUIRED));
        p.addArgs(new CommandArgument("b"));
        if (varargs) {
            p.addArgs(new CommandArgument("rest", CommandArgument.FLG_VARARGS));
        }
        return p;
    }

    /**
     * Reads a positional argument's single value through ConsoleCommand's lookup; the value is
     * null when the argument was not given.
     */
    private static String arg(CommandParam p, String name) {
        return ConsoleCommand.getArgument(p, name).getStringArgument();
    }

    @Test
    public void optionsAndArgumentsAreReadAsTheTemplateDescribes() {
        CommandParam p = template(true);
        // In the bundled -wlDEBUG, -w sets the flag and -l takes the rest of the word, DEBUG, as
        // its value. After --, -second is read as argument b and the last two words fill the
        // varargs. The return of 6 is the array's length.
        assertEquals(6, CommandLine.parse(p, new String[] { "-wlDEBUG", "first", "--", "-second", "3", "4" }, 0, true));
        assertTrue(p.getOptionByLongName("wait").getBooleanValue());
        assertEquals("DEBUG", p.getOptionByShortName('l').getValue());
        assertEquals("first", arg(p, "a"));
        assertEquals("-second", arg(p, "b"));
        assertEquals(Arrays.asList("3", "4"), ConsoleCommand.getArgument(p, "rest").getVararguments());

        p = template(true);
        // An omitted optional argument reads as null, and an empty varargs tail reads as an empty
        // list rather than null.
        CommandLine.parse(p, new String[] { "--level", "INFO", "only" }, 0, true);
        assertFalse(p.getOptionByLongName("wait").getBooleanValue());
        assertEquals("INFO", p.getOptionByLongName("level").getValue());
        assertEquals("only", arg(p, "a"));
        assertNull(arg(p, "b"));
        assertEquals(Collections.emptyList(), ConsoleCommand.getArgument(p, "rest").getVararguments());

        p = template(false);
        // Options may follow a positional argument. The later -l overrides the value from
        // --level=a=b and takes the next word, -w, as its value even though that word starts with
        // a dash.
        CommandLine.parse(p, new String[] { "x", "--level=a=b", "-l", "-w" }, 0, true);
        assertEquals("-w", p.getOptionByLongName("level").getValue());
        assertEquals("x", arg(p, "a"));
    }

    @Test
    public void badCommandLinesAreRefusedWithTheModelsExceptions() {
        // Each bad line pairs by index with its expected message. A value given to a flag and a
        // value-taking option at the end of the line are both option errors.
        String[][] badOptions = { { "-z", "a" }, { "--zz", "a" }, { "--wait=yes", "a" }, { "a", "-l" }, { "a", "--level" } };
        String[] messages = { "Unknown option: -z", "Unknown option: --zz", "Option takes no value: --wait",
            "Option requires a value: -l", "Option requires a value: --level" };
        for (int i = 0; i < badOptions.length; i++) {
            try {
                CommandLine.parse(template(true), badOptions[i], 0, true);
                fail(Arrays.toString(badOptions[i]));
            } catch (InvalidOptionException expected) {
                assertEquals(messages[i], expected.getMessage());
            }
        }
        try {
            CommandLine.parse(template(true), new String[] { "-w" }, 0, true);
            fail();
        } catch (ArgumentIsRequiredException expected) {
            assertEquals("a", expected.getMessage());
        }
        try {
            CommandLine.parse(template(false), new String[] { "1", "2", "3" }, 0, true);
            fail();
        } catch (InvalidArgumentsException expected) {
            assertEquals("Too many arguments: 3", expected.getMessage());
        }
    }

    @Test
    public void helpAndTheFirstArgumentEndTheOptionsOnlyReading() {
        CommandParam console = new CommandParam("console");
        console.addOption(new CommandOption('u', "user", CommandOption.FLG_WITH_ARGUMENT, ""));
        // With the last argument false, reading stops at the first positional word, run, and
        // returns its index 2. The -w and -z after it, which the console template does not know,
        // are left unread.
        assertEquals(2, CommandLine.parse(console, new String[] { "-u", "root", "run", "-w", "-z" }, 0, false));
        assertEquals("root", console.getOptionByShortName('u').getValue());
        // Help is returned before the unknown -z raises an error. In the last call, start index 1
        // skips the command name.
        assertEquals(CommandLine.HELP, CommandLine.parse(console, new String[] { "-h", "-z" }, 0, false));
        assertEquals(CommandLine.HELP, CommandLine.parse(template(true), new String[] { "run", "--help" }, 1, true));
    }
}
