/*
 * Checks that the control panel's environment variable frame shows what the server holds. The test
 * defines a variable through the EnvironmentManager proxy of a logged-in shell and builds the
 * frame on that same proxy. It then walks the frame's component tree to the first JTable and looks
 * the variable up by name. The variable is undefined again after the assertions and before logout.
 */
package com.zenlatix.ds.studio.cp.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenlatix.ds.common.env.EnvironmentVariable;
import com.zenlatix.ds.common.kernel.modules.EnvironmentManager;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.kernel.TestServer;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioTestSupport;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The control panel's environment variable tool shows the variables the server's
 * EnvironmentManager holds.
 */
public class EnvironmentManagerFrameTest {

    @ClassRule
    public static final TestServer SERVER = new TestServer().h2Repository();

    @Test
    public void tableShowsTheServersVariables() throws Exception {
        // Set before the studio support and the frame are built, so Swing runs without a display.
        System.setProperty("java.awt.headless", "true");
        StudioTestSupport.installJideExtension();
        DataSpiderShell shell = SERVER.login("root", "password");
        try {
            EnvironmentManager env = (EnvironmentManager) shell.getProxy(EnvironmentManager.class);
            EnvironmentVariable var = new EnvironmentVariable("P16_DIR");
            var.setValue("/data/in");
            env.defineVariable(var);

            StudioContext context = StudioTestSupport.studioContext(shell);
            EnvironmentManagerFrame frame = new EnvironmentManagerFrame(StudioTestSupport.studioManager(context), env,
                (UserManager) shell.getProxy(UserManager.class), null);

            TableModel model = table(frame.getContentPane()).getModel();
            String value = null;
            for (int row = 0; row < model.getRowCount(); row++) {
                // Column 0 holds the variable name and column 1 its value. When several rows
                // match, the last one wins. If no row matches, value stays null and the equality
                // check below fails.
                if ("P16_DIR".equals(model.getValueAt(row, 0))) value = (String) model.getValueAt(row, 1);
            }
            assertEquals("/data/in", value);
            assertTrue(model.getRowCount() >= 1);
            // Only reached when both assertions pass, so a failing run leaves P16_DIR defined on
            // the shared server.
            env.undefineVariable("P16_DIR");
        } finally {
            shell.logout();
        }
    }

    /**
     * Depth-first search in component order: each child container is searched fully before the
     * next sibling, and the first JTable met is returned. Null means the tree holds no table.
     */
    private static JTable table(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JTable) return (JTable) child;
            if (child instanceof Container) {
                JTable t = table((Container) child);
                if (t != null) return t;
            }
        }
        return null;
    }
}
