package com.zenlatix.ds.console.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenlatix.ds.common.console.CommandRequest;
import com.zenlatix.ds.common.kernel.ModuleName;
import com.zenlatix.ds.common.kernel.modules.CommandManager;
import com.zenlatix.ds.common.kernel.modules.ScriptRunnerContainer;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.kernel.DataSpiderShellFactory;
import com.zenlatix.ds.script.project.ProjectFixtures;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the server (boot.Main, type server) in a child JVM on a copy of the home tree, with the
 * users in an H2 file database, and runs the server console (boot.Main with
 * DataSpiderServerConsoleMain) against it as a user does, checking what it prints and its exit
 * status.
 */
public class ServerConsoleTest {

    private static Path home;
    private static Process server;
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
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

        server = boot("DataSpiderServerMain", "server.out", "--startSleep=0").start();

        URL url = new URL("http://127.0.0.1:" + port + "/dataspider/naming/RemoteKernel");
        long deadline = System.currentTimeMillis() + 90000L;
        boolean up = false;
        while (!up && server.isAlive() && System.currentTimeMillis() < deadline) {
            try {
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                up = con.getResponseCode() == 200;
                con.disconnect();
            } catch (IOException notYet) {
                Thread.sleep(500);
            }
        }
        assertTrue("server did not start; output:\n" + read("server.out") + read("logs/server.log"), up);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        if (server != null) {
            server.destroy();
            if (!server.waitFor(60, TimeUnit.SECONDS)) {
                server.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
            }
        }
        if (home != null) {
            try (Stream<Path> files = Files.walk(home)) {
                files.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
            }
        }
    }

    private static ProcessBuilder boot(String main, String output, String... args) {
        List<String> cmd = new ArrayList<String>(Arrays.asList(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Djava.system.class.loader=com.zenlatix.ds.boot.CommonClassLoader",
            "-Ddataspider.boot.type=server",
            "-Ddataspider.boot.class=com.zenlatix.ds.boot.main." + main,
            "-Ddataspider.home=" + home,
            "-Dds.rmi.port=0",
            "-Djava.rmi.server.hostname=127.0.0.1",
            "-Djava.awt.headless=true",
            "-cp", System.getProperty("java.class.path"),
            "com.zenlatix.ds.boot.Main"));
        cmd.addAll(Arrays.asList(args));
        ProcessBuilder pb = new ProcessBuilder(cmd);
        pb.directory(home.resolve("bin").toFile());
        pb.redirectErrorStream(true);
        pb.redirectOutput(home.resolve(output).toFile());
        return pb;
    }

    /** Runs the server console; returns its exit status, its output in out[0]. */
    private static int console(String[] out, String... args) throws Exception {
        return console("DataSpiderServerConsoleMain", out, args);
    }

    private static int console(String main, String[] out, String... args) throws Exception {
        Process p = boot(main, "console.out", args).start();
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        out[0] = read("console.out");
        return p.exitValue();
    }

    private static String read(String rel) throws IOException {
        Path p = home.resolve(rel);
        return Files.exists(p) ? new String(Files.readAllBytes(p), StandardCharsets.UTF_8) : "(" + rel + " missing)";
    }

    @Test
    public void runCommandReachesTheCommandManagerAndSetsTheExitStatus() throws Exception {
        String[] out = new String[1];
        // the run command logs in as its user: a wrong password fails the command
        assertEquals(1, console(out, "run", "-w", "root", "wrong", "svc", "main"));
        assertTrue(out[0], out[0].contains("LoginException"));

        // a console login, then a script of a service that is not deployed: the result is printed
        assertEquals(1, console(out, "-u", "root", "-p", "password", "run", "--wait", "root", "password", "nosuch", "main", "n=1"));
        assertTrue(out[0], out[0].contains("Exit status: -"));

        assertEquals(1, console(out, "-u", "root", "-p", "bad", "run", "-w", "root", "password", "nosuch", "main"));
        assertTrue(out[0], out[0].contains("LoginException"));

        assertEquals(2, console(out, "run", "--bogus", "root", "password", "svc", "main"));
        assertTrue(out[0], out[0].contains("InvalidOptionException: Unknown option: --bogus"));
    }

    @Test
    public void runWaitRunsADeployedScriptWithItsInput() throws Exception {
        if (System.getProperty("dataspider.home") == null) {
            // the client side of the test loads module class loaders from the shipped home tree
            System.setProperty("dataspider.home", new File("home").getAbsolutePath());
        }
        File jar = ProjectFixtures.buildProjectJar(home.resolve("p08work").toFile());
        DataSpiderShell root = DataSpiderShellFactory.createTestCaseShell("127.0.0.1", port, "root", "password");
        try {
            ((ScriptRunnerContainer) root.getProxy(ScriptRunnerContainer.class))
                .deploy("svc", "project.jar", Files.readAllBytes(jar.toPath()));
        } finally {
            root.logout();
        }

        String[] out = new String[1];
        assertEquals(0, console(out, "run", "-w", "root", "password", "svc", "main", "n=21"));
        assertTrue(out[0], out[0].contains("Exit status: 0"));
        assertTrue(out[0], out[0].contains("r=42"));

        // without --wait the script is started and nothing is answered
        assertEquals(0, console(out, "run", "root", "password", "svc", "main", "n=1"));
        assertTrue(out[0], !out[0].contains("Exit status"));

        // the client console finds the server through conf/boot.properties
        Files.write(home.resolve("conf/boot.properties"),
            ("server.host=127.0.0.1\nserver.port=" + port + "\n").getBytes(StandardCharsets.ISO_8859_1));
        assertEquals(0, console("DataSpiderClientConsoleMain", out, "run", "-w", "root", "password", "svc", "double", "x=5"));
        assertTrue(out[0], out[0].contains("y=10"));
    }

    @Test
    public void kernelServletAnswersModuleNames() throws Exception {
        CommandRequest request = new CommandRequest(CommandRequest.Type.GET_MODULE_NAME);
        request.setParam(CommandManager.class);
        HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/dataspider/kernel").openConnection();
        con.setDoOutput(true);
        try (ObjectOutputStream out = new ObjectOutputStream(con.getOutputStream())) {
            out.writeObject(request);
        }
        try (ObjectInputStream in = new ObjectInputStream(con.getInputStream())) {
            Object answer = in.readObject();
            assertTrue(String.valueOf(answer), answer instanceof ModuleName);
        }
    }
}
