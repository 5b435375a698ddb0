package com.zenlatix.ds.boot.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Test;

/**
 * Starts a server from a copy of the home tree, then the studio side from a second copy through
 * boot.Main (type client): synchronization of the client files from the server, the kernel with
 * the dsstudio_node module (its window left out, see StudioLoginProbeNode), and the login.
 */
public class StudioStartTest {

    private Path serverHome;
    private Path studioHome;
    private Process server;
    private Process studio;

    @After
    public void tearDown() throws Exception {
        for (Process p : new Process[] { studio, server }) {
            if (p != null && p.isAlive()) {
                p.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
            }
        }
        for (Path home : new Path[] { serverHome, studioHome }) {
            if (home != null) {
                try (Stream<Path> files = Files.walk(home)) {
                    files.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
                }
            }
        }
    }

    @Test
    public void studioSynchronizesStartsItsNodeAndLogsIn() throws Exception {
        int port = freePort();
        serverHome = copyHome("dsserverhome");
        write(serverHome, "conf/dsserver.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<root><node><module type=\"web_container\"><attribute key=\"port\"><![CDATA[" + port
            + "]]></attribute></module></node></root>\n");

        studioHome = copyHome("dsstudiohome");
        write(studioHome, "conf/boot.properties",
            "server.host=127.0.0.1\nserver.port=" + port + "\nconnect.retry.count=0\n");
        write(studioHome, "system/kernel/modules/dsstudio_node/META-INF/module.properties",
            "module.type=node\nmodule.class=com.zenlatix.ds.kernel.modules.node.StudioLoginProbeNode\n"
            + "module.display=Studio Node\nmodule.required=true\n");
        // a file the server no longer publishes goes away on synchronization
        write(studioHome, "system/common/lib/old.jar", "x");
        write(studioHome, "conf/.application.client", "system!common/lib/old.jar=1\n");

        server = start(serverHome, "com.zenlatix.ds.boot.main.DataSpiderServerMain", "server", "--startSleep=0");
        waitForServer(port);

        studio = start(studioHome, "com.zenlatix.ds.boot.main.StudioStartProbe", "client");
        assertTrue("studio did not end; output:\n" + read(studioHome, "out"), studio.waitFor(90, TimeUnit.SECONDS));
        String out = read(studioHome, "out");

        assertTrue(out, out.contains("PROBE synchronized 1 restart=false"));
        assertTrue(out, out.contains("PROBE synchronized 0 restart=false"));
        assertArrayEquals(Files.readAllBytes(serverHome.resolve("system/common/lib/dsversion.jar")),
            Files.readAllBytes(studioHome.resolve("system/common/lib/dsversion.jar")));
        assertFalse(Files.exists(studioHome.resolve("system/common/lib/old.jar")));
        String stamps = read(studioHome, "conf/.application.client");
        assertTrue(stamps, stamps.contains("system!common/lib/dsversion.jar="));
        assertFalse(stamps, stamps.contains("old.jar"));

        assertTrue(out, out.contains("PROBE refused "));
        assertTrue(out, out.contains("PROBE login "));
        assertTrue(out, out.contains("PROBE logout"));
        assertTrue(out, studio.exitValue() == 0);
        String log = read(studioHome, "logs/studio.log");
        assertTrue(log, log.contains("Studio Node"));
    }

    private Process start(Path home, String bootClass, String type, String... args) throws IOException {
        String[] cmd = new String[] {
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Djava.system.class.loader=com.zenlatix.ds.boot.CommonClassLoader",
            "-Ddataspider.boot.type=" + type,
            "-Ddataspider.boot.class=" + bootClass,
            "-Ddataspider.home=" + home,
            "-Dds.rmi.port=0",
            "-Djava.rmi.server.hostname=127.0.0.1",
            "-Djava.awt.headless=true",
            "-cp", System.getProperty("java.class.path"),
            "com.zenlatix.ds.boot.Main" };
        String[] all = new String[cmd.length + args.length];
        System.arraycopy(cmd, 0, all, 0, cmd.length);
        System.arraycopy(args, 0, all, cmd.length, args.length);
        ProcessBuilder pb = new ProcessBuilder(all);
        pb.directory(home.resolve("bin").toFile());
        pb.redirectErrorStream(true);
        pb.redirectOutput(home.resolve("out").toFile());
        return pb.start();
    }

    private void waitForServer(int port) throws Exception {
        URL url = new URL("http://127.0.0.1:" + port + "/dataspider/naming/RemoteKernel");
        long deadline = System.currentTimeMillis() + 90000L;
        while (server.isAlive() && System.currentTimeMillis() < deadline) {
            try {
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                int code = con.getResponseCode();
                con.disconnect();
                if (code == 200) {
                    return;
                }
            } catch (IOException notYet) {
                // not listening yet
            }
            Thread.sleep(500);
        }
        throw new AssertionError("server did not start; output:\n" + read(serverHome, "out"));
    }

    private static Path copyHome(String prefix) throws IOException {
        Path home = Files.createTempDirectory(prefix);
        Path src = new File("home").toPath();
        try (Stream<Path> files = Files.walk(src)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = home.resolve(src.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        Files.createDirectories(home.resolve("bin"));
        // the version jar the build makes from src/main/dsversion/MANIFEST.MF
        File lib = home.resolve("system/common/lib").toFile();
        lib.mkdirs();
        try (FileInputStream in = new FileInputStream("src/main/dsversion/MANIFEST.MF");
             JarOutputStream jar = new JarOutputStream(
                 new FileOutputStream(new File(lib, "dsversion.jar")), new Manifest(in))) {
            jar.setComment(prefix);
        }
        write(home, "conf/dslog.properties", "dslog.dir=" + home.resolve("logs").toString().replace('\\', '/') + "\n");
        return home;
    }

    private static void write(Path home, String rel, String text) throws IOException {
        Path p = home.resolve(rel);
        Files.createDirectories(p.getParent());
        Files.write(p, text.getBytes(StandardCharsets.ISO_8859_1));
    }

    private static String read(Path home, String rel) throws IOException {
        Path p = home.resolve(rel);
        return Files.exists(p) ? new String(Files.readAllBytes(p), StandardCharsets.UTF_8) : "(" + rel + " missing)";
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }
}
