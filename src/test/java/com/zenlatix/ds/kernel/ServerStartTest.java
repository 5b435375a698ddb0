package com.zenlatix.ds.kernel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenlatix.ds.common.kernel.RemoteKernel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OutputStream;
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
import org.junit.Before;
import org.junit.Test;

/**
 * Starts the server as the start command does (boot.Main, type server) in a child JVM on a copy of
 * the home tree, fetches the RemoteKernel stub from the web container, then stops it with SIGTERM.
 */
public class ServerStartTest {

    private Path home;
    private Process server;

    @Before
    public void setUp() throws Exception {
        home = Files.createTempDirectory("dshome");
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
        // the version jar the build makes from src/main/dsversion/MANIFEST.MF
        File lib = home.resolve("system/common/lib").toFile();
        lib.mkdirs();
        try (FileInputStream in = new FileInputStream("src/main/dsversion/MANIFEST.MF");
             JarOutputStream jar = new JarOutputStream(
                 new FileOutputStream(new File(lib, "dsversion.jar")), new Manifest(in))) {
        }
        Files.write(home.resolve("conf/dslog.properties"),
            ("dslog.dir=" + home.resolve("logs").toString().replace('\\', '/') + "\n").getBytes(StandardCharsets.ISO_8859_1));
    }

    @After
    public void tearDown() throws Exception {
        if (server != null && server.isAlive()) {
            server.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
        }
        try (Stream<Path> files = Files.walk(home)) {
            files.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
        }
    }

    @Test
    public void serverStartsServesRemoteKernelAndShutsDownOnSigterm() throws Exception {
        int port = freePort();
        Files.write(home.resolve("conf/dsserver.xml"), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<root><node><module type=\"web_container\"><attribute key=\"port\"><![CDATA[" + port
            + "]]></attribute></module></node></root>\n").getBytes(StandardCharsets.UTF_8));

        ProcessBuilder pb = new ProcessBuilder(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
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
        pb.redirectOutput(home.resolve("server.out").toFile());
        server = pb.start();

        URL url = new URL("http://127.0.0.1:" + port + "/dataspider/naming/RemoteKernel");
        Object stub = null;
        long deadline = System.currentTimeMillis() + 90000L;
        while (stub == null && server.isAlive() && System.currentTimeMillis() < deadline) {
            try {
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                if (con.getResponseCode() == 200) {
                    try (ObjectInputStream in = new ObjectInputStream(con.getInputStream())) {
                        stub = in.readObject();
                    }
                }
                con.disconnect();
            } catch (IOException notYet) {
                Thread.sleep(500);
            }
        }
        assertNotNull("no RemoteKernel stub; output:\n" + read("server.out"), stub);
        assertTrue(stub instanceof RemoteKernel);
        assertNotNull(((RemoteKernel) stub).getVMID());

        String log = read("logs/server.log");
        assertTrue(log, log.contains("DS Server was successfully started."));

        server.destroy(); // SIGTERM: the shutdown hook stops and destroys the modules
        assertTrue(server.waitFor(60, TimeUnit.SECONDS));
        log = read("logs/server.log");
        assertTrue(log, log.contains("DS Server was shutdown."));
        assertTrue(log, log.contains("Web Container"));
        // port released
        try (ServerSocket s = new ServerSocket(port)) {
            assertEquals(port, s.getLocalPort());
        }
    }

    private String read(String rel) throws IOException {
        Path p = home.resolve(rel);
        return Files.exists(p) ? new String(Files.readAllBytes(p), StandardCharsets.UTF_8) : "(" + rel + " missing)";
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }
}
