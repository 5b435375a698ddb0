package com.zenlatix.ds.console.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenlatix.ds.common.console.CommandRequest;
import com.zenlatix.ds.common.kernel.ModuleName;
import com.zenlatix.ds.common.kernel.modules.CommandManager;
import com.zenlatix.ds.common.kernel.modules.ScriptRunnerContainer;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.kernel.TestServer;
import com.zenlatix.ds.script.project.ProjectFixtures;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Starts the server (boot.Main, type server) in a child JVM on a copy of the home tree, with the
 * users in an H2 file database, and runs the server console (boot.Main with
 * DataSpiderServerConsoleMain) against it as a user does, checking what it prints and its exit
 * status.
 */
public class ServerConsoleTest {

    /**
     * One server serves the whole class. Each console call is its own child JVM run against it.
     */
    @ClassRule
    public static final TestServer SERVER = new TestServer().h2Repository();

    /** Runs the server console; returns its exit status, its output in out[0]. */
    private static int console(String[] out, String... args) throws Exception {
        return console("DataSpiderServerConsoleMain", out, args);
    }

    /**
     * The console's output is read back from console.out only after the process has ended.
     */
    private static int console(String main, String[] out, String... args) throws Exception {
        Process p = TestServer.launch(SERVER.boot("com.zenlatix.ds.boot.main." + main, "server", "console.out", args));
        try {
            // A hung console fails the test after 60 seconds. The finally block ends the process
            // even when that assertion fails.
            assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        } finally {
            TestServer.end(p, 0);
        }
        out[0] = SERVER.read("console.out");
        // exitValue throws for a live process, and the wait assertion above rules that out.
        return p.exitValue();
    }

    @Test
    public void runCommandReachesTheCommandManagerAndSetsTheExitStatus() throws Exception {
        String[] out = new String[1];
        // the run command logs in as its user: a wrong password fails the command
        assertEquals(1, console(out, "run", "-w", "root", "wrong", "svc", "main"));
        assertTrue(out[0], out[0].contains("LoginException"));

        // a console login, then a script of a service that is not deployed: the result is printed
        assertEquals(1, console(out, "-u", "root", "-p", "password", "run", "--wait", "root", "password", "nosuch", "main", "n=1"));
        // The printed script status is negative, while the console process itself exits with 1.
        assertTrue(out[0], out[0].contains("Exit status: -"));

        // A wrong password on the console's own -p login also gives status 1 and a LoginException.
        assertEquals(1, console(out, "-u", "root", "-p", "bad", "run", "-w", "root", "password", "nosuch", "main"));
        assertTrue(out[0], out[0].contains("LoginException"));

        // An option error in the subcommand gives status 2 here too, as in the in-process
        // Bootstrap checks.
        assertEquals(2, console(out, "run", "--bogus", "root", "password", "svc", "main"));
        assertTrue(out[0], out[0].contains("InvalidOptionException: Unknown option: --bogus"));
    }

    @Test
    public void runWaitRunsADeployedScriptWithItsInput() throws Exception {
        // Root deploys the project jar as service svc. The shell is logged out even if the deploy
        // throws.
        File jar = ProjectFixtures.buildProjectJar(SERVER.home().resolve("p08work").toFile());
        DataSpiderShell root = SERVER.login("root", "password");
        try {
            ((ScriptRunnerContainer) root.getProxy(ScriptRunnerContainer.class))
                .deploy("svc", "project.jar", Files.readAllBytes(jar.toPath()));
        } finally {
            root.logout();
        }

        String[] out = new String[1];
        // n=21 is passed as script input, and r=42 in the output shows the script used it.
        assertEquals(0, console(out, "run", "-w", "root", "password", "svc", "main", "n=21"));
        assertTrue(out[0], out[0].contains("Exit status: 0"));
        assertTrue(out[0], out[0].contains("r=42"));

        // without --wait the script is started and nothing is answered
        assertEquals(0, console(out, "run", "root", "password", "svc", "main", "n=1"));
        assertTrue(out[0], !out[0].contains("Exit status"));

        // the client console finds the server through conf/boot.properties
        Files.write(SERVER.home().resolve("conf/boot.properties"),
            ("server.host=127.0.0.1\nserver.port=" + SERVER.port() + "\n").getBytes(StandardCharsets.ISO_8859_1));
        // The "double" script answers x=5 with y=10, which proves the client console reached this
        // server.
        assertEquals(0, console("DataSpiderClientConsoleMain", out, "run", "-w", "root", "password", "svc", "double", "x=5"));
        assertTrue(out[0], out[0].contains("y=10"));
    }

    @Test
    public void kernelServletAnswersModuleNames() throws Exception {
        // One serialized CommandRequest is posted to the kernel servlet, and one serialized object
        // is read back.
        CommandRequest request = new CommandRequest(CommandRequest.Type.GET_MODULE_NAME);
        request.setParam(CommandManager.class);
        HttpURLConnection con = (HttpURLConnection) new URL(SERVER.url("/dataspider/kernel")).openConnection();
        con.setDoOutput(true);
        // The request body is closed before the answer is read. getInputStream then sends the
        // request and waits for the reply.
        try (ObjectOutputStream out = new ObjectOutputStream(con.getOutputStream())) {
            out.writeObject(request);
        }
        try (ObjectInputStream in = new ObjectInputStream(con.getInputStream())) {
            Object answer = in.readObject();
            assertTrue(String.valueOf(answer), answer instanceof ModuleName);
        }
    }
}
