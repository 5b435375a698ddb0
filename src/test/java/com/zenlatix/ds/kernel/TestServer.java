package com.zenlatix.ds.kernel;

import com.zenlatix.ds.common.fw.util.Crypto;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.dp.modules.adapter.neocore.NeoCoreResourceFactory;
import com.zenlatix.ds.dp.modules.adapter.xurasiniciocommon.XurasInicioResourceFactory;
import com.zenlatix.ds.dp.spi.AdapterModuleComponent;
import com.zenlatix.ds.dp.spi.OperationFactory;
import com.zenlatix.ds.dp.spi.ResourceFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

/**
 * A server started as the start command does (boot.Main, type server) in a child JVM on a copy of
 * the shipped home tree, on a free 127.0.0.1 port. As a rule (or class rule) it is started before
 * and stopped after the test (class); tests that drive the start themselves call {@link #prepare()},
 * {@link #start()}, {@link #stop()} and {@link #close()}.
 * <p>
 * Options: {@link #h2Repository()} keeps the repository (users, etc file system) in an H2 file
 * database of the copy, {@link #repository} in another database; {@link #module} adds modules to
 * conf/dsserver.xml, {@link #property} system properties of the server JVM; {@link #resourcesBehindLicence}
 * offers two adapters' resources past their licence check; {@link #readyAt} names
 * the page that must answer 200 (besides the server log telling of the start) before the server
 * counts as up.
 * <p>
 * Every child JVM started here is destroyed by a JVM shutdown hook if it is still alive when the
 * test JVM ends (a test JVM that exits before after() ran), and the copies are deleted.
 */
public final class TestServer extends ExternalResource {

    static {
        // the client side of the tests loads module class loaders from the shipped home tree; the
        // home tree is fixed once per JVM (boot.Configuration), so tests of the same run share it
        if (System.getProperty("dataspider.home") == null) {
            System.setProperty("dataspider.home", new File("home").getAbsolutePath());
        }
    }

    /** the line the server logs once it has started (kernel.LocalStrings BOOT_SUCCEEDED) */
    private static final String STARTED = "DS Server was successfully started.";

    private static final Set<Process> CHILDREN = new LinkedHashSet<Process>();
    private static final Set<Path> HOMES = new LinkedHashSet<Path>();
    private static boolean hooked;

    private final String prefix;
    private String[] repository;
    private String readyPath = "/dataspider/naming/RemoteKernel";
    private boolean behindLicence;
    private final StringBuilder modules = new StringBuilder();
    private final List<String> properties = new ArrayList<String>();

    private Path home;
    private Process server;
    private int port;

    public TestServer() {
        this("dshome");
    }

    /** @param prefix name prefix of the temporary home (also the comment of its dsversion.jar) */
    public TestServer(String prefix) {
        this.prefix = prefix;
    }

    /** The repository database in an H2 file database of the copy; conf/dsuser.properties is left out. */
    public TestServer h2Repository() {
        return repository("h2", null, "sa", null);
    }

    /**
     * The repository database of the server (module database_manager; the password is kept
     * encrypted as the server keeps it, a null URL names an H2 file database of the copy);
     * conf/dsuser.properties is left out.
     */
    public TestServer repository(String type, String url, String user, String password) {
        repository = new String[] { type, url, user, password };
        return this;
    }

    /**
     * The XML database (NeoCore) and SOAP document (inicio) resources as their adapter modules
     * offer them past the licence check, which an unlicensed server does not pass: tests of the
     * global-resource screens start behind that check.
     */
    public TestServer resourcesBehindLicence() {
        behindLicence = true;
        return this;
    }

    public static class NeoCoreResources extends AdapterModuleComponent {
        public ResourceFactory[] getResourceFactories() {
            return new ResourceFactory[] { new NeoCoreResourceFactory() };
        }

        public OperationFactory[] getOperationFactories() {
            return new OperationFactory[0];
        }
    }

    public static class InicioResources extends NeoCoreResources {
        public ResourceFactory[] getResourceFactories() {
            return new ResourceFactory[] { new XurasInicioResourceFactory() };
        }
    }

    /** A module of conf/dsserver.xml with its attributes given as key, value, key, value... */
    public TestServer module(String type, String... attributes) {
        modules.append("<module type=\"").append(type).append("\">");
        for (int i = 0; i < attributes.length; i += 2) {
            modules.append("<attribute key=\"").append(attributes[i]).append("\"><![CDATA[")
                .append(attributes[i + 1]).append("]]></attribute>");
        }
        modules.append("</module>");
        return this;
    }

    /** A system property of the server JVM. */
    public TestServer property(String key, String value) {
        properties.add("-D" + key + "=" + value);
        return this;
    }

