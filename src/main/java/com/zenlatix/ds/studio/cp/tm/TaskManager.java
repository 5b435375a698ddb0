/*
 * Builds the Task Manager window as a tabbed internal frame with a processes tab, a performance
 * tab and, only when the logged-in user is root, a session tab. The user check goes through the
 * shell's UserManager proxy once, during construction. Every panel is created up front, but
 * monitoring runs only between the frame's opened and closed events, through the listener added
 * after the GUI is built. F1 anywhere inside the frame opens the task manager help topic.
 */
package com.zenlatix.ds.studio.cp.tm;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.studio.StudioInternalFrame;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.common.help.HelpCommand;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * Task Manager
 */

public class TaskManager extends StudioInternalFrame {

    static final int BUTTON_WIDTH_SMALL = 100;

    static final int BUTTON_WIDTH_LARGE = 175;

    static final int TEXT_FIELD_WIDTH = 100;

    static final int MULTILINE_LABEL_WIDTH = 300;

    private static final String HELP_ACTION = "help";

    private TaskManagerPanel scriptProcessPanel;

    private TaskManagerPanel performancePanel;

    /**
     * Stays null for non-root users, so every use of it is guarded by a null check.
     */
    private TaskManagerPanel sessionPanel;

    public TaskManager(StudioManager studioManager) throws Exception {
        super(studioManager, ResourceManager.getString(Res.TITLE_TASKMANAGER_TEXT), false, true, false, true);
        // The GUI must be built before the listener is added, so the panels already exist when the
        // opened event calls start().
        initGUI();
        addListener();
    }

    private void initGUI() throws Exception {
        getActionMap().put(HELP_ACTION, new HelpAction());
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes F1 work whenever focus is on any component
        // inside this frame, not only on the frame itself.
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),
                HELP_ACTION);
        DataSpiderShell shell = studioManager.getStudioContext().getShell();
        // The root flag is computed once and serves two purposes: ScriptProcessPanel receives it,
        // and it decides whether the session panel and its tab are created.
        boolean isRoot = isLoginUserRoot(shell);
        scriptProcessPanel = new ScriptProcessPanel(shell, studioManager.getStudioContext().getStudioResources(),
                isRoot);
        performancePanel = new PerformancePanel(shell);
        if (isRoot) {
            sessionPanel = new SessionPanel(shell);
        }

        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.addTab(ResourceManager.getString(Res.TAB_PROCESSES_TEXT), scriptProcessPanel);
        tabbedPane.addTab(ResourceManager.getString(Res.TAB_PERFORMANCE_TEXT), performancePanel);
        if (sessionPanel != null) {
            tabbedPane.addTab(ResourceManager.getString(Res.TAB_SESSION_TEXT), sessionPanel);
        }

        // A 1x1 GridLayout stretches the tabbed pane to fill the panel, and the empty border
        // leaves a 5-pixel margin on each side.
        JPanel panel = new JPanel(new GridLayout(1, 1));
        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        panel.add(tabbedPane);
        this.getContentPane().add(panel);

        setSize(500, 425);
    }

    /**
     * Any exception from the proxy lookup or the user query propagates out of the constructor, so
     * the frame is never created.
     */
    private boolean isLoginUserRoot(DataSpiderShell shell) throws Exception {
        UserManager userManager = (UserManager) shell.getProxy(UserManager.class);
        DSUser loginUser = userManager.getUser();
        return loginUser.isRoot();
    }

    /**
     * Starts monitoring on the processes and performance panels, then on the session panel if it
     * exists; stop() follows the same order.
     */
    private void start() {
        this.scriptProcessPanel.startMonitoring();
        this.performancePanel.startMonitoring();
        if (sessionPanel != null) {
            this.sessionPanel.startMonitoring();
        }
    }

    private void stop() {
        this.scriptProcessPanel.stopMonitoring();
        this.performancePanel.stopMonitoring();
        if (sessionPanel != null) {
            this.sessionPanel.stopMonitoring();
        }
    }

    private void addListener() {
        this.addInternalFrameListener(new InternalFrameListener() {

            // Monitoring begins only once the frame is actually opened, not when it is
            // constructed.
            public void internalFrameOpened(InternalFrameEvent e) {
                start();
            }

            public void internalFrameClosing(InternalFrameEvent e) {
            }

            public void internalFrameActivated(InternalFrameEvent e) {
            }

            // Stopping on the closed event ends monitoring for every panel when the window goes
            // away; the other events leave monitoring running.
            public void internalFrameClosed(InternalFrameEvent e) {
                stop();
            }

            public void internalFrameDeactivated(InternalFrameEvent e) {
            }

            public void internalFrameDeiconified(InternalFrameEvent e) {
            }

            public void internalFrameIconified(InternalFrameEvent e) {
            }

        });
    }

    private class HelpAction extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            studioManager.launch("Help", new HelpCommand("studio.control_panel.task_manager", false));
        }
    }

}
