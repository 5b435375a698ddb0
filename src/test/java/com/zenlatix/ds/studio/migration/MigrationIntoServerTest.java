/*
 * Runs the migration commands against a shared TestServer with an H2 repository, feeding them an
 * old server laid out in a temporary directory whose path is put in the ds15.standin.dir system
 * property. oldServer writes a users file, an empty repository file, one user file and a
 * files.properties entry before any test runs, and clear removes the property afterwards. The
 * first test migrates users and groups, then files, and checks the results through the new
 * server's UserManager and FileManager. The second test gives the file trigger migrator an
 * old-server shell that returns two task records, then checks the logger's counts.
 */
package com.zenlatix.ds.studio.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenlatix.dataspider.common.trigger.file.FileTrigger;
import com.zenlatix.dataspider.common.trigger.file.FileTriggerTask;
import com.zenlatix.dataspider.common.trigger.file.Script;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.kernel.TestServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The wizard's user/group and file system steps move the old server's users, groups and files
 * (copied under /dses15, as both servers have a repository) into the running server.
 */
public class MigrationIntoServerTest {

    /**
     * A class rule, so one server serves both tests.
     */
    @ClassRule
    public static final TestServer SERVER = new TestServer().h2Repository();

    private static Path dir;

    @BeforeClass
    public static void oldServer() throws Exception {
        dir = Files.createTempDirectory("ds15");
        Files.write(dir.resolve("users.properties"),
                "root=rootpw:root\nmigalice=secret:migstaff:migdev\n".getBytes(StandardCharsets.ISO_8859_1));
        Files.write(dir.resolve("repository"), new byte[0]);
        Files.createDirectories(dir.resolve("files/home/migalice"));
        Files.write(dir.resolve("files/home/migalice/notes.txt"), "old notes".getBytes(StandardCharsets.UTF_8));
        Files.write(dir.resolve("files.properties"),
                "/home/migalice/notes.txt=migalice:migstaff:640\n".getBytes(StandardCharsets.ISO_8859_1));
        // The property is set before any test and cleared by clear, so it does not leak into other
        // test classes.
        System.setProperty("ds15.standin.dir", dir.toString());
    }

    @AfterClass
    public static void clear() {
        System.clearProperty("ds15.standin.dir");
    }

    @Test
    public void usersAndFilesMoveIntoTheRunningServer() throws Exception {
        DataSpiderShell ds20 = SERVER.login("root", "password");
        DS15Shell ds15 = new DS15Shell("127.0.0.1", 8888, "rootpw");
        MigrationLogger logger = new MigrationLogger();

        // Users and groups are migrated before files, and the login that follows shows that
        // migalice's password came across.
        new UserGroupMigrationCommand(ds15, ds20, logger).execute();
        UserManager um = (UserManager) ds20.getProxy(UserManager.class);
        assertTrue(Arrays.asList(um.selectUsers()).contains("migalice"));
        assertTrue(Arrays.asList(um.selectUsersInGroup("migdev")).contains("migalice"));
        SERVER.login("migalice", "secret");

        FileSystemMigrationCommand files = new FileSystemMigrationCommand(ds15, ds20, true, logger);
        files.execute();
        FileManager fm = (FileManager) ds20.getProxy(FileManager.class);
        // Migrated files land under /dses15 rather than at their old paths.
        String path = "/dses15/home/migalice/notes.txt";
        assertTrue(fm.exists(path));
        InputStream in = fm.getInputStream(path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads one byte at a time until read returns -1 at end of stream.
        for (int b; (b = in.read()) >= 0;) {
            out.write(b);
        }
        in.close();
        assertEquals("old notes", out.toString("UTF-8"));
    }

    @Test
    public void oneBrokenFileTriggerTaskDoesNotStopTheOthers() throws Exception {
        // The first task has no script, and the second points at a script path that the assertions
        // below treat as failing, so both tasks fail.
        final FileTriggerTask[] tasks = {
            new FileTriggerTask("noscript", new FileTrigger("/in/a.txt", 0, 1000L), null, true),
            new FileTriggerTask("other", new FileTrigger("/in/b.txt", 0, 1000L),
                    new Script("/noproject/noscript", new String[0], "root", "password"), true) };
        // Overriding invoke makes every manager and method call on the old-server shell return the
        // two tasks.
        com.zenlatix.dataspider.common.shell.DataSpiderShell ds15 =
                new com.zenlatix.dataspider.common.shell.DataSpiderShell(dir.toFile()) {
            public Object invoke(String managerName, String methodName) throws Exception {
                return tasks;
            }
        };
        MigrationLogger logger = new MigrationLogger();

        FileTriggerMigrator.execute(ds15, SERVER.login("root", "password"), logger);

        // each task fails on its own and the closing summary is written as a warning
        assertEquals(2, logger.getErrorCount());
        assertEquals(1, logger.getWarningCount());
    }
}
