/*
 * Drives a real server, started once for the class by the static TestServer rule. Its H2-backed
 * user store and home tree are shared by all tests, so a service deployed in one test can still be
 * there for later ones. console() launches the server or client console main in a child JVM with
 * output to console.out, waits for it and returns its exit status. post() and answer() speak the
 * servlets' serialised-object protocol directly. The tests check the run command and its exit
 * codes, then which classes the servlets and CommandConnection will deserialise.
 */
package com.zenlatix.ds.console.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenlatix.ds.common.auth.LoginException;
import com.zenlatix.ds.common.console.CommandRequest;
import com.zenlatix.ds.common.console.CommandResult;
import com.zenlatix.ds.common.kernel.ModuleName;
import com.zenlatix.ds.common.kernel.modules.CommandManager;
import com.zenlatix.ds.common.kernel.modules.ScriptRunnerContainer;
import com.zenlatix.ds.common.script.ScriptPK;
import com.zenlatix.ds.common.script.ScriptRunnerParam;
import com.zenlatix.ds.common.script.ScriptRunnerResult;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.kernel.TestServer;
import com.zenlatix.ds.script.project.ProjectFixtures;

import java.io.File;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpServer;

import org.apache.commons.lang.mutable.MutableInt;
import org.h2.jdbc.JdbcSQLNonTransientConnectionException;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Starts the server (boot.Main, type server) in a child JVM on a copy of the home tree, with the
 * users in an H2 file database, and runs the server console (boot.Main with
 * DataSpiderServerConsoleMain) against it as a user does, checking what it prints and its exit
 * status.
 */
public class ServerConsoleTest {

    @ClassRule
    public static final TestServer SERVER = new TestServer().h2Repository();

    /** Runs the server console; returns its exit status, its output in out[0]. */
    private static int console(String[] out, String... args) throws Exception {
        return console("DataSpiderServerConsoleMain", out, args);
    }

    private static int console(String main, String[] out, String... args) throws Exception {
        // The main class is chosen by simple name and run with type server, its output going to
        // console.out, which SERVER.read reads back afterwards.
        Process p = TestServer.launch(SERVER.boot("com.zenlatix.ds.boot.main." + main, "server", "console.out", args));
        try {
            // A console that has not exited within 60 seconds fails the test; the finally block
            // ends the process either way.
            assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        } finally {
            TestServer.end(p, 0);
        }
        // Output is read only after the process exits, so it is complete; each call overwrites
        // out[0].
        out[0] = SERVER.read("console.out");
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
        // The service nosuch is not deployed, yet the result is still printed, with a status
        // beginning with a minus sign, and the console exits with 1.
        assertTrue(out[0], out[0].contains("Exit status: -"));

        // A wrong console password (-p bad) fails with LoginException even though run's own
        // credentials are right.
        assertEquals(1, console(out, "-u", "root", "-p", "bad", "run", "-w", "root", "password", "nosuch", "main"));
        assertTrue(out[0], out[0].contains("LoginException"));

        // An unknown option is a usage error and exits with 2, distinct from the 1 of a failed
        // run.
        assertEquals(2, console(out, "run", "--bogus", "root", "password", "svc", "main"));
        assertTrue(out[0], out[0].contains("InvalidOptionException: Unknown option: --bogus"));
    }

