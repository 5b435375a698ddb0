/*
 * Runs an end-to-end check against a real server process: deploys a freshly built project jar as
 * service "svc", registers an HTTP trigger through the trigger manager proxy as root, calls it
 * over HTTP, restarts the server to confirm the trigger was saved and still works, then disables
 * it and expects a refusal.
 */
package com.zenlatix.ds.kernel.modules.cm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenlatix.ds.common.kernel.modules.ScriptRunnerContainer;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.kernel.TestServer;
import com.zenlatix.ds.script.project.ProjectFixtures;
import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.httptrigger.HttpTriggerImpl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

/**
 * On a server started on 127.0.0.1 (boot.Main in a child JVM on a copy of the home tree, users in
 * an H2 file database) with a service deployed: an HTTP trigger saved through the trigger manager
 * fires its service on a GET, does not fire once disabled, and is still there after a restart.
 */
public class TriggerServerTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own server, which tearDown
     * closes whatever the outcome.
     */
    private final TestServer server = new TestServer().h2Repository();

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Sends a GET and returns the status code; the trimmed body is appended only on 200, since
     * getInputStream throws for error statuses such as 403.
     */
    private int get(String path, StringBuilder body) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(server.url(path)).openConnection();
        try {
            int code = con.getResponseCode();
            if (code == 200) {
                try (InputStream in = con.getInputStream()) {
                    body.append(new String(in.readAllBytes(), StandardCharsets.UTF_8).trim());
                }
            }
            return code;
        } finally {
            con.disconnect();
        }
    }

    /**
     * Linear search by trigger name over all tasks; returns null when none matches.
     */
    private static Task find(ITriggerManager triggers, String name) throws Exception {
        for (Task t : triggers.getAllTasks()) {
            if (t.getTrigger().getTriggerName().equals(name)) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void httpTriggerFiresItsServiceIsKeptOverARestartAndDoesNotFireWhenDisabled() throws Exception {
        server.start();
        File jar = ProjectFixtures.buildProjectJar(server.home().resolve("p09work").toFile());
        DataSpiderShell root = server.login("root", "password");
        try {
            ((ScriptRunnerContainer) root.getProxy(ScriptRunnerContainer.class))
                .deploy("svc", "project.jar", Files.readAllBytes(jar.toPath()));
            // The request's query parameter x supplies the value the service doubles (21 gives
            // 42).
            Map args = new LinkedHashMap();
            args.put("x", "1");
            Map output = new LinkedHashMap();
            // Output y is filled from the service's HTML output, which becomes the GET response
            // body read below.
            output.put("y", "${trigger.outputHtml}");
            // Trigger "dbl" is served on access path /dbl, reached as /dataspider/trigger/dbl, and
            // runs script "double" of service "svc" as root.
            Task task = new Task("svc", "double", new HttpTriggerImpl("dbl", "/dbl", null, null, "UTF-8", "UTF-8",
                args, output, "root", "password", false, 60));
            task.setOwner("root");
            ((ITriggerManager) root.getProxy(ITriggerManager.class)).addTask(task);
        } finally {
            // Logout is in finally so the session ends even when deploy or addTask fails.
            root.logout();
        }

        StringBuilder body = new StringBuilder();
        assertEquals(200, get("/dataspider/trigger/dbl?x=21", body));
        assertEquals("42", body.toString());

        // A stop and start shows the trigger was persisted, not only held in memory.
        server.stop();
        server.start();
        root = server.login("root", "password");
        try {
            ITriggerManager triggers = (ITriggerManager) root.getProxy(ITriggerManager.class);
            Task saved = find(triggers, "dbl");
            assertTrue("trigger lost over the restart", saved != null);
            assertEquals("double", saved.getScriptName());
            body.setLength(0);
            assertEquals(200, get("/dataspider/trigger/dbl?x=4", body));
            assertEquals("8", body.toString());

            // Once disabled, the same URL answers 403 instead of running the service.
            triggers.setEnabled(saved, false);
            assertEquals(403, get("/dataspider/trigger/dbl?x=5", new StringBuilder()));
        } finally {
            root.logout();
        }
    }
}
