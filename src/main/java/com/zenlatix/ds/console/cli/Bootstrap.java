/*
 * Runs a single console command end to end, and checks the whole command line before contacting
 * the server. execute parses the console's -u and -p options, finds the command named by the next
 * argument, then lets that command parse and prepare its own options. The connection comes from
 * the kernel parameter file when serverXML is set, otherwise from the boot properties. A session
 * is opened, one COMMAND_PARAM request is sent with its ID, and the command prints the result. A
 * LOGOUT follows in every case.
 */
package com.zenlatix.ds.console.cli;

import com.zenlatix.ds.common.console.CommandOption;
import com.zenlatix.ds.common.console.CommandParam;
import com.zenlatix.ds.common.console.CommandRequest;
import com.zenlatix.ds.common.console.CommandResult;
import com.zenlatix.ds.common.console.LoginParam;
import com.zenlatix.ds.common.fw.LocalSystem;

import java.io.BufferedReader;
import java.io.Console;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The command-line console (boot.main.DataSpiderServerConsoleMain and DataSpiderClientConsoleMain):
 * <pre>
 * console [-u &lt;user&gt; [-p &lt;password&gt;]] &lt;command&gt; [options] [arguments]
 * </pre>
 * It opens a session on the server (a login with the user, whose password is asked for when not
 * given, or else a guest session), sends the command to the server's CommandManager over
 * /command, prints the answer, closes the session and exits with the status of the command.
 * The server console reaches the web container of the kernel parameter file (serverXML) on this
 * machine, the client console the server of conf/boot.properties.
 */
public class Bootstrap {

    static final int EXIT_OK = 0;
    static final int EXIT_FAILED = 1;
    static final int EXIT_USAGE = 2;

    static final String PROGRAM = "console";

    private static final String DESCRIPTION = "Console";

    /**
     * Insertion-ordered, so the usage lists commands in registration order; only the run command
     * is registered.
     */
    private final Map<String, ConsoleCommand> commands = new LinkedHashMap<String, ConsoleCommand>();

    /**
     * When null, the client console path is used; otherwise this is a file name resolved against
     * the conf directory.
     */
    private String serverXML;

    public Bootstrap() {
        commands.put(RunCommand.NAME, new RunCommand());
    }

    public String getServerXML() {
        return serverXML;
    }

    public void setServerXML(String serverXML) {
        this.serverXML = serverXML;
    }

    /**
     * Runs one command and exits with its status.
     */
    public void start(String[] args) throws Exception {
        int status = execute(args, System.in, System.out, System.err);
        // Flushed before System.exit so that pending output is written before the VM stops.
        System.out.flush();
        System.exit(status);
    }

    /**
     * @return the exit status: 0 done, 1 failed, 2 wrong command line
     */
    int execute(String[] args, InputStream in, PrintStream out, PrintStream err) {
        CommandParam console = newConsoleParam();
        ConsoleCommand command;
        CommandParam param;
        try {
            // Returns HELP or the index of the first argument that is not a console option, which
            // is the command name. For console -u admin run, that is index 2.
            int i = CommandLine.parse(console, args, 0, false);
            if (i == CommandLine.HELP) {
                printUsage(console, out);
                return EXIT_OK;
            }
            // For example, console -u admin alone leaves no command name, so the usage goes to the
            // error stream with status 2.
            if (i >= args.length) {
                printUsage(console, err);
                return EXIT_USAGE;
            }
            command = commands.get(args[i]);
            if (command == null) {
                err.println("Unknown command: " + args[i]);
                printUsage(console, err);
                return EXIT_USAGE;
            }
            param = command.newParam();
            // The command's options start right after its name. A --help there prints only that
            // command's usage, with status 0.
            if (CommandLine.parse(param, args, i + 1, true) == CommandLine.HELP) {
                CommandLine.printUsage(PROGRAM + " ", param, out);
                return EXIT_OK;
            }
            // Runs before any connection is made, so a rejected parameter never opens a session.
            command.prepare(param);
        } catch (IllegalArgumentException e) {
            // InvalidOptionException, ArgumentIsRequiredException, InvalidArgumentsException
            err.println(e.getClass().getSimpleName() + ": " + e.getMessage());
            err.println("Try '" + PROGRAM + " --help'.");
            return EXIT_USAGE;
        } catch (Exception e) {
            // This catch comes after the IllegalArgumentException one, so only other failures from
            // parsing or prepare end here, with status 1.
            err.println(e);
            return EXIT_FAILED;
        }

        try {
            CommandConnection connection = (serverXML == null)
                ? CommandConnection.forBootProperties()
                : CommandConnection.forKernelParameterFile(new File(LocalSystem.getConfDir(), serverXML));
            // Opened outside the inner try, so a failed login sends no logout and its failure
            // reaches the outer catch.
            String sessionID = openSession(connection, console, in, out);
            try {
                CommandRequest request = new CommandRequest(CommandRequest.Type.COMMAND_PARAM);
                request.setSessionID(sessionID);
                request.setParam(param);
                CommandResult result = (CommandResult) connection.send(request);
                if (result.isFailed()) {
                    printFailure(result.getFailure(), err);
                    return EXIT_FAILED;
                }
                return command.print(result, out);
            } finally {
                // Runs on every path once a session exists, including a failed send. A logout
                // failure is printed but never changes the returned status.
                CommandRequest logout = new CommandRequest(CommandRequest.Type.LOGOUT);
                logout.setSessionID(sessionID);
                try {
                    connection.send(logout);
                } catch (Exception e) {
                    err.println(e);
                }
            }
        } catch (Throwable t) {
            // Throwable is caught, so errors that send rethrows from the server's answer also end
            // in status 1.
            printFailure(t, err);
            return EXIT_FAILED;
        }
    }

