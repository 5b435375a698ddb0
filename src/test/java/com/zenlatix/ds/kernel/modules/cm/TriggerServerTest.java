package com.zenlatix.ds.kernel.modules.cm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenlatix.ds.common.kernel.modules.ScriptRunnerContainer;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.kernel.DataSpiderShellFactory;
import com.zenlatix.ds.script.project.ProjectFixtures;
import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.httptrigger.HttpTriggerImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Test;

/**
 * On a server started on 127.0.0.1 (boot.Main in a child JVM on a copy of the home tree, users in
 * an H2 file database) with a service deployed: an HTTP trigger saved through the trigger manager
 * fires its service on a GET, does not fire once disabled, and is still there after a restart.
 */
public class TriggerServerTest {

    static {
        // the home tree is fixed once per JVM (boot.Configuration); tests of the same run share it
        if (System.getProperty("dataspider.home") == null) {
            System.setProperty("dataspider.home", new File("home").getAbsolutePath());
        }
    }

    private Path home;
    private Process server;
    private int port;

    @After
    public void tearDown() throws Exception {
        stop();
        if (home != null) {
            try (Stream<Path> files = Files.walk(home)) {
                files.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
            }
        }
    }

    private void prepareHome() throws Exception {
        home = Files.createTempDirectory("dshome");
        Path src = new File("home").toPath();
        try (Stream<Path> files = Files.walk(src)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = home.resolve(src.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else if (!p.getFileName().toString().equals("dsuser.properties")) {
                    Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        File lib = home.resolve("system/common/lib").toFile();
        lib.mkdirs();
        try (FileInputStream in = new FileInputStream("src/main/dsversion/MANIFEST.MF");
             JarOutputStream jar = new JarOutputStream(
                 new FileOutputStream(new File(lib, "dsversion.jar")), new Manifest(in))) {
        }
        Files.createDirectories(home.resolve("conf"));
        Files.write(home.resolve("conf/dslog.properties"),
            ("dslog.dir=" + home.resolve("logs").toString().replace('\\', '/') + "\n").getBytes(StandardCharsets.ISO_8859_1));
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        String db = home.resolve("repository/db").toString().replace('\\', '/');
        Files.write(home.resolve("conf/dsserver.xml"), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<root><node>"
            + "<module type=\"web_container\"><attribute key=\"port\"><![CDATA[" + port + "]]></attribute></module>"
            + "<module type=\"database_manager\">"
            + "<attribute key=\"type\"><![CDATA[h2]]></attribute>"
            + "<attribute key=\"URL\"><![CDATA[jdbc:h2:" + db + "]]></attribute>"
            + "<attribute key=\"user\"><![CDATA[sa]]></attribute>"
            + "</module>"
            + "</node></root>\n").getBytes(StandardCharsets.UTF_8));
    }

    private void start() throws Exception {
        ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Djava.system.class.loader=com.zenlatix.ds.boot.CommonClassLoader",
            "-Ddataspider.boot.type=server",
            "-Ddataspider.boot.class=com.zenlatix.ds.boot.main.DataSpiderServerMain",
            "-Ddataspider.home=" + home,
            "-Dds.rmi.port=0",
            "-Djava.rmi.server.hostname=127.0.0.1",
            "-Djava.awt.headless=true",
            "-cp", System.getProperty("java.class.path"),
            "com.zenlatix.ds.boot.Main", "--startSleep=0");
        pb.directory(home.resolve("bin").toFile());
        pb.redirectErrorStream(true);
        pb.redirectOutput(ProcessBuilder.Redirect.appendTo(home.resolve("server.out").toFile()));
        server = pb.start();
        long deadline = System.currentTimeMillis() + 90000L;
        boolean up = false;
        while (!up && server.isAlive() && System.currentTimeMillis() < deadline) {
            try {
                up = get("/dataspider/naming/RemoteKernel", new StringBuilder()) == 200;
            } catch (IOException notYet) {
                Thread.sleep(500);
            }
        }
        assertTrue("server did not start; output:\n" + read("server.out"), up);
    }

    private void stop() throws Exception {
        if (server != null) {
            server.destroy();
            if (!server.waitFor(60, TimeUnit.SECONDS)) {
                server.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
            }
            server = null;
        }
    }

    private String read(String rel) throws IOException {
        Path p = home.resolve(rel);
        return Files.exists(p) ? new String(Files.readAllBytes(p), StandardCharsets.UTF_8) : "(" + rel + " missing)";
    }

    private int get(String path, StringBuilder body) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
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
        prepareHome();
        start();
        File jar = ProjectFixtures.buildProjectJar(home.resolve("p09work").toFile());
        DataSpiderShell root = DataSpiderShellFactory.createTestCaseShell("127.0.0.1", port, "root", "password");
        try {
            ((ScriptRunnerContainer) root.getProxy(ScriptRunnerContainer.class))
                .deploy("svc", "project.jar", Files.readAllBytes(jar.toPath()));
            Map args = new LinkedHashMap();
            args.put("x", "1");
            Map output = new LinkedHashMap();
            output.put("y", "${trigger.outputHtml}");
            Task task = new Task("svc", "double", new HttpTriggerImpl("dbl", "/dbl", null, null, "UTF-8", "UTF-8",
                args, output, "root", "password", false, 60));
            task.setOwner("root");
            ((ITriggerManager) root.getProxy(ITriggerManager.class)).addTask(task);
        } finally {
            root.logout();
        }

        StringBuilder body = new StringBuilder();
        assertEquals(200, get("/dataspider/trigger/dbl?x=21", body));
        assertEquals("42", body.toString());

        stop();
        start();
        root = DataSpiderShellFactory.createTestCaseShell("127.0.0.1", port, "root", "password");
        try {
            ITriggerManager triggers = (ITriggerManager) root.getProxy(ITriggerManager.class);
            Task saved = find(triggers, "dbl");
            assertTrue("trigger lost over the restart", saved != null);
            assertEquals("double", saved.getScriptName());
            body.setLength(0);
            assertEquals(200, get("/dataspider/trigger/dbl?x=4", body));
            assertEquals("8", body.toString());

            triggers.setEnabled(saved, false);
            assertEquals(403, get("/dataspider/trigger/dbl?x=5", new StringBuilder()));
        } finally {
            root.logout();
        }
    }
}
