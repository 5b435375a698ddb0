/*
 * Chooses the window from the type of the user object. An execution trace is replayed into text
 * and shown read-only, a String is taken as a repository path and opened in a ProjectFrame, and
 * anything else opens nothing.
 */
package com.zenlatix.ds.designer.launcher;

import com.zenlatix.ds.client.common.log.trace.ScriptExecutionTrace;
import com.zenlatix.ds.client.common.log.trace.ScriptExecutionTraceTextConverter;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.script.project.LocalProjectManager;
import com.zenlatix.ds.studio.AbstractLauncher;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * ユーザーオブジェクトのリポジトリパスのプロジェクトを開きます（My Projects、作成・選択ダイアログから）。
 * My Logs から渡される実行トレースは、テキストにして表示します（トレースを再生するデザイナはありません）。
 */
public class ProjectOpenLauncher extends AbstractLauncher {

    public ProjectOpenLauncher(StudioManager studioManager, LaunchManager launchManager, StudioContext context) {
        super("Open project", studioManager, launchManager, context);
        setIcon(context.getStudioResources().getProjectIcon());
        setSmallIcon(context.getStudioResources().getProjectSmallIcon());
    }

    protected DataSpiderInternalFrame createInternalFrame() throws Exception {
        Object userObject = getUserObject();
        // The trace check comes first; a String is only tried after it.
        if (userObject instanceof ScriptExecutionTrace) {
            return createTraceFrame((ScriptExecutionTrace) userObject);
        }
        if (!(userObject instanceof String)) {
            return null;
        }
        // Downloads the project before building the frame; a download failure propagates out of
        // the launch.
        return new ProjectFrame(ProjectLauncherUtil.loadProject(getStudioContext().getShell(), (String) userObject));
    }

    private DataSpiderInternalFrame createTraceFrame(ScriptExecutionTrace trace) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The converter is registered before replay so it receives the replayed events and writes
        // their text into out.
        trace.addEventPlayer(new ScriptExecutionTraceTextConverter(
            LocalProjectManager.getInstance(getStudioContext().getShell()), out));
        trace.replay();
        // The collected bytes are decoded as UTF-8.
        JTextArea text = new JTextArea(new String(out.toByteArray(), StandardCharsets.UTF_8));
        text.setEditable(false);
        // Titled "<project> - <script>" from the trace.
        DataSpiderInternalFrame frame = new DataSpiderInternalFrame(trace.getProjectName() + " - " + trace.getScriptName());
        frame.setFrameIcon(getSmallIcon());
        frame.setResizable(true);
        frame.setClosable(true);
        frame.setMaximizable(true);
        frame.setIconifiable(true);
        frame.getContentPane().add(new JScrollPane(text));
        frame.setSize(560, 360);
        return frame;
    }

    public String getHelpContentId() {
        return "studio.myproject";
    }
}