    private static CommandParam newConsoleParam() {
        CommandParam console = new CommandParam(PROGRAM);
        console.addOption(new CommandOption('u', "user", CommandOption.FLG_WITH_ARGUMENT, "Logs in as this user."));
        console.addOption(new CommandOption('p', "password", CommandOption.FLG_WITH_ARGUMENT,
            "Password of the user; asked for when not given."));
        return console;
    }

    /**
     * Logs in with -u/-p (LOGIN), or opens a guest session (INIT_SESSION) without a user.
     */
    private static String openSession(CommandConnection connection, CommandParam console, InputStream in,
            PrintStream out) throws Exception {
        Object user = console.getOptionByLongName("user").getValue();
        // Without -u, a guest session is requested and any -p value is ignored.
        if (user == null) {
            return (String) connection.send(new CommandRequest(CommandRequest.Type.INIT_SESSION));
        }
        Object password = console.getOptionByLongName("password").getValue();
        char[] rawPassword = (password != null) ? ((String) password).toCharArray() : readPassword(in, out);
        CommandRequest login = new CommandRequest(CommandRequest.Type.LOGIN);
        login.setParam(new LoginParam((String) user, rawPassword, DESCRIPTION, LocalSystem.getVMID(),
            LocalSystem.getLocalAddress()));
        return (String) connection.send(login);
    }

    private static char[] readPassword(InputStream in, PrintStream out) throws IOException {
        Console console = System.console();
        // The system console is used only for the real standard input, where it reads without
        // echo. Any other stream, or a missing console, gets a plain prompt and one line is read.
        if (console != null && in == System.in) {
            return console.readPassword("Password: ");
        }
        out.print("Password: ");
        out.flush();
        String line = new BufferedReader(new InputStreamReader(in)).readLine();
        // End of input gives an empty password instead of an error.
        return (line == null) ? new char[0] : line.toCharArray();
    }

    private void printUsage(CommandParam console, PrintStream out) {
        out.println("Usage: " + PROGRAM + " [options] <command> [command options] [arguments]");
        out.println("Options:");
        for (Iterator<CommandOption> i = console.getOptions().iterator(); i.hasNext();) {
            CommandOption option = i.next();
            CommandLine.printItem("-" + option.getShortName() + ", --" + option.getLongName() + " <value>",
                option.getDescription(), out);
        }
        CommandLine.printItem("-h, --help", "Shows this help; '" + PROGRAM + " <command> --help' that of a command.", out);
        out.println("Commands:");
        for (Iterator<ConsoleCommand> i = commands.values().iterator(); i.hasNext();) {
            // A fresh parameter object is built only to read each command's name and description.
            CommandParam param = i.next().newParam();
            CommandLine.printItem(param.getName(), param.getDescription(), out);
        }
    }

    private static void printFailure(Throwable t, PrintStream err) {
        err.println(t);
        // Walks the cause chain one level at a time, stopping at its end or at a Throwable that is
        // its own cause. For example, an IOException wrapping a ConnectException prints two lines.
        for (Throwable cause = t.getCause(); cause != null && cause != t; t = cause, cause = t.getCause()) {
            err.println("Caused by: " + cause);
        }
    }
}