    @Test
    public void runWaitRunsADeployedScriptWithItsInput() throws Exception {
        // A project jar is built in p08work under the server home and deployed as service svc
        // through a root session, which finally logs out.
        File jar = ProjectFixtures.buildProjectJar(SERVER.home().resolve("p08work").toFile());
        DataSpiderShell root = SERVER.login("root", "password");
        try {
            ((ScriptRunnerContainer) root.getProxy(ScriptRunnerContainer.class))
                .deploy("svc", "project.jar", Files.readAllBytes(jar.toPath()));
        } finally {
            root.logout();
        }

        String[] out = new String[1];
        // Input n=21 yields r=42 in the printed result.
        assertEquals(0, console(out, "run", "-w", "root", "password", "svc", "main", "n=21"));
        assertTrue(out[0], out[0].contains("Exit status: 0"));
        assertTrue(out[0], out[0].contains("r=42"));

        // without --wait the script is started and nothing is answered
        assertEquals(0, console(out, "run", "root", "password", "svc", "main", "n=1"));
        // Without --wait the console still exits with 0 but prints no result.
        assertTrue(out[0], !out[0].contains("Exit status"));

        // the client console finds the server through conf/boot.properties
        Files.write(SERVER.home().resolve("conf/boot.properties"),
            ("server.host=127.0.0.1\nserver.port=" + SERVER.port() + "\n").getBytes(StandardCharsets.ISO_8859_1));
        // The client console main finds the server only through the boot.properties just written;
        // script double turns x=5 into y=10.
        assertEquals(0, console("DataSpiderClientConsoleMain", out, "run", "-w", "root", "password", "svc", "double", "x=5"));
        assertTrue(out[0], out[0].contains("y=10"));
    }

    @Test
    public void kernelServletAnswersModuleNames() throws Exception {
        // A GET_MODULE_NAME request for CommandManager.class must be answered with a ModuleName.
        CommandRequest request = new CommandRequest(CommandRequest.Type.GET_MODULE_NAME);
        request.setParam(CommandManager.class);
        HttpURLConnection con = (HttpURLConnection) new URL(SERVER.url("/dataspider/kernel")).openConnection();
        con.setDoOutput(true);
        // Closing the object stream finishes the request body before the response is opened.
        try (ObjectOutputStream out = new ObjectOutputStream(con.getOutputStream())) {
            out.writeObject(request);
        }
        try (ObjectInputStream in = new ObjectInputStream(con.getInputStream())) {
            Object answer = in.readObject();
            assertTrue(String.valueOf(answer), answer instanceof ModuleName);
        }
    }

