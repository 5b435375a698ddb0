package com.zenlatix.ds.kernel.modules.mgr.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenlatix.ds.common.auth.LoginException;
import com.zenlatix.ds.common.auth.ProhibitedOperationException;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.kernel.modules.LoggingManager;
import com.zenlatix.ds.common.kernel.modules.MigrationManager;
import com.zenlatix.ds.common.kernel.modules.ProjectRepositoryInfo;
import com.zenlatix.ds.common.kernel.modules.ProjectRepositoryManager;
import com.zenlatix.ds.common.kernel.modules.SessionManager;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.common.logging.LoggerConf;
import com.zenlatix.ds.common.logging.LoggerInfo;
import com.zenlatix.ds.common.logsearch.LogSearchCondition;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.ie.ExportInfo;
import com.zenlatix.ds.ie.ExportManager;
import com.zenlatix.ds.ie.ImportInfo;
import com.zenlatix.ds.ie.ImportManager;
import com.zenlatix.ds.kernel.DataSpiderShellFactory;
import com.zenlatix.ds.kernel.share.modules.DataSpiderDatabaseManager;
import com.zenlatix.ds.lsc.LogSearchConditionManager;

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
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the server (boot.Main, type server) in a child JVM on a copy of the home tree with the
 * repository database set to an H2 file database, and uses it as a client does: log in over
 * /naming/RemoteKernel, manage users and groups, synchronize, add an application logger, keep a
 * log search condition.
 */
public class ServerUsersAndManagersTest {