    /** The path that answers 200 once the server is up (default /dataspider/naming/RemoteKernel). */
    public TestServer readyAt(String path) {
        readyPath = path;
        return this;
    }

    @Override
    protected void before() throws Exception {
        start();
    }

    @Override
    protected void after() {
        close();
    }

    /** Lays out the home copy with conf/dsserver.xml on a free port (once); returns the home. */
    public Path prepare() throws IOException {
        if (home != null) {
            return home;
        }
        home = copyHome(prefix, repository != null);
        port = freePort();
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root><node>");
        xml.append("<module type=\"web_container\"><attribute key=\"port\"><![CDATA[").append(port)
            .append("]]></attribute></module>");
        if (repository != null) {
            String url = repository[1] != null ? repository[1]
                : "jdbc:h2:" + home.resolve("repository/db").toString().replace('\\', '/');
            xml.append("<module type=\"database_manager\">"
                + "<attribute key=\"type\"><![CDATA[" + repository[0] + "]]></attribute>"
                + "<attribute key=\"URL\"><![CDATA[" + url + "]]></attribute>"
                + "<attribute key=\"user\"><![CDATA[" + repository[2] + "]]></attribute>");
            if (repository[3] != null) {
                try {
                    xml.append("<attribute key=\"password\"><![CDATA[" + Crypto.encrypt(repository[3]) + "]]></attribute>");
                } catch (GeneralSecurityException e) {
                    throw new IOException(e);
                }
            }
            xml.append("</module>");
        }
        xml.append(modules).append("</node></root>\n");
        write(home, "conf/dsserver.xml", xml.toString());
        for (String[] m : behindLicence ? new String[][] { { "neocore_adapter", "NeoCoreResources" }, { "xurasinicio_adapter", "InicioResources" } } : new String[0][]) {
            String rel = "plugin/data_processing/modules/" + m[0] + "/META-INF/module.properties";
            write(home, rel, read(rel).replaceFirst("component.class=.*", "component.class=" + TestServer.class.getName() + "\\$" + m[1]));
        }
        return home;
    }

    /** Starts the server (preparing the home first if needed) and waits until it answers. */
    public void start() throws Exception {
        prepare();
        List<String> jvm = new ArrayList<String>(properties);
        jvm.add("-Ddataspider.boot.class=com.zenlatix.ds.boot.main.DataSpiderServerMain");
        ProcessBuilder pb = java(home, "server", jvm, "--startSleep=0");
        pb.redirectOutput(ProcessBuilder.Redirect.appendTo(home.resolve("server.out").toFile()));
        // the web container answers before the other modules have started their services; the
        // server is up once its log tells so (again, on a restart)
        int started = count(read("logs/server.log"), STARTED);
        server = launch(pb);

        URL url = new URL(url(readyPath));
        long deadline = System.currentTimeMillis() + 90000L;
        boolean up = false;
        while (!up && server.isAlive() && System.currentTimeMillis() < deadline) {
            try {
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                up = con.getResponseCode() == 200 && count(read("logs/server.log"), STARTED) > started;
                con.disconnect();
            } catch (IOException notYet) {
                // not listening yet
            }
            if (!up) {
                Thread.sleep(200);
            }
        }
        if (!up) {
            String out = read("server.out") + read("logs/server.log");
            stop();
            throw new AssertionError("server did not start; output:\n" + out);
        }
    }

    /** Stops the server: SIGTERM (the server's shutdown hook stops its modules), then a kill after 60 s. */
    public void stop() {
        if (server != null) {
            end(server, 60);
            server = null;
        }
    }

    /** Stops the server and deletes the home copy. */
    public void close() {
        stop();
        if (home != null) {
            delete(home);
            home = null;
        }
    }

    public Path home() {
        return home;
    }

    public int port() {
        return port;
    }

    /** The server process, null when stopped. */
    public Process process() {
        return server;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + port + path;
    }

    public DataSpiderShell login(String user, String password) throws Exception {
        return DataSpiderShellFactory.createTestCaseShell("127.0.0.1", port, user, password);
    }

    /** A file of the home copy as text, or "(rel missing)". */
    public String read(String rel) throws IOException {
        return read(home, rel);
    }

    /** A child JVM running boot.Main with the given boot class and type on this home, its output in the file output. */
    public ProcessBuilder boot(String bootClass, String type, String output, String... args) {
        ProcessBuilder pb = java(home, type,
            Arrays.asList("-Ddataspider.boot.class=" + bootClass), args);
        pb.redirectOutput(home.resolve(output).toFile());
        return pb;
    }

    // ---- shared by the tests that lay out homes and start JVMs of their own

