/*
 * Drives one server shared by all tests through the remote manager interfaces and HTTP endpoints a
 * client uses. server() prepares the repository before the class rule starts the server: an H2
 * file database, or a dropped and recreated dsserver schema on PostgreSQL when DS_TEST_PG_URL is
 * set; pg() opens direct JDBC connections for inspecting that schema. Each test logs in with
 * SERVER.login, takes manager proxies from the returned shell and logs out. Because the server is
 * shared, users added in one test stay for the others, while tests that create loggers or project
 * repositories remove them so counts such as getLoggerInfo().length start from zero.
 */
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
import com.zenlatix.ds.common.io.MountParam;
import com.zenlatix.ds.common.kernel.modules.FileManager;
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
import com.zenlatix.ds.kernel.TestServer;
import com.zenlatix.ds.kernel.share.modules.DataSpiderDatabaseManager;
import com.zenlatix.ds.lsc.LogSearchConditionManager;

import java.io.File;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Properties;
import java.util.TreeSet;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Runs the server (boot.Main, type server) in a child JVM on a copy of the home tree with the
 * repository database set to the PostgreSQL named by DS_TEST_PG_URL (started by .ci/run), else to an
 * H2 file database, and uses it as a client does: log in over
 * /naming/RemoteKernel, manage users and groups, synchronize, add an application logger, keep a
 * log search condition; a user other than root logs in to the web console.
 */
public class ServerUsersAndManagersTest {

    /** PostgreSQL started by .ci/run; without it the repository database is an H2 file. */
    private static final String PG_URL = System.getenv("DS_TEST_PG_URL");

    /**
     * A static ClassRule, so JUnit starts the server before the first test and stops it after the
     * last.
     */
    @ClassRule
    public static final TestServer SERVER = server();

    /** On PostgreSQL the server keeps its tables in a schema of its own, emptied first. */
    private static TestServer server() {
        // Without the PostgreSQL URL the server gets its H2 file repository and no schema work is
        // needed.
        if (PG_URL == null) {
            return new TestServer().h2Repository();
        }
        try (Connection c = pg(); Statement st = c.createStatement()) {
            // CASCADE also drops any tables left in the schema, so the server always starts on an
            // empty dsserver.
            st.execute("DROP SCHEMA IF EXISTS dsserver CASCADE");
            st.execute("CREATE SCHEMA dsserver");
        } catch (SQLException e) {
            // Wrapped unchecked because server() runs from a static field initializer, which
            // cannot throw SQLException; the test class then fails to initialize.
            throw new IllegalStateException(e);
        }
        // currentSchema makes the server's unqualified table names resolve in dsserver, which the
        // direct queries below name explicitly.
        return new TestServer().repository("postgresql", PG_URL + "?currentSchema=dsserver",
            System.getenv("DS_TEST_PG_USER"), System.getenv("DS_TEST_PG_PASSWORD"));
    }

    private static Connection pg() throws SQLException {
        // Same credentials as the server but the default schema, so queries through it qualify
        // tables with dsserver.
        return DriverManager.getConnection(PG_URL, System.getenv("DS_TEST_PG_USER"), System.getenv("DS_TEST_PG_PASSWORD"));
    }

    /**
     * True if t or any cause in its chain is an instance of type; a null t gives false.
     */
    private static boolean causedBy(Throwable t, Class type) {
        for (; t != null; t = t.getCause()) {
            if (type.isInstance(t)) return true;
        }
        return false;
    }

