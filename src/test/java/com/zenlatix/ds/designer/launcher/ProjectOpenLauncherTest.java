/*
 * Builds a ProjectOpenLauncher from the test support's studio manager and context plus a
 * LaunchManager proxy, and hands it a ScriptExecutionTrace as its user object. It then checks the
 * internal frame the launcher creates. The frame's title joins the project and script names. The
 * frame's first content component is a scroll pane whose text area shows the trace as plain lines.
 */
package com.zenlatix.ds.designer.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenlatix.ds.client.common.log.trace.ScriptExecutionTrace;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.kernel.TestServer;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioTestSupport;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * "OpenProject" with the execution trace My Logs hands over shows the trace as text.
 */
public class ProjectOpenLauncherTest {

    @ClassRule
    public static final TestServer SERVER = new TestServer();

    @Test
    public void traceFromMyLogsIsShownAsText() throws Exception {
        DataSpiderShell shell = SERVER.login("root", "password");
        StudioContext context = StudioTestSupport.studioContext(shell);
        // The LaunchManager is a dynamic proxy whose handler returns null for every call; the
        // launcher only needs an instance here.
        ProjectOpenLauncher launcher = new ProjectOpenLauncher(StudioTestSupport.studioManager(context),
            (LaunchManager) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { LaunchManager.class },
                (proxy, method, args) -> null), context);
        // A minimal trace holds one component start and its end, both with time -1. The assertions
        // look for the start's id and name written out as text.
        String xml = "<exec><start time=\"-1\" id=\"c1\" name=\"Read CSV\"/><end time=\"-1\" status=\"0\"/></exec>";
        launcher.setUserObject(new ScriptExecutionTrace("root@proj", "script1",
            new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));

        DataSpiderInternalFrame frame = launcher.createInternalFrame();
        assertEquals("root@proj - script1", frame.getTitle());
        // The text area is reached as the view of the scroll pane that is the content pane's first
        // component. A different layout makes these casts fail.
        JTextArea text = (JTextArea) ((JScrollPane) frame.getContentPane().getComponent(0)).getViewport().getView();
        assertTrue(text.getText(), text.getText().contains("project=root@proj script=script1"));
        assertTrue(text.getText(), text.getText().contains("start id=c1 name=Read CSV"));
    }
}