    private static Path home;
    private static Process server;
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        if (System.getProperty("dataspider.home") == null) {
            // the client side of the test loads module class loaders from the shipped home tree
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

    private static String read(String rel) throws IOException {
        Path p = home.resolve(rel);
        return Files.exists(p) ? new String(Files.readAllBytes(p), StandardCharsets.UTF_8) : "(" + rel + " missing)";
    }

    private static DataSpiderShell login(String user, String password) throws Exception {
        return DataSpiderShellFactory.createTestCaseShell("127.0.0.1", port, user, password);
    }

    private static boolean causedBy(Throwable t, Class type) {
        for (; t != null; t = t.getCause()) {
            if (type.isInstance(t)) return true;
        }
        return false;
    }

    @Test
    public void rootLogsInAndManagesUsersWhoseRightsAreChecked() throws Exception {
        try {
            login("root", "wrong");
            fail("a wrong password must be refused");
        } catch (Exception e) {
            assertTrue(String.valueOf(e), causedBy(e, LoginException.class));
        }

        DataSpiderShell root = login("root", "password");
        assertNotNull(root.getSessionID());
        UserManager um = (UserManager) root.getProxy(UserManager.class);
        assertTrue(um.getUser().isRoot());
        um.addGroup("dev", "developers");
        um.addUser("alice", "alicepw".toCharArray(), "Alice");
        um.addUserGroup("alice", "dev");
        assertArrayEquals(new String[] { "alice" }, um.selectUsersInGroup("dev"));
        assertTrue(((SessionManager) root.getProxy(SessionManager.class)).getAvailableSessions().length >= 1);

        DataSpiderShell alice = login("alice", "alicepw");
        UserManager asAlice = (UserManager) alice.getProxy(UserManager.class);
        assertEquals("alice", asAlice.getUser().getName());
        assertTrue(asAlice.getUser().containsGroup("dev"));
        try {
            asAlice.addUser("eve", "x".toCharArray(), "");
            fail("only root adds users");
        } catch (Exception e) {
            assertTrue(String.valueOf(e), causedBy(e, ProhibitedOperationException.class));
        }
        alice.logout();
        root.logout();
    }

    @Test
    public void repositoryDatabaseHoldsTheEtcFileSystem() throws Exception {
        DataSpiderShell root = login("root", "password");
        DataSpiderDatabaseManager db = (DataSpiderDatabaseManager) root.getProxy(DataSpiderDatabaseManager.class);
        assertTrue(db.isAvailable());
        assertEquals("h2", db.getType());
        db.testConnect();
        assertTrue(db.tableExists("DSFS_FILE_ETC"));
        assertTrue(db.tableExists("DS_USER"));
        root.logout();
    }

    @Test
    public void synchronizationAnswersTheClientLauncher() throws Exception {
        URL url = new URL("http://127.0.0.1:" + port + "/dataspider/system/synchronization");
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setDoOutput(true);
        con.setRequestMethod("POST");
        try (ObjectOutputStream out = new ObjectOutputStream(con.getOutputStream())) {
            out.writeObject(new String[] { "client", null });
        }
        assertEquals(200, con.getResponseCode());
        Properties props;
        try (ObjectInputStream in = new ObjectInputStream(con.getInputStream())) {
            props = (Properties) in.readObject();
        }
        assertEquals("system", props.getProperty("target"));
        assertTrue(props.toString(), props.containsKey("system!common/lib/dsversion.jar"));

        con = (HttpURLConnection) url.openConnection();
        con.setDoOutput(true);
        try (ObjectOutputStream out = new ObjectOutputStream(con.getOutputStream())) {
            out.writeObject(new String[] { "client", "system!common/lib/dsversion.jar" });
        }
        try (ObjectInputStream in = new ObjectInputStream(con.getInputStream())) {
            byte[] jar = (byte[]) in.readObject();
            assertEquals(home.resolve("system/common/lib/dsversion.jar").toFile().length(), jar.length);
        }

        con = (HttpURLConnection) url.openConnection();
        con.setDoOutput(true);
        try (ObjectOutputStream out = new ObjectOutputStream(con.getOutputStream())) {
            out.writeObject(new String[] { "client", "system!../conf/dsserver.xml" });
        }
        assertEquals(404, con.getResponseCode());
    }

    @Test
    public void applicationLoggerWritesToItsFile() throws Exception {
        DataSpiderShell root = login("root", "password");
        LoggingManager lm = (LoggingManager) root.getProxy(LoggingManager.class);
        File file = home.resolve("applog/app.log").toFile();
        LoggerConf conf = new LoggerConf("app");
        conf.setAppenderType("org.apache.log4j.RollingFileAppender");
        conf.getAppenderProps().setProperty("File", file.getPath());
        conf.getAppenderProps().setProperty("MaxFileSize", "2MB");
        conf.getAppenderProps().setProperty("MaxBackupIndex", "10");
        conf.setLayoutType("org.apache.log4j.PatternLayout");
        conf.getLayoutProps().setProperty("ConversionPattern", "[%c] %m%n");
        conf.setThreshold(20000);
        lm.defineLogger(conf);

        lm.appendMessage("app", "orders", 20000, "hello from a script");
        lm.appendMessage("app", "orders", 10000, "debug is below the threshold");
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertEquals("[orders] hello from a script\n", text.replace("\r", ""));

        LoggerInfo[] infos = lm.getLoggerInfo();
        assertEquals(1, infos.length);
        assertEquals("root", infos[0].getOwner());
        assertEquals("org.apache.log4j.RollingFileAppender", infos[0].getConf().getAppenderType());
        assertEquals("app", lm.undefineLogger("app").getConf().getName());
        assertEquals(0, lm.getLoggerInfo().length);
        root.logout();
    }

    @Test
    public void savedLogSearchConditionComesBack() throws Exception {
        DataSpiderShell root = login("root", "password");
        LogSearchConditionManager lsc = (LogSearchConditionManager) root.getProxy(LogSearchConditionManager.class);
        LogSearchCondition c = new LogSearchCondition("failed today");
        c.setResultCondition(new LogSearchCondition.ResultCondition(new int[] { LogSearchCondition.RESULT_CONDITION_TYPE_FAILED }));
        lsc.addLogSearchCondition(c);
        LogSearchCondition back = lsc.getMyLogSearchCondition("failed today");
        assertEquals(LogSearchCondition.RESULT_CONDITION_TYPE_FAILED, back.getResultCondition().getTypes()[0]);
        assertTrue(back.getCreated() > 0);
        lsc.removeLogSearchCondition("failed today");
        assertEquals(0, lsc.getMyLogSearchConditions().length);
        root.logout();
    }

    @Test
    public void exportedSettingsAreRestoredByImport() throws Exception {
        DataSpiderShell root = login("root", "password");
        LoggingManager lm = (LoggingManager) root.getProxy(LoggingManager.class);
        LoggerConf conf = new LoggerConf("exported");
        conf.setAppenderType("org.apache.log4j.DailyRollingFileAppender");
        conf.getAppenderProps().setProperty("File", home.resolve("applog/exported.log").toString());
        conf.getAppenderProps().setProperty("DatePattern", "yyyy-MM-dd");
        conf.setLayoutType("org.apache.log4j.PatternLayout");
        conf.getLayoutProps().setProperty("ConversionPattern", "%m%n");
        lm.defineLogger(conf);

        ExportInfo exp = new ExportInfo();
        exp.setExportsDeployed(false);
        exp.setExportsGdr(false);
        exp.setExportsTrigger(false);
        exp.setExportsProject(false); // no project repository exists yet
        exp = ((ExportManager) root.getProxy(ExportManager.class)).executeExport(exp);
        assertEquals(java.util.Arrays.toString(exp.getErrorMessages()), 0, exp.getErrorMessages().length);
        String zip = exp.getExportServerTmpPath();
        assertTrue(zip, zip.startsWith("/tmp/"));

        lm.undefineLogger("exported");
        assertEquals(0, lm.getLoggerInfo().length);

        ImportInfo imp = new ImportInfo();
        imp.setImportFilePath(zip.substring("/tmp/".length()));
        imp = ((ImportManager) root.getProxy(ImportManager.class)).executeImport(imp);
        assertEquals(java.util.Arrays.toString(imp.getErrorMessages()), 0, imp.getErrorMessages().length);
        LoggerInfo[] infos = lm.getLoggerInfo();
        assertEquals(1, infos.length);
        assertEquals("yyyy-MM-dd", infos[0].getConf().getAppenderProps().getProperty("DatePattern"));
        assertEquals("root", infos[0].getOwner());
        lm.undefineLogger("exported");
        root.logout();
    }

    @Test
    public void projectRepositoryKeepsVersionsAndTheRepositoryList() throws Exception {
        DataSpiderShell root = login("root", "password");
        ProjectRepositoryManager prm = (ProjectRepositoryManager) root.getProxy(ProjectRepositoryManager.class);
        FilePath repo = new FilePath("/share/projects/p1");
        prm.initRepository(repo);
        prm.repositoryCreated(repo.getAbsolutePath());
        assertArrayEquals(new String[] { "/share/projects/p1" }, prm.getMyProjectRepositories());
        ProjectRepositoryInfo info = prm.getInfo("/share/projects/p1");
        assertEquals("root", info.getOwner());
        assertTrue(info.isWritable());

        assertEquals("1", prm.newVersionSchemaFile(repo));
        try (java.io.OutputStream out = prm.getOutputStream(repo, "project.xml", "1")) {
            out.write("v1".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals("2", prm.newVersionSchemaFile(repo));
        assertEquals("1", prm.newVersionEntryDir(repo, "e1"));
        assertEquals("2", prm.newVersionEntryDir(repo, "e1"));
        try (java.io.InputStream in = prm.getInputStream(repo, "project.xml", "1")) {
            assertEquals('v', in.read());
        }
        try {
            prm.getInputStream(repo, "entries", "e1", ".lock").close();
            fail();
        } catch (java.io.FileNotFoundException expected) {
        }
        prm.purgeRepository(repo, true);
        prm.repositoryRemoved(repo.getAbsolutePath());
        assertEquals(0, prm.getProjectRepositories().length);
        assertFalse(((MigrationManager) root.getProxy(MigrationManager.class)).isMigrationKitInstalled());
        root.logout();
    }
}
