/*
 * Runs the console's Bootstrap entry point in-process with an empty stdin and captured stdout and
 * stderr, then checks the exit code and how the output begins. A refused command line returns 2
 * and prints the exception's simple name and message on stderr. A help request returns 0 and
 * prints usage text on stdout.
 */
package com.zenlatix.ds.console.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Command lines the console refuses before it reaches a server, and its help.
 */
public class BootstrapTest {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final ByteArrayOutputStream err = new ByteArrayOutputStream();

    /**
     * Both buffers are reset before every call, so the assertions after a call see only that
     * call's output.
     */
    private int run(String... args) {
        out.reset();
        err.reset();
        return new Bootstrap().execute(args, new ByteArrayInputStream(new byte[0]), new PrintStream(out, true),
            new PrintStream(err, true));
    }

    @Test
    public void badCommandLinesPrintTheMessageAndExitWithTwo() {
        assertEquals(2, run("run", "-x", "u", "p", "s", "t"));
        assertTrue(err.toString(), err.toString().startsWith("InvalidOptionException: Unknown option: -x"));
        assertEquals(2, run("run", "-w", "u", "p", "s"));
        assertTrue(err.toString(), err.toString().startsWith("ArgumentIsRequiredException: script"));
        assertEquals(2, run("run", "u", "p", "s", "t", "novalue"));
        assertTrue(err.toString(), err.toString().startsWith("InvalidArgumentsException: Not name=value: novalue"));
        assertEquals(2, run("format"));
        assertTrue(err.toString(), err.toString().startsWith("Unknown command: format"));
        // A global option without its value and an empty command line are both refused with 2;
        // only the exit code is checked for these.
        assertEquals(2, run("-u"));
        assertEquals(2, run());
    }

    @Test
    public void helpListsTheCommandsAndTheirOptions() {
        assertEquals(0, run("--help"));
        assertTrue(out.toString(), out.toString().contains("Commands:\n  run "));
        assertEquals(0, run("run", "-h"));
        assertTrue(out.toString(), out.toString().startsWith(
            "Usage: console run [options] <user> <password> <service> <script> [<input>...]"));
        assertTrue(out.toString(), out.toString().contains("  -w, --wait "));
    }
}
