/*
 * Tests the HTTP trigger servlet without a web server: the test kernel supplies a web container
 * whose servlet is called directly with dynamic-proxy request and response objects. setUp
 * registers one trigger "hello" on /hello for service "svc" owned by alice, and each test checks
 * how a request turns into a service run, an HTTP status, or a refused registration.
 */
package com.zenlatix.ds.kernel.modules.cm.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenlatix.ds.kernel.share.trigger.TriggerTestKernel;
import com.zenlatix.ds.trigger.DuplicateTriggerException;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.httptrigger.HttpTriggerImpl;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpTriggerServletTest {

    /**
     * Rebuilt before every test by setUp.
     */
    private TriggerTestKernel kernel;
    private HttpTriggerManager manager;
    private Task task;

    @Before
    public void setUp() throws Exception {
        kernel = new TriggerTestKernel(TriggerTestKernel.user("alice", false));
        kernel.addWebContainer();
        manager = new HttpTriggerManager();
        manager.setModuleContext(kernel.context());
        // The module context is set first, then init, then tasks are added.
        manager.init();

        // Defaults for the service input: a request parameter of the same name replaces its
        // default, and an unsent one keeps it ("name" becomes "x" while "greeting" stays "hello").
        Map args = new LinkedHashMap();
        args.put("name", "nobody");
        args.put("greeting", "hello");
        Map output = new LinkedHashMap();
        // The service result under "html" becomes the response body, as the first test shows.
        output.put("html", "${trigger.outputHtml}");
        HttpTriggerImpl trigger = new HttpTriggerImpl("hello", "/hello", null, null, "UTF-8", "UTF-8", args, output,
                "alice", "pw", false, 60);
        task = new Task("proj", "svc", trigger);
        task.setOwner("alice");
        manager.addTask(task);
    }

    @After
    public void tearDown() throws Exception {
        // Removes every task so the next setUp can register /hello again without a
        // DuplicateTriggerException.
        TriggerTestKernel.removeAllTasks(manager);
    }

    /**
     * Sends one fake GET to the servlet and returns the status: 200 unless the servlet calls
     * sendError, whose code is then kept; the body collects whatever the servlet writes.
     */
    private int get(String uri, Map<String, String> params, StringWriter body) throws Exception {
        final int[] status = { 200 };
        final PrintWriter writer = new PrintWriter(body);
        // Servlet parameter maps hold arrays of values, so each test parameter becomes a
        // one-element array.
        final Map<String, String[]> parameterMap = new HashMap<String, String[]>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            parameterMap.put(e.getKey(), new String[] { e.getValue() });
        }
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { HttpServletRequest.class }, (p, m, a) -> {
                    // Only the request methods listed here are answered; any other call throws
                    // UnsupportedOperationException naming the method, so a new dependency of the
                    // servlet shows up as a failing test.
                    switch (m.getName()) {
                    case "getRequestURI": return uri;
                    case "getMethod": return "GET";
                    case "getProtocol": return "HTTP/1.1";
                    case "getParameter": return params.get(a[0]);
                    case "getParameterMap": return parameterMap;
                    // The request carries no headers.
                    case "getHeaderNames": return Collections.enumeration(Collections.emptyList());
                    case "getRemoteAddr": return "127.0.0.1";
                    // Accepted and ignored; null fits their void return.
                    case "setCharacterEncoding": case "setAttribute": return null;
                    default: throw new UnsupportedOperationException(m.getName());
                    }
                });
        HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { HttpServletResponse.class }, (p, m, a) -> {
                    switch (m.getName()) {
                    // Matching by name catches each sendError overload, and the first argument is
                    // kept as the status.
                    case "sendError": status[0] = (Integer) a[0]; return null;
                    case "getWriter": return writer;
                    case "setCharacterEncoding": case "setContentType": return null;
                    default: throw new UnsupportedOperationException(m.getName());
                    }
                });
        kernel.servlet.service(request, response);
        // Flush so text buffered in the PrintWriter reaches the StringWriter before the caller
        // reads it.
        writer.flush();
        return status[0];
    }

    @Test
    public void getOnTheAccessUrlRunsTheServiceWithRequestParameters() throws Exception {
        kernel.resultData.put("html", "<p>hi x</p>");
        StringWriter body = new StringWriter();
        assertEquals(200, get("/dataspider/trigger/hello", Collections.singletonMap("name", "x"), body));

        assertEquals(1, kernel.executed.size());
        Map input = kernel.executed.get(0).getInput();
        assertEquals("x", input.get("name"));
        assertEquals("hello", input.get("greeting"));
        assertEquals("<p>hi x</p>", body.toString().trim());
        // The task returns to idle after the request completes.
        assertEquals(Task.STATUS_IDLE, task.getTaskStatus());
    }

    @Test
    public void anOutputTheTriggerDoesNotMapIsPassedOnUnchanged() throws Exception {
        kernel.resultData.put("html", "<p>ok</p>");
        // "extra" has no entry in the trigger's output map; the body must still be just the mapped
        // html.
        kernel.resultData.put("extra", "not mapped");
        StringWriter body = new StringWriter();
        assertEquals(200, get("/dataspider/trigger/hello", new HashMap<String, String>(), body));
        assertEquals("<p>ok</p>", body.toString().trim());
    }

    @Test
    public void unknownPathIs404AndDisabledTriggerIs403() throws Exception {
        // A path without a trigger gives 404; disabling the existing one gives 403; neither runs
        // the service.
        assertEquals(404, get("/dataspider/trigger/nothing", new HashMap<String, String>(), new StringWriter()));
        manager.setEnabled(task, false);
        assertEquals(403, get("/dataspider/trigger/hello", new HashMap<String, String>(), new StringWriter()));
        assertEquals(0, kernel.executed.size());
    }

    @Test(expected = DuplicateTriggerException.class)
    public void secondTriggerOnTheSameUrlIsRefused() throws Exception {
        // Different trigger name but the same access path /hello, so addTask must refuse it.
        HttpTriggerImpl other = new HttpTriggerImpl("other", "/hello", null, null, "UTF-8", "UTF-8", new HashMap(),
                new HashMap(), "alice", "pw", false, 60);
        Task t = new Task("proj", "svc2", other);
        t.setOwner("alice");
        manager.addTask(t);
    }
}