    /** Posts the serialized request to a path of the server; returns the connection to read the answer from. */
    private static HttpURLConnection post(String path, Object request) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(SERVER.url(path)).openConnection();
        con.setDoOutput(true);
        try (ObjectOutputStream out = new ObjectOutputStream(con.getOutputStream())) {
            out.writeObject(request);
        }
        // The request stream is already closed here, so the whole request has been sent; callers
        // then read either the answer or the response code.
        return con;
    }

    private static Object answer(HttpURLConnection con) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(con.getInputStream())) {
            // Exactly one serialised object is read as the answer.
            return in.readObject();
        }
    }

    @Test
    public void commandAndKernelServletsReadOnlyTheClassesOfTheirRequests() throws Exception {
        CommandRequest request = new CommandRequest(CommandRequest.Type.INIT_SESSION);
        Object answer = answer(post("/dataspider/command", request));
        // INIT_SESSION with no parameter is answered with a String.
        assertTrue(String.valueOf(answer), answer instanceof String);

        // a console request carries no Date, a RemoteKernel call no class of another library
        request.setParam(new Date(0));
        answer = answer(post("/dataspider/command", request));
        // A Date parameter makes the command servlet answer with an InvalidClassException object
        // instead of acting on the request.
        assertTrue(String.valueOf(answer), answer instanceof InvalidClassException);
        request.setParam(new MutableInt(1));
        answer = answer(post("/dataspider/kernel", request));
        // The kernel servlet likewise answers a request carrying a MutableInt with an
        // InvalidClassException.
        assertTrue(String.valueOf(answer), answer instanceof InvalidClassException);
    }

    @Test
    public void scriptRunnerServletsTakeARemoteScriptCallButNoClassOfAnotherLibrary() throws Exception {
        // The jar gets its own work directory and is deployed as service remote, apart from svc.
        File jar = ProjectFixtures.buildProjectJar(SERVER.home().resolve("p08remote").toFile());
        DataSpiderShell root = SERVER.login("root", "password");
        try {
            ((ScriptRunnerContainer) root.getProxy(ScriptRunnerContainer.class))
                .deploy("remote", "project.jar", Files.readAllBytes(jar.toPath()));
        } finally {
            root.logout();
        }
        // the maps of common.script.runner.ScriptRunnerConnection: login, execute, logout
        Map<String, Object> login = new HashMap<String, Object>();
        login.put("LOGIN_USER", "root");
        login.put("LOGIN_PASSWORD", "password");
        login.put("LOGIN_DESCRIPTION", "RemoteScriptCall");
        // The login map has the shape the script runner client sends, and its SESSION_ID drives
        // the execute and logout below.
        String sessionID = (String) ((Map) answer(post("/dataspider/scriptrunner/ScriptRunnerLoginServlet", login))).get("SESSION_ID");
        ScriptRunnerParam param = new ScriptRunnerParam();
        param.setScriptPK(new ScriptPK("remote", "main"));
        param.setInput(Collections.singletonMap("n", "21"));
        Map<String, Object> execute = new HashMap<String, Object>();
        execute.put("SESSION_ID", sessionID);
        execute.put("SCRIPT_RUNNER_PARAM", param);
        Map output = (Map) answer(post("/dataspider/scriptrunner/ScriptRunnerConnectionServlet", execute));
        ScriptRunnerResult result = (ScriptRunnerResult) output.get("SCRIPT_RUNNER_RESULT");
        assertEquals(String.valueOf(output), 0, result.getExitStatus());
        // Comparing through String.valueOf makes the check hold whatever type r comes back as.
        assertEquals("42", String.valueOf(result.getResultData().get("r")));
        Map<String, Object> logout = new HashMap<String, Object>();
        logout.put("LOGOUT", Boolean.TRUE);
        logout.put("SESSION_ID", sessionID);
        // Logout only has to answer 200; its body is not read.
        assertEquals(200, post("/dataspider/scriptrunner/ScriptRunnerLoginServlet", logout).getResponseCode());

        login.put("LOGIN_DESCRIPTION", new MutableInt(1));
        // A MutableInt inside the login map makes the servlet answer HTTP 500 instead of a map.
        assertEquals(500, post("/dataspider/scriptrunner/ScriptRunnerLoginServlet", login).getResponseCode());
    }

    @Test
    public void consoleReadsTheServersAnswersButNoClassOfAnotherLibrary() throws Exception {
        // a failure is read with its cause of another library, e.g. of a lost repository database
        LoginException failure = new LoginException("refused");
        failure.initCause(new JdbcSQLNonTransientConnectionException("Connection is broken", null, "90067", 90067, null, null));
        // A local server serves this failed CommandResult, whose LoginException carries an H2
        // exception as its cause.
        HttpServer http = TestServer.answering(new CommandResult(null, failure));
        try {
            CommandConnection con = new CommandConnection(new URL("http://127.0.0.1:" + http.getAddress().getPort() + "/"));
            CommandResult result = (CommandResult) con.send(new CommandRequest(CommandRequest.Type.INIT_SESSION));
            // The cause from another library must survive being read.
            assertTrue(String.valueOf(result.getFailure().getCause()), result.getFailure().getCause() instanceof JdbcSQLNonTransientConnectionException);
        } finally {
            // Stopping in finally frees the port even when the assertion fails.
            http.stop(0);
        }
        // A bare MutableInt as the whole answer is not read, and send throws
        // InvalidClassException.
        http = TestServer.answering(new MutableInt(1));
        try {
            CommandConnection con = new CommandConnection(new URL("http://127.0.0.1:" + http.getAddress().getPort() + "/"));
            con.send(new CommandRequest(CommandRequest.Type.INIT_SESSION));
            fail();
        } catch (InvalidClassException expected) {
        } finally {
            http.stop(0);
        }
    }
}
