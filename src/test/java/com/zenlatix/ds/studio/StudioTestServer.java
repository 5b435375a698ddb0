package com.zenlatix.ds.studio;

import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.modules.DataSpiderStudioContext;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.kernel.DataSpiderShellFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

/**
 * One server (boot.Main, type server, H2 repository) in a child JVM on a copy of the home tree,
 * started on first use and shared by the studio tool tests of this JVM; it is stopped when the JVM
 * ends. The studio side is the studio's own StudioContext over a logged-in shell, with a
 * StudioManager that records what the tools launch.
 */
public final class StudioTestServer {

    private static Path home;
    private static Process server;
    private static int port;

    /** keys launched through {@link #studioManager(StudioContext)} */
    public static final List<String> launched = new ArrayList<String>();

    private StudioTestServer() {
    }

    public static synchronized DataSpiderShell login(String user, String password) throws Exception {
        start();
        return DataSpiderShellFactory.createTestCaseShell("127.0.0.1", port, user, password);
    }

    public static StudioContext studioContext(final DataSpiderShell shell) {
        return new StudioContext((DataSpiderStudioContext) Proxy.newProxyInstance(
            StudioTestServer.class.getClassLoader(), new Class[] { DataSpiderStudioContext.class },
            new InvocationHandler() {
                public Object invoke(Object p, Method m, Object[] a) {
                    if (m.getName().equals("getShell")) return shell;
                    if (m.getName().equals("getModuleContext")) return (ModuleContext) null;
                    throw new UnsupportedOperationException(m.getName());
                }
            }));
    }

    /**
     * jide-oss 2.2.7 keeps "Theme.painter" as a map by class loader and looks the caller's loader up
     * with sun.reflect.Reflection, which Java 17 no longer has; the tests hand the painter over
     * directly so the tool windows can be built.
     */
    public static void installJideExtension() {
        com.jidesoft.plaf.LookAndFeelFactory.installJideExtension();
        Object painters = javax.swing.UIManager.get("Theme.painter");
        if (painters instanceof java.util.Map && !((java.util.Map) painters).isEmpty()) {
            javax.swing.UIManager.put("Theme.painter", ((java.util.Map) painters).values().iterator().next());
        }
    }

    public static StudioManager studioManager(final StudioContext context) {
        return (StudioManager) Proxy.newProxyInstance(StudioTestServer.class.getClassLoader(),
            new Class[] { StudioManager.class }, new InvocationHandler() {
                public Object invoke(Object p, Method m, Object[] a) {
                    String n = m.getName();
                    if (n.equals("getStudioContext")) return context;
                    if (n.equals("launch")) {
                        launched.add((String) a[0]);
                        return null;
                    }
                    if (n.equals("toString")) return "test StudioManager";
                    Class r = m.getReturnType();
                    if (r == boolean.class) return Boolean.FALSE;
                    if (r == int.class) return Integer.valueOf(0);
                    return null;
                }
            });
    }

    private static void start() throws Exception {
        if (server != null) {
            return;
        }
        if (System.getProperty("dataspider.home") == null) {
            System.setProperty("dataspider.home", new File("home").getAbsolutePath());
        }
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
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                stop();
            }
        });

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
        if (!up) {
            throw new IllegalStateException("server did not start; output:\n" + read("server.out"));
        }
    }

    private static void stop() {
        try {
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
        } catch (Exception ignore) {
        }
    }

    private static String read(String rel) throws IOException {
        Path p = home.resolve(rel);
        return Files.exists(p) ? new String(Files.readAllBytes(p), StandardCharsets.UTF_8) : "(" + rel + " missing)";
    }
}