    @Test
    public void rootLogsInAndManagesUsersWhoseRightsAreChecked() throws Exception {
        try {
            // The refusal only has to carry LoginException somewhere in its cause chain, not at
            // the top.
            SERVER.login("root", "wrong");
            fail("a wrong password must be refused");
        } catch (Exception e) {
            assertTrue(String.valueOf(e), causedBy(e, LoginException.class));
        }

        DataSpiderShell root = SERVER.login("root", "password");
        assertNotNull(root.getSessionID());
        UserManager um = (UserManager) root.getProxy(UserManager.class);
        assertTrue(um.getUser().isRoot());
        um.addGroup("dev", "developers");
        um.addUser("alice", "alicepw".toCharArray(), "users");
        um.addUserGroup("alice", "dev");
        assertArrayEquals(new String[] { "alice" }, um.selectUsersInGroup("dev"));
        // At least root's own session is open; sessions from other tests may also be counted.
        assertTrue(((SessionManager) root.getProxy(SessionManager.class)).getAvailableSessions().length >= 1);

        DataSpiderShell alice = SERVER.login("alice", "alicepw");
        UserManager asAlice = (UserManager) alice.getProxy(UserManager.class);
        assertEquals("alice", asAlice.getUser().getName());
        assertTrue(asAlice.getUser().containsGroup("dev"));
        try {
            // The session belongs to alice, so the server refuses the root-only call with
            // ProhibitedOperationException in the cause chain.
            asAlice.addUser("eve", "x".toCharArray(), "");
            fail("only root adds users");
        } catch (Exception e) {
            assertTrue(String.valueOf(e), causedBy(e, ProhibitedOperationException.class));
        }
        alice.logout();
        root.logout();
    }

    @Test
    public void webConsoleSecurityAndRepositoryPagesAreRootsOnly() throws Exception {
        DataSpiderShell root = SERVER.login("root", "password");
        ((UserManager) root.getProxy(UserManager.class)).addUser("carol", "carolpw".toCharArray(), "users");
        root.logout();
        // One-slot arrays so console() can store the JSESSIONID it receives and send it with the
        // next page.
        String[] asRoot = { null };
        console(asRoot, "Login.do", "user=root&password=password");
        assertTrue(console(asRoot, "Security.do", null).contains("WebConsole - Security"));
        String[] asCarol = { null };
        assertTrue(console(asCarol, "Login.do", "user=carol&password=carolpw").contains("WebConsole - Menu"));
        String page = console(asCarol, "Security.do", null);
        assertFalse(page, page.contains("storeRawPassword"));
        // Root's repository page contains a password field; carol's copy of the same page must
        // not.
        assertTrue(console(asRoot, "Repository.do", null).contains("name=\"password\""));
        page = console(asCarol, "Repository.do", null);
        assertFalse(page, page.contains("name=\"password\""));
    }