    /**
     * A copy of the shipped home tree (without the files of tmp/, logs/ and system/.work/) under a
     * new temporary directory, with the version jar the build makes from
     * src/main/dsversion/MANIFEST.MF (its comment the prefix), an empty bin/ and
     * conf/dslog.properties pointing at logs/ of the copy.
     */
    public static Path copyHome(String prefix, boolean withoutUsers) throws IOException {
        Path home = Files.createTempDirectory(prefix);
        register(home);
        Path src = new File("home").toPath();
        try (Stream<Path> files = Files.walk(src)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                String rel = src.relativize(p).toString().replace('\\', '/');
                Path to = home.resolve(rel);
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else if (rel.startsWith("tmp/") || rel.startsWith("logs/") || rel.startsWith("system/.work/")) {
                    // what earlier runs left in the shipped tree (git ignores it) stays behind
                } else if (!withoutUsers || !p.getFileName().toString().equals("dsuser.properties")) {
                    Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        Files.createDirectories(home.resolve("bin"));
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

    /**
     * The command of a child JVM running boot.Main (as the start scripts do) of the given type on
     * the home, in its bin directory, with the given JVM options (the boot class among them) and
     * arguments; output and errors go together.
     */
    public static ProcessBuilder java(Path home, String type, List<String> jvm, String... args) {
        List<String> cmd = new ArrayList<String>(Arrays.asList(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Djava.system.class.loader=com.zenlatix.ds.boot.CommonClassLoader",
            "-Ddataspider.boot.type=" + type));
        cmd.addAll(jvm);
        cmd.addAll(Arrays.asList(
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
        return pb;
    }

    /** Starts the process; it is destroyed when the test JVM ends if it is still alive then. */
    public static Process launch(ProcessBuilder pb) throws IOException {
        synchronized (CHILDREN) {
            hook();
            Process p = pb.start();
            CHILDREN.add(p);
            return p;
        }
    }

    /** Ends a process started by {@link #launch}: SIGTERM, then a kill after the given seconds. */
    public static void end(Process p, int seconds) {
        try {
            p.destroy();
            if (!p.waitFor(seconds, TimeUnit.SECONDS)) {
                kill(p);
            }
        } catch (InterruptedException e) {
            kill(p);
            Thread.currentThread().interrupt();
        }
        synchronized (CHILDREN) {
            CHILDREN.remove(p);
        }
    }

    private static void kill(Process p) {
        p.descendants().forEach(ProcessHandle::destroyForcibly);
        p.destroyForcibly();
        try {
            p.waitFor(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Deletes a directory tree (a home copy). */
    public static void delete(Path dir) {
        if (Files.exists(dir)) {
            try (Stream<Path> files = Files.walk(dir)) {
                files.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
            } catch (IOException ignore) {
                // left in the temporary directory
            }
        }
        synchronized (CHILDREN) {
            HOMES.remove(dir);
        }
    }

    public static void write(Path home, String rel, String text) throws IOException {
        Path p = home.resolve(rel);
        Files.createDirectories(p.getParent());
        Files.write(p, text.getBytes(StandardCharsets.UTF_8));
    }

    public static String read(Path home, String rel) throws IOException {
        Path p = home.resolve(rel);
        return Files.exists(p) ? new String(Files.readAllBytes(p), StandardCharsets.UTF_8) : "(" + rel + " missing)";
    }

    private static int count(String text, String line) {
        int n = 0;
        for (int i = text.indexOf(line); i >= 0; i = text.indexOf(line, i + 1)) {
            n++;
        }
        return n;
    }

    public static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** A plain HTTP server on a free 127.0.0.1 port answering every request with the serialized object. */
    public static HttpServer answering(final Object answer) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, 0);
            try (ObjectOutputStream out = new ObjectOutputStream(exchange.getResponseBody())) {
                out.writeObject(answer);
            }
        });
        http.start();
        return http;
    }

    private static void register(Path home) {
        synchronized (CHILDREN) {
            hook();
            HOMES.add(home);
        }
    }

    /**
     * One shutdown hook for the JVM: kills the child JVMs still alive and deletes the home copies
     * left behind when a test JVM ends before after() ran (System.exit in code under test, SIGTERM
     * or Ctrl-C of the test run). A Runnable, not a Thread subclass: in a Thread subclass a call
     * of stop() reaches Thread.stop() and ends the hook before anything is destroyed.
     */
    private static void hook() {
        if (hooked) {
            return;
        }
        hooked = true;
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            public void run() {
                List<Process> children;
                List<Path> homes;
                synchronized (CHILDREN) {
                    children = new ArrayList<Process>(CHILDREN);
                    homes = new ArrayList<Path>(HOMES);
                }
                for (Process p : children) {
                    if (p.isAlive()) {
                        kill(p);
                    }
                }
                for (Path h : homes) {
                    delete(h);
                }
            }
        }, "TestServer children"));
    }
}
