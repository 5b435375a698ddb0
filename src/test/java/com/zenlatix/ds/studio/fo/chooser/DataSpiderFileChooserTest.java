/*
 * Exercises the studio file chooser against a real FileManager on a test server. Class setup logs
 * in once and creates a "chooser" directory under the current directory, holding a subdirectory
 * and two small files. Each test builds its own chooser rooted there. Approving a file in an open
 * dialog returns its path and charset. A file filter hides non-matching files but keeps
 * directories. In files-only mode, approving a directory moves into it instead of returning a
 * result.
 */
package com.zenlatix.ds.studio.fo.chooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.kernel.TestServer;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.StudioTestSupport;
import com.zenlatix.ds.studio.common.explorer.StudioFile;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The file chooser of the studio lists and picks files of the DataSpider file system through the
 * server's FileManager.
 */
public class DataSpiderFileChooserTest {

    @ClassRule
    public static final TestServer SERVER = new TestServer().h2Repository();

    /**
     * Set by setUp and shared by all tests; the shell stays logged in until tearDown.
     */
    private static DataSpiderShell shell;
    private static FileManager fileManager;
    private static StudioManager studioManager;
    private static String dir;

    @BeforeClass
    public static void setUp() throws Exception {
        System.setProperty("java.awt.headless", "true");
        StudioTestSupport.installJideExtension();
        shell = SERVER.login("root", "password");
        StudioContext context = StudioTestSupport.studioContext(shell);
        studioManager = StudioTestSupport.studioManager(context);
        fileManager = (FileManager) shell.getProxy(FileManager.class);
        dir = fileManager.cd().getAbsolutePath() + "/chooser"; // the studio's login makes the home

        // The subdirectory gives the filter test a directory that must stay visible and the
        // navigation test one to enter.
        fileManager.mkdir(dir + "/sub", true);
        for (String name : new String[] { "a.txt", "b.xml" }) {
            // Try-with-resources closes each stream before the next file is written; each file's
            // content is its own name as UTF-8 bytes.
            try (OutputStream out = fileManager.getOutputStream(dir + "/" + name)) {
                out.write(name.getBytes("UTF-8"));
            }
        }
    }

    @AfterClass
    public static void tearDown() throws Exception {
        // The null check covers a login failure in setUp, when shell was never assigned.
        if (shell != null) shell.logout();
    }

    @Test
    public void openDialogHandsBackTheSelectedFileAndCharset() throws Exception {
        DataSpiderFileChooser chooser = new DataSpiderFileChooser(studioManager, fileManager, dir, false, true, "UTF-8");
        chooser.setDialogType(0);
        assertEquals(dir, chooser.getCurrentDirectory().getAbsolutePath());
        // The return value is 1 before approval and becomes 0 once a file is approved, as the next
        // check shows.
        assertEquals(1, chooser.getReturnValue()); // nothing approved yet

        chooser.setSelectedFile(chooser.getFileFor(dir + "/a.txt"));
        chooser.approve();

        assertEquals(0, chooser.getReturnValue());
        assertEquals(dir + "/a.txt", chooser.getResult().getSelectedFileAbsolutePath());
        // The charset is the last constructor argument, handed back in the result beside the path.
        assertEquals("UTF-8", chooser.getResult().getSelectedCharsetName());
    }

    @Test
    public void filterHidesOtherFilesButKeepsDirectories() throws Exception {
        DataSpiderFileChooser chooser = new DataSpiderFileChooser(studioManager, fileManager, dir, false);
        // names() sorts its result, so the expected lists are written in sorted order. "sub"
        // appears in both lists because directories pass the XML filter.
        assertEquals(names(chooser), list("a.txt", "b.xml", "sub"));
        chooser.setFileFilter(new XmlFileFilter());
        assertEquals(names(chooser), list("b.xml", "sub"));
    }

    @Test
    public void approvingADirectoryInFilesOnlyModeOpensIt() throws Exception {
        DataSpiderFileChooser chooser = new DataSpiderFileChooser(studioManager, fileManager, dir, false);
        chooser.setSelectedFile(chooser.getFileFor(dir + "/sub"));
        chooser.approve();
        // Approving a directory here yields a non-zero return value and no result, and moves the
        // current directory into "sub".
        assertNotEquals(0, chooser.getReturnValue());
        assertNull(chooser.getResult());
        assertEquals(dir + "/sub", chooser.getCurrentDirectory().getAbsolutePath());

        // Going back to the parent returns to dir, so the chooser's navigation works both ways.
        chooser.changeToParentDirectory();
        assertEquals(dir, chooser.getCurrentDirectory().getAbsolutePath());
    }

    private static List<String> names(DataSpiderFileChooser chooser) {
        List<String> names = new ArrayList<String>();
        // This always lists dir, not the chooser's current directory; only accept() depends on the
        // chooser.
        for (StudioFile f : chooser.getFiles(dir)) {
            // the list leaves out "." and ".." as FileListModel does
            if (chooser.accept(f) && !f.getName().startsWith(".")) names.add(f.getName());
        }
        // Sorting makes the comparison independent of the order in which the server lists entries.
        Collections.sort(names);
        return names;
    }

    private static List<String> list(String... names) {
        List<String> l = new ArrayList<String>();
        Collections.addAll(l, names);
        return l;
    }
}
