/*
 * createDialog builds the name prompt and returns it unshown. The project is created later, in a
 * listener that runs when the dialog is hidden. Only OK with a non-blank name goes on to
 * createAndOpen.
 */
package com.zenlatix.ds.designer.launcher;

import com.zenlatix.ds.studio.DialogLauncher;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * 新しいプロジェクトを作成するダイアログを起動します。
 * <p>
 * 入力された名前のプロジェクトをログインユーザーのプロジェクトディレクトリに作成し、
 * 作成したプロジェクトを "OpenProject" で開きます。
 */
public class ProjectCreationDialogLauncher extends DialogLauncher {

    public ProjectCreationDialogLauncher(StudioManager studioManager, LaunchManager launchManager, StudioContext context) {
        super("Create project", studioManager, launchManager, context);
        setIcon(context.getStudioResources().getNewProjectIcon());
        setSmallIcon(context.getStudioResources().getNewProjectSmallIcon());
    }

    protected JDialog createDialog() throws Exception {
        final JOptionPane pane = new JOptionPane("Project name:", JOptionPane.QUESTION_MESSAGE,
                JOptionPane.OK_CANCEL_OPTION);
        pane.setWantsInput(true);
        final JDialog dialog = pane.createDialog(getParentFrame(), getTitle());
        // JOptionPane's dialog hides itself once a button is pressed or the window is closed. So
        // this listener sees every way the prompt ends and reads the choice from the pane then.
        dialog.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentHidden(java.awt.event.ComponentEvent e) {
                Object value = pane.getValue();
                Object input = pane.getInputValue();
                // Cancel, a closed window or any value other than OK stops here.
                if (!(value instanceof Integer) || ((Integer) value).intValue() != JOptionPane.OK_OPTION) {
                    return;
                }
                // Blank input is dropped silently; otherwise the trimmed name is used, so "  sales
                // " becomes "sales".
                if (!(input instanceof String) || ((String) input).trim().length() == 0) {
                    return;
                }
                createAndOpen(((String) input).trim());
            }
        });
        return dialog;
    }

    /**
     * A failure in creating, committing or launching goes to an error dialog. If only the launch
     * fails, the project has already been created.
     */
    private void createAndOpen(String projectName) {
        try {
            String repositoryPath = ProjectLauncherUtil.createProject(getStudioContext().getShell(), projectName);
            getLaunchManager().launch("OpenProject", repositoryPath);
        } catch (Exception e) {
            ProjectLauncherUtil.showError(getParentFrame(), getTitle(), e);
        }
    }

    public String getHelpContentId() {
        return "studio.myproject";
    }
}