    /** A web console page; cookie[0] carries the session (null: none yet) and takes a new one. */
    private static String console(String[] cookie, String path, String form) throws Exception {
        // SERVER.url turns the console path into an absolute address on the running server.
        HttpURLConnection con = (HttpURLConnection) new URL(SERVER.url("/WebConsole/" + path)).openConnection();
        if (cookie[0] != null) {
            con.setRequestProperty("Cookie", cookie[0]);
        }
        if (form != null) {
            // Writing a body makes HttpURLConnection send a POST; the form goes as raw URL-encoded
            // text.
            con.setDoOutput(true);
            try (OutputStream out = con.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Reading a header sends the request; only a JSESSIONID cookie replaces cookie[0], cut at
        // the first ';' so attributes such as Path are not sent back.
        String set = con.getHeaderField("Set-Cookie");
        if (set != null && set.startsWith("JSESSIONID=")) {
            cookie[0] = set.substring(0, set.indexOf(';'));
        }
        // Status 400 and above reads the error stream, so an error page comes back as text instead
        // of an IOException.
        try (InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void repositoryDatabaseHoldsTheEtcFileSystem() throws Exception {
        DataSpiderShell root = SERVER.login("root", "password");
        DataSpiderDatabaseManager db = (DataSpiderDatabaseManager) root.getProxy(DataSpiderDatabaseManager.class);
        // The repository must be reachable, of the type server() chose, and hold the tables for
        // /etc files and users.
        assertTrue(db.isAvailable());
        assertEquals(PG_URL != null ? "postgresql" : "h2", db.getType());
        db.testConnect();
        assertTrue(db.tableExists("DSFS_FILE_ETC"));
        assertTrue(db.tableExists("DS_USER"));

        FileManager fm = (FileManager) root.getProxy(FileManager.class);
        // /etc is stored in the repository database, as the PostgreSQL query below confirms.
        try (OutputStream out = fm.getOutputStream("/etc/dbfs-test.txt")) {
            out.write("in the repository".getBytes(StandardCharsets.UTF_8));
        }
        // Mounts /share/dbmount with TYPE_DBFS and no further parameter; the file written there
        // must read back unchanged.
        fm.mount("/share/dbmount", new MountParam(MountParam.TYPE_DBFS, null));
        try (OutputStream out = fm.getOutputStream("/share/dbmount/mounted.txt")) {
            out.write("in a mount".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = fm.getInputStream("/share/dbmount/mounted.txt")) {
            assertEquals("in a mount", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // Only on PostgreSQL does the test look into the tables directly.
        if (PG_URL != null) {
            try (Connection c = pg(); Statement st = c.createStatement()) {
                ResultSet rs = st.executeQuery("SELECT FILE_SIZE FROM dsserver.DSFS_FILE_ETC WHERE FILE_NAME = 'dbfs-test.txt'");
                assertTrue(rs.next());
                // 17 is the UTF-8 byte length of "in the repository".
                assertEquals(17, rs.getLong(1));
                // Finds the mount through an attribute whose value is dbmount, the last segment of
                // the mount path; MOUNT_ID, column 1, names that mount's own file table.
                rs = st.executeQuery("SELECT m.MOUNT_ID, m.MOUNT_TYPE FROM dsserver.DSFS_MOUNT m, dsserver.DSFS_MOUNT_ATTR a"
                    + " WHERE a.MOUNT_ID = m.MOUNT_ID AND a.ATTR_VALUE = 'dbmount'");
                assertTrue(rs.next());
                assertEquals("dbfs", rs.getString(2));
                // rs.getString(1) is read from the mount row before rs is reassigned, giving the
                // table DSFS_FILE_<MOUNT_ID>.
                rs = st.executeQuery("SELECT COUNT(*) FROM dsserver.DSFS_FILE_" + rs.getString(1) + " WHERE FILE_NAME = 'mounted.txt'");
                rs.next();
                assertEquals(1, rs.getInt(1));
            }
        }
        // Removed so the mount does not outlive the test on the shared server.
        fm.unmount("/share/dbmount", true);
        root.logout();
    }

    @Test
    public void doubleStarPatternMatchesAtEveryDepth() throws Exception {
        DataSpiderShell root = SERVER.login("root", "password");
        FileManager fm = (FileManager) root.getProxy(FileManager.class);
        // Two y directories at different depths: ** must match no segment (starstar/y) as well as
        // one (starstar/z/y).
        fm.mkdir("/share/starstar/y", true);
        fm.mkdir("/share/starstar/z/y", true);
        // Opening and closing an output stream creates an empty file.
        fm.getOutputStream("/share/starstar/y/a.txt").close();
        fm.getOutputStream("/share/starstar/z/y/a.txt").close();
        // TreeSets make the comparison independent of the order of the returned map's keys.
        assertEquals(new TreeSet<Object>(Arrays.asList("/share/starstar/y/a.txt", "/share/starstar/z/y/a.txt")),
            new TreeSet<Object>(fm.getFileForRegex("/share/starstar/**/y/a.txt").keySet()));
        root.logout();
    }

    @Test
    public void synchronizationAnswersTheClientLauncher() throws Exception {
        // No login is needed; the endpoint takes and returns Java-serialized objects over plain
        // HTTP.
        URL url = new URL(SERVER.url("/dataspider/system/synchronization"));
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setDoOutput(true);
        con.setRequestMethod("POST");
        try (ObjectOutputStream out = new ObjectOutputStream(con.getOutputStream())) {
            // A null second element asks for the listing: a Properties with target and keys such
            // as system!common/lib/dsversion.jar.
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
        // From here setDoOutput alone makes the request a POST.
        con.setDoOutput(true);
        try (ObjectOutputStream out = new ObjectOutputStream(con.getOutputStream())) {
            out.writeObject(new String[] { "client", "system!common/lib/dsversion.jar" });
        }
        try (ObjectInputStream in = new ObjectInputStream(con.getInputStream())) {
            byte[] jar = (byte[]) in.readObject();
            // Naming a listed key returns that file's bytes, checked by length against the file in
            // the server's home.
            assertEquals(SERVER.home().resolve("system/common/lib/dsversion.jar").toFile().length(), jar.length);
        }

        con = (HttpURLConnection) url.openConnection();
        con.setDoOutput(true);
        try (ObjectOutputStream out = new ObjectOutputStream(con.getOutputStream())) {
            out.writeObject(new String[] { "client", "system!../conf/dsserver.xml" });
        }
        // A key that climbs out of the system tree with .. gets 404 instead of the file.
        assertEquals(404, con.getResponseCode());
    }

    @Test
    public void applicationLoggerWritesToItsFile() throws Exception {
        DataSpiderShell root = SERVER.login("root", "password");
        LoggingManager lm = (LoggingManager) root.getProxy(LoggingManager.class);
        File file = SERVER.home().resolve("applog/app.log").toFile();
        LoggerConf conf = new LoggerConf("app");
        conf.setAppenderType("org.apache.log4j.RollingFileAppender");
        conf.getAppenderProps().setProperty("File", file.getPath());
        conf.getAppenderProps().setProperty("MaxFileSize", "2MB");
        conf.getAppenderProps().setProperty("MaxBackupIndex", "10");
        conf.setLayoutType("org.apache.log4j.PatternLayout");
        // %c prints the category given to appendMessage (orders), %m the message and %n the
        // platform line separator, which is why \r is stripped before comparing.
        conf.getLayoutProps().setProperty("ConversionPattern", "[%c] %m%n");
        // In log4j's level numbers 20000 is INFO and 10000 is DEBUG, so the second message below
        // is dropped and the file holds one line.
        conf.setThreshold(20000);
        lm.defineLogger(conf);

        lm.appendMessage("app", "orders", 20000, "hello from a script");
        lm.appendMessage("app", "orders", 10000, "debug is below the threshold");
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertEquals("[orders] hello from a script\n", text.replace("\r", ""));

        LoggerInfo[] infos = lm.getLoggerInfo();
        // app is the only logger left, because exportedSettingsAreRestoredByImport undefines its
        // own.
        assertEquals(1, infos.length);
        assertEquals("root", infos[0].getOwner());
        assertEquals("org.apache.log4j.RollingFileAppender", infos[0].getConf().getAppenderType());
        // undefineLogger returns the info of the logger it removed.
        assertEquals("app", lm.undefineLogger("app").getConf().getName());
        assertEquals(0, lm.getLoggerInfo().length);
        root.logout();
    }

    @Test
    public void savedLogSearchConditionComesBack() throws Exception {
        DataSpiderShell root = SERVER.login("root", "password");
        LogSearchConditionManager lsc = (LogSearchConditionManager) root.getProxy(LogSearchConditionManager.class);
        LogSearchCondition c = new LogSearchCondition("failed today");
        c.setResultCondition(new LogSearchCondition.ResultCondition(new int[] { LogSearchCondition.RESULT_CONDITION_TYPE_FAILED }));
        lsc.addLogSearchCondition(c);
        LogSearchCondition back = lsc.getMyLogSearchCondition("failed today");
        assertEquals(LogSearchCondition.RESULT_CONDITION_TYPE_FAILED, back.getResultCondition().getTypes()[0]);
        // The creation time is filled in on the server, not by the test.
        assertTrue(back.getCreated() > 0);
        lsc.removeLogSearchCondition("failed today");
        // Removing it leaves root with no saved conditions on the shared server.
        assertEquals(0, lsc.getMyLogSearchConditions().length);
        root.logout();
    }

    @Test
    public void exportedSettingsAreRestoredByImport() throws Exception {
        DataSpiderShell root = SERVER.login("root", "password");
        LoggingManager lm = (LoggingManager) root.getProxy(LoggingManager.class);
        LoggerConf conf = new LoggerConf("exported");
        conf.setAppenderType("org.apache.log4j.DailyRollingFileAppender");
        conf.getAppenderProps().setProperty("File", SERVER.home().resolve("applog/exported.log").toString());
        conf.getAppenderProps().setProperty("DatePattern", "yyyy-MM-dd");
        conf.setLayoutType("org.apache.log4j.PatternLayout");
        conf.getLayoutProps().setProperty("ConversionPattern", "%m%n");
        lm.defineLogger(conf);
        ProjectRepositoryManager prm = (ProjectRepositoryManager) root.getProxy(ProjectRepositoryManager.class);
        FilePath shared = new FilePath("/share/projects/exported");
        prm.initRepository(shared);
        // repositoryCreated puts the new repository in the list that getProjectRepositories
        // returns.
        prm.repositoryCreated(shared.getAbsolutePath());

        ExportInfo exp = new ExportInfo();
        // Deployed items, Gdr and triggers are left out; the logger and the repository list are
        // still exported, as the import checks show.
        exp.setExportsDeployed(false);
        exp.setExportsGdr(false);
        exp.setExportsTrigger(false);
        exp = ((ExportManager) root.getProxy(ExportManager.class)).executeExport(exp);
        // The error messages become the assertion text, so a failure shows them.
        assertEquals(java.util.Arrays.toString(exp.getErrorMessages()), 0, exp.getErrorMessages().length);
        String zip = exp.getExportServerTmpPath();
        // The archive lies under the server's /tmp; the part after that prefix is what the import
        // takes.
        assertTrue(zip, zip.startsWith("/tmp/"));

        // Logger and repository are removed so the import has to recreate both.
        lm.undefineLogger("exported");
        assertEquals(0, lm.getLoggerInfo().length);
        prm.purgeRepository(shared, true);
        prm.repositoryRemoved(shared.getAbsolutePath());

        ImportInfo imp = new ImportInfo();
        imp.setImportFilePath(zip.substring("/tmp/".length()));
        imp = ((ImportManager) root.getProxy(ImportManager.class)).executeImport(imp);
        assertEquals(java.util.Arrays.toString(imp.getErrorMessages()), 0, imp.getErrorMessages().length);
        LoggerInfo[] infos = lm.getLoggerInfo();
        assertEquals(1, infos.length);
        assertEquals("yyyy-MM-dd", infos[0].getConf().getAppenderProps().getProperty("DatePattern"));
        // The import restores the logger with root still as its owner.
        assertEquals("root", infos[0].getOwner());
        lm.undefineLogger("exported");
        // The repository comes back in the list and writable.
        assertArrayEquals(new String[] { "/share/projects/exported" }, prm.getProjectRepositories());
        assertTrue(prm.getInfo("/share/projects/exported").isWritable());
        prm.purgeRepository(shared, true);
        prm.repositoryRemoved(shared.getAbsolutePath());
        root.logout();
    }

    @Test
    public void projectRepositoryKeepsVersionsAndTheRepositoryList() throws Exception {
        DataSpiderShell root = SERVER.login("root", "password");
        ProjectRepositoryManager prm = (ProjectRepositoryManager) root.getProxy(ProjectRepositoryManager.class);
        FilePath repo = new FilePath("/share/projects/p1");
        prm.initRepository(repo);
        prm.repositoryCreated(repo.getAbsolutePath());
        assertArrayEquals(new String[] { "/share/projects/p1" }, prm.getMyProjectRepositories());
        ProjectRepositoryInfo info = prm.getInfo("/share/projects/p1");
        assertEquals("root", info.getOwner());
        assertTrue(info.isWritable());

        // Schema and entry versions are numbered apart, each from 1: the schema counter reaches 2
        // while e1's first version is 1.
        assertEquals("1", prm.newVersionSchemaFile(repo));
        try (java.io.OutputStream out = prm.getOutputStream(repo, "project.xml", "1")) {
            out.write("v1".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals("2", prm.newVersionSchemaFile(repo));
        assertEquals("1", prm.newVersionEntryDir(repo, "e1"));
        assertEquals("2", prm.newVersionEntryDir(repo, "e1"));
        try (java.io.InputStream in = prm.getInputStream(repo, "project.xml", "1")) {
            // Version 1 reads back what was written, starting with 'v'.
            assertEquals('v', in.read());
        }
        try {
            // Opening entries/e1/.lock fails with FileNotFoundException, so close() is never
            // reached.
            prm.getInputStream(repo, "entries", "e1", ".lock").close();
            fail();
        } catch (java.io.FileNotFoundException expected) {
        }
        prm.purgeRepository(repo, true);
        prm.repositoryRemoved(repo.getAbsolutePath());
        // No repositories remain, since the export test also purged its own.
        assertEquals(0, prm.getProjectRepositories().length);
        // The test home has no migration kit installed.
        assertFalse(((MigrationManager) root.getProxy(MigrationManager.class)).isMigrationKitInstalled());
        root.logout();
    }
}
