/*
 * Tests the My Logs condition page against a test server. Class setup logs in once and moves the
 * proxy over the server's LogSearchConditionManager to the My Logs root before any test lists or
 * adds conditions. One test fills in time, result and script-name criteria, passes the condition
 * through the page, saves it via the proxy, then reads it back from the server manager. Each
 * criterion must survive, and the unset executor and execution-id criteria must come back null.
 * The other test checks names: a taken default name gets a numbered suffix, and an edit may keep
 * its own name but not take another's or a blank one.
 */
package com.zenlatix.ds.studio.myapps.logs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.common.logsearch.LogSearchCondition;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.kernel.TestServer;
import com.zenlatix.ds.lsc.LogSearchConditionManager;
import com.zenlatix.ds.studio.common.explorer.StudioFile;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * My Logs keeps log search conditions on the server: the condition page builds a condition from
 * its fields, and the proxy stores it through the LogSearchConditionManager.
 */
public class SearchConditionPageTest {

    @ClassRule
    public static final TestServer SERVER = new TestServer().h2Repository();

    private static DataSpiderShell shell;
    private static UserManager userManager;
    private static LogSearchConditionManagerProxy proxy;

    @BeforeClass
    public static void setUp() throws Exception {
        System.setProperty("java.awt.headless", "true");
        shell = SERVER.login("root", "password");
        userManager = (UserManager) shell.getProxy(UserManager.class);
        proxy = new LogSearchConditionManagerProxy(
            (LogSearchConditionManager) shell.getProxy(LogSearchConditionManager.class));
        // The proxy lists relative to its current directory, so getFiles("") below reads this
        // root.
        proxy.cd(MyLogs.ROOT_DIR);
    }

    @AfterClass
    public static void tearDown() throws Exception {
        if (shell != null) shell.logout();
    }

    @Test
    public void editedConditionIsSavedOnTheServerWithItsCriteria() throws Exception {
        // The name is also the key: the listing is matched on it and the saved copy is fetched
        // from the server by the same string.
        LogSearchCondition c = new LogSearchCondition("failed last 3 days");
        LogSearchCondition.TimeCondition tc = new LogSearchCondition.TimeCondition(
            LogSearchCondition.TIME_CONDITION_TYPE_PERIOD);
        // 3 and DAY are checked again on the copy read back from the server.
        tc.setNumber(3);
        tc.setUnit(LogSearchCondition.TIME_CONDITION_UNIT_DAY);
        c.setTimeCondition(tc);
        LogSearchCondition.ResultCondition rc = new LogSearchCondition.ResultCondition(
            new int[] { LogSearchCondition.RESULT_CONDITION_TYPE_FAILED });
        // Exit status 2 is checked on the saved copy as well.
        rc.setExitStatus(2);
        c.setResultCondition(rc);
        // The first argument is what getProjectName returns on the saved copy.
        c.setScriptNameCondition(new LogSearchCondition.ScriptNameCondition("svc", ""));

        // The last argument lists taken names; it is empty here, so the condition's own name is
        // accepted as is.
        SearchConditionPage page = new SearchConditionPage(c, userManager, false, new String[0]);
        page.createWizardContent();
        // A condition with criteria set makes the page report at least one criterion selected.
        assertFalse(page.isAllConditionDeselected());
        // What gets saved is the condition the page builds from its fields, not c, so a criterion
        // the page dropped would be missing on the server.
        proxy.addNewCondition(page.getLogSearchCondition());

        boolean listed = false;
        for (StudioFile f : proxy.getFiles("")) {
            // |= keeps scanning past a match; listed only needs one entry with the name.
            listed |= f.getName().equals("failed last 3 days");
        }
        assertTrue(listed);
        // Read straight from a manager proxy obtained from the shell, so the checks see what the
        // server stored rather than the page's object.
        LogSearchCondition saved = ((LogSearchConditionManager) shell.getProxy(LogSearchConditionManager.class))
            .getMyLogSearchCondition("failed last 3 days");
        assertEquals(3, saved.getTimeCondition().getNumber());
        assertEquals(LogSearchCondition.TIME_CONDITION_UNIT_DAY, saved.getTimeCondition().getUnit());
        assertArrayEquals(new int[] { LogSearchCondition.RESULT_CONDITION_TYPE_FAILED },
            saved.getResultCondition().getTypes());
        assertEquals(2, saved.getResultCondition().getExitStatus());
        assertEquals("svc", saved.getScriptNameCondition().getProjectName());
        assertNull(saved.getExecutorCondition());
        assertNull(saved.getExecutionIdCondition());
    }

    @Test
    public void newConditionGetsAFreeNameAndRefusesTakenOnes() throws Exception {
        // The default name comes from the resource bundle; passing it as taken forces the page to
        // choose the next free name.
        String base = ResourceManager.getString(Res.TEXTFIELD_NAME_DEFAULT_TEXT);
        SearchConditionPage page = new SearchConditionPage(null, userManager, false, new String[] { base });
        page.createWizardContent();
        assertTrue(page.isAllConditionDeselected());
        LogSearchCondition c = page.getLogSearchCondition();
        // With base taken, the first free name is base + " (2)".
        assertEquals(base + " (2)", c.getName());
        // A new condition starts with nothing selected, so it has no time condition.
        assertNull(c.getTimeCondition());
        assertTrue(page.isNameAcceptable());

        // editing a condition may keep its own name, but not take another's
        LogSearchCondition own = new LogSearchCondition("mine");
        // The taken names include the condition's own name, which must not count against it.
        SearchConditionPage edit = new SearchConditionPage(own, userManager, false, new String[] { "mine", "other" });
        JTextField name = nameField(edit.createWizardContent());
        assertEquals("mine", name.getText());
        assertTrue(edit.isNameAcceptable());
        name.setText("other");
        assertFalse(edit.isNameAcceptable());
        // A blank name, here one space, is refused too.
        name.setText(" ");
        assertFalse(edit.isNameAcceptable());
    }

    /** the condition name is the first text field of the page */
    private static JTextField nameField(Container c) {
        // Depth-first search in component order, returning the first JTextField met or null when
        // there is none.
        for (Component child : c.getComponents()) {
            if (child instanceof JTextField) return (JTextField) child;
            if (child instanceof Container) {
                JTextField f = nameField((Container) child);
                if (f != null) return f;
            }
        }
        return null;
    }
}
