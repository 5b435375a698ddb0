/*
 * Runs the script runner client from ScriptRunnerConnectionManager against an in-process
 * HttpServer that stands in for the login and connection servlets and records each request in
 * calls. A call through call() is expected to log in, execute and log out, in that order. The
 * login handler always hands out session S1. The connection handler returns whatever the test
 * stored in answer, filed under the exception key when it is a ScriptRunnerException. Tests set
 * answer, make the call, then check the result, the exception thrown and the recorded calls.
 */
package com.zenlatix.ds.common.script.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenlatix.ds.common.fw.util.StreamUtil;
import com.zenlatix.ds.common.kernel.WebNames;
import com.zenlatix.ds.common.script.ScriptPK;
import com.zenlatix.ds.common.script.ScriptRunnerException;
import com.zenlatix.ds.common.script.ScriptRunnerParam;
import com.zenlatix.ds.common.script.ScriptRunnerResult;
import com.sun.net.httpserver.HttpServer;

import java.io.InvalidClassException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.mutable.MutableInt;
import org.h2.jdbc.JdbcSQLNonTransientConnectionException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The remote script call client against an HTTP server on 127.0.0.1 that answers the two script
 * runner servlet paths with serialised maps, as ScriptRunnerLoginServlet and
 * ScriptRunnerConnectionServlet do.
 */
public class ScriptRunnerConnectionTest {

    private HttpServer server;
    /**
     * The handler lambdas run on the server's threads, so the log they append to must be
     * synchronized.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /**
     * The test thread sets this before call() and the handler thread reads it, hence volatile.
     */
    private volatile Object answer;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; call() reads it back through getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        String base = WebNames.DATASPIDER + WebNames.SCRIPT_RUNNER_PATH;
        server.createContext(base + "/ScriptRunnerLoginServlet", ex -> {
            Map in = read(ex.getRequestBody().readAllBytes());
            Map out = new HashMap();
            // A LOGOUT key marks a logout, which carries the session to end. Any other request is
            // a login: its user and password are logged and it receives session S1.
            if (in.containsKey("LOGOUT")) {
                calls.add("logout " + in.get("SESSION_ID"));
            } else {
                calls.add("login " + in.get("LOGIN_USER") + "/" + in.get("LOGIN_PASSWORD"));
                out.put("SESSION_ID", "S1");
            }
            write(ex, out);
        });
        server.createContext(base + "/ScriptRunnerConnectionServlet", ex -> {
            Map in = read(ex.getRequestBody().readAllBytes());
            ScriptRunnerParam p = (ScriptRunnerParam) in.get("SCRIPT_RUNNER_PARAM");
            calls.add("execute " + in.get("SESSION_ID") + " " + p.getScriptPK().getScriptName() + " " + p.getInput());
            Map out = new HashMap();
            out.put(answer instanceof ScriptRunnerException ? "SCRIPT_RUNNER_EXCEPTION" : "SCRIPT_RUNNER_RESULT", answer);
            write(ex, out);
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static Map read(byte[] bytes) {
        try {
            // Maps are read with the test's class loader so the script runner classes inside them
            // resolve. Failures are rethrown unchecked because the handler may only throw
            // IOException.
            return (Map) StreamUtil.readObject(bytes, ScriptRunnerConnectionTest.class.getClassLoader());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(com.sun.net.httpserver.HttpExchange ex, Map out) throws java.io.IOException {
        byte[] bytes = StreamUtil.toByteArray(out);
        // The exact body length is announced before the body is written, and closing the body
        // stream completes the exchange.
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private ScriptRunnerResult call() throws ScriptRunnerException {
        // Each call builds a new factory and connection, so every call goes through its own login,
        // execute and logout.
        ScriptRunnerConnectionFactory f = ScriptRunnerConnectionManager.getInstance().createConnectionFactory();
        f.setHost("127.0.0.1");
        f.setPort(server.getAddress().getPort());
        f.setUser("u");
        f.setPassword("pw");
        ScriptRunnerParam param = new ScriptRunnerParam();
        param.setScriptPK(new ScriptPK("proj", "main"));
        // The script name main and the input {n=21} appear verbatim in the execute entry of calls.
        param.setInput(Collections.singletonMap("n", "21"));
        return f.newConnection().execute(param);
    }

    @Test
    public void executeLogsInRunsAndLogsOut() throws Exception {
        ScriptRunnerResult result = new ScriptRunnerResult();
        result.setExitStatus(0);
        result.setResultData(Collections.singletonMap("r", 42));
        answer = result;

        ScriptRunnerResult got = call();

        assertEquals(0, got.getExitStatus());
        assertEquals(42, got.getResultData().get("r"));
        // The exact order of the three entries is checked, so the client must log out only after
        // executing.
        assertEquals("[login u/pw, execute S1 main {n=21}, logout S1]", calls.toString());
    }

    @Test
    public void remoteExceptionIsThrownAndSessionStillEnded() throws Exception {
        answer = new ScriptRunnerException("no such script");
        try {
            call();
            fail();
        } catch (ScriptRunnerException e) {
            assertEquals("no such script", e.getMessage());
        }
        // Even when the script fails remotely, the last request the server sees is the logout of
        // S1.
        assertEquals("logout S1", calls.get(calls.size() - 1));
    }

    @Test
    public void anAnswerOfAnotherLibrarysClassIsRefusedButAnExceptionCausedInAnotherLibraryIsRead() throws Exception {
        // The exception's cause is an H2 class, yet the client must read it and keep it as the
        // cause.
        answer = new ScriptRunnerException(new JdbcSQLNonTransientConnectionException("Connection is broken", null, "90067", 90067, null, null));
        try {
            call();
            fail();
        } catch (ScriptRunnerException e) {
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof JdbcSQLNonTransientConnectionException);
        }
        // A bare answer of a class from another library is not read; instead the client throws a
        // ScriptRunnerException whose cause is InvalidClassException.
        answer = new MutableInt(1);
        try {
            call();
            fail();
        } catch (ScriptRunnerException e) {
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof InvalidClassException);
        }
        // Both failures still end by logging out.
        assertEquals("logout S1", calls.get(calls.size() - 1));
    }
}
