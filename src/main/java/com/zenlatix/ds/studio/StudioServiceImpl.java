/*
 * Implements StudioService by passing frame display and tool launching to LaunchManager, shell
 * access to StudioContext, and chooser and help launches to StudioManager. Choosers are built with
 * a FileManager proxy taken from the shell and launched as tools by key. Their selection is read
 * once launch returns, and a null selection comes back as null. The chooser, help and
 * migration-kit methods catch every Exception, log a warning and return null or false instead of
 * throwing. Message and confirmation dialogs are shown over the current internal frame obtained
 * from LaunchManager.
 */
package com.zenlatix.ds.studio;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.kernel.modules.MigrationManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardDialogPane;
import com.zenlatix.ds.script.project.ProjectInfo;
import com.zenlatix.ds.studio.common.comp.ConfirmationDialog;
import com.zenlatix.ds.studio.common.explorer.FileListViewPanel;
import com.zenlatix.ds.studio.common.help.HelpCommand;
import com.zenlatix.ds.studio.fo.chooser.DataSpiderDirectoryChooser;
import com.zenlatix.ds.studio.fo.chooser.DataSpiderFileChooser;
import com.zenlatix.ds.studio.fo.chooser.DataSpiderFileFilter;
import com.zenlatix.ds.studio.fo.chooser.SelectionResult;
import com.zenlatix.ds.studio.myapps.projects.chooser.ProjectChooser;
import com.zenlatix.ds.studio.service.StudioService;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class StudioServiceImpl implements StudioService {

    /**
     * LaunchManager owns internal-frame placement and tool launching; the show methods below pass
     * straight through to it.
     */
    private final LaunchManager launchManager;
    private final StudioManager studioManager;
    private final StudioContext studioContext;

    /**
     * Each collaborator is asserted non-null here, so no other method checks them again.
     */
    public StudioServiceImpl(StudioManager studioManager, StudioContext studioContext, LaunchManager launchManager) {
        Assert.notNull(studioManager, "StudioManager");
        Assert.notNull(studioContext, "StudioContext");
        Assert.notNull(launchManager, "LaunchManager");

        this.studioManager = studioManager;
        this.studioContext = studioContext;
        this.launchManager = launchManager;
    }

    @Override
    public DataSpiderShell getShell() {
        return studioContext.getShell();
    }

    @Override
    public DataSpiderInternalFrame getCurrentInternalFrame() {
        return launchManager.getCurrentInternalFrame();
    }

    @Override
    public void showInternalFrame(DataSpiderInternalFrame frame) {
        launchManager.showInternalFrame(frame);
    }

    @Override
    public void showInternalFrame(DataSpiderInternalFrame frame, int locationType) {
        launchManager.showInternalFrame(frame, locationType);
    }

    @Override
    public void showSingleInternalFrame(DataSpiderInternalFrame frame) {
        launchManager.showSingleInternalFrame(frame);
    }

    @Override
    public void showSingleInternalFrame(DataSpiderInternalFrame frame, int locationType) {
        launchManager.showSingleInternalFrame(frame, locationType);
    }

    @Override
    public void showInternalDialog(DataSpiderInternalFrame frame) {
        launchManager.showInternalDialog(frame);
    }

    @Override
    public void showInternalDialog(DataSpiderInternalFrame frame, int locationType) {
        launchManager.showInternalDialog(frame, locationType);
    }

    @Override
    public void showModalInternalDialog(BasicWizardDialogPane dialog) {
    	// Passes width 0 and height 1 to the sized overload, which alone chooses between a
    	// parented and an unparented frame.
    	showModalInternalDialog(dialog, 0, 1);
    }

    @Override
    public void showModalInternalDialog(BasicWizardDialogPane dialog, int width, int height) {
        // Without a current internal frame, the dialog builds its frame with no parent and the
        // width and height are not used; either way the frame is shown centered.
        DataSpiderInternalFrame parent = launchManager.getCurrentInternalFrame();
        DataSpiderInternalFrame frame;
        if (parent != null) {
        	frame = dialog.createInternalFrame(launchManager.getCurrentInternalFrame(), width, height);
        }else {
        	frame = dialog.createInternalFrame();
        }
        launchManager.showInternalDialog(frame, LaunchManager.LOCATION_CENTER);
    }

    @Override
    public void launch(String toolKey, Object userObject) {
        launchManager.launch(toolKey, userObject);
    }

    @Override
    public ProjectInfo openProjectChooser() {
        try {
            // The chooser receives this service and the current frame; its dialog result is the
            // returned project, and any exception yields null after a warning.
            ProjectChooser chooser = new ProjectChooser(studioManager, this, getCurrentInternalFrame());
            return chooser.showDialog();
        } catch (Exception ex) {
            Res.studio().warn("Failed to open project chooser.", ex);
        }
        return null;
    }

    @Override
    public String openFileChooser(
        Component parent, final boolean localFileSystem, String dir, final String[] extensions, final String description) {
        try {
            // The FileManager proxy is fetched from the shell on every call; a failure here is
            // caught below and yields null.
            FileManager fileManager = (FileManager)studioContext.getShell().getProxy(FileManager.class);
            DataSpiderFileChooser chooser = new DataSpiderFileChooser(studioManager, fileManager, dir, localFileSystem);
            // Files and directories are both listed; the filter below decides which entries pass.
            chooser.setFileSelectionMode(FileListViewPanel.FILES_AND_DIRECTORIES);
            chooser.setFileFilter(new DataSpiderFileFilter() {
                @Override
                public boolean accept(DSFile file) {
                    // A null or empty extensions array accepts every entry.
                    if (extensions == null || extensions.length == 0) {
                        return true;
                    }
                    String fileName = file.getName();
                    // Only the text after the last dot is compared, ignoring case: "Data.CSV" with
                    // {"csv"} gives "CSV" and matches, "archive.tar.gz" gives "gz", and "README"
                    // has no dot and is rejected.
                    int index = fileName.lastIndexOf(".");
                    if (index != -1) {
                        String extension = fileName.substring(index + 1);
                        for (int i = 0, length = extensions.length; i < length; i++) {
                            if (extension.equalsIgnoreCase(extensions[i])) {
                                return true;
                            }
                        }
                    }
                    return false;
                }

                @Override
                public String getDescription() {
                    return description;
                }
            });
            chooser.setDialogType(DataSpiderFileChooser.OPEN_DIALOG);
            // The result is read as soon as launch returns; a null result is passed on as a null
            // path.
            launch("DSFileChooser", chooser);
            SelectionResult result = chooser.getResult();
            if (result == null) {
                return null;
            }
            return result.getSelectedFileAbsolutePath();
        } catch (Exception ex) {
            Res.studio().warn("Failed to open file chooser.", ex);
        }
        return null;
    }

    @Override
    public String openDirectoryChooser(Component parent, final boolean localFileSystem, String currentDir) {
        try {
            FileManager fileManager = (FileManager)studioContext.getShell().getProxy(FileManager.class);
            // Unlike the file chooser, this one is built with the StudioContext and launched
            // through StudioManager instead of this class's launch method.
            DataSpiderDirectoryChooser chooser = new DataSpiderDirectoryChooser(studioContext, fileManager, currentDir, localFileSystem);
            getStudioManager().launch("DSDirectoryChooser", chooser);
            DSFile file = chooser.getSelectedDirectory();
            if (file == null) {
                return null;
            }
            return file.getAbsolutePath();
        } catch (Exception ex) {
            Res.studio().warn("Failed to open directory chooser.", ex);
        }
        return null;
    }

    public void openHelpInternalFrame() {
        try {
            getStudioManager().launch("Help", null);
        } catch (Exception ex) {
            Res.studio().warn("Failed to open help.", ex);
        }
    }

    public void updateHelpContent(String helpContentID) {
    	updateHelpContent(helpContentID, false);
    }

    /**
     * The ID is concatenated and logged only when debug logging is on.
     */
    public void updateHelpContent(String helpContentID, boolean withOpen) {
        if ( Res.studio().isDebugEnabled() ) {
            Res.studio().debug("HELP_CONTENT_ID=" + helpContentID);
        }
        try {
            // A non-null, non-empty ID launches Help with a HelpCommand whose second argument is
            // the inverse of withOpen; null or "" launches Help with no command, as
            // openHelpInternalFrame does.
            if (helpContentID != null & !"".equals(helpContentID)) {
                HelpCommand command =
                	new HelpCommand(helpContentID, !withOpen);
                getStudioManager().launch("Help", command);
            } else {
                getStudioManager().launch("Help", null);
            }
        } catch (Exception ex) {
            Res.studio().warn("Failed to open help.", ex);
        }
    }

    public StudioContext getStudioContext() {
        return studioContext;
    }

    public StudioManager getStudioManager() {
        return studioManager;
    }

    public LaunchManager getLaunchManager() {
        return launchManager;
    }

    @Override
    public void showMessageDialog(String title, String message) {
        // The message goes in a read-only text area inside a borderless scroll pane, so long text
        // scrolls instead of growing the dialog past 800 by 600.
        JTextArea textArea = new JTextArea(message);
        textArea.setEditable(false);

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        JScrollPane scrollPane = new JScrollPane(textArea);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        scrollPane.setMinimumSize(trimSize(scrollPane.getMinimumSize()));
        scrollPane.setPreferredSize(trimSize(scrollPane.getPreferredSize()));
        scrollPane.setMaximumSize(trimSize(scrollPane.getMaximumSize()));
        // The text area takes the scroll pane's background so it blends into the dialog.
        textArea.setBackground(scrollPane.getBackground());

        // Glue above and below the scroll pane in the vertical BoxLayout centers it when the panel
        // is taller than the capped size.
        panel.add(Box.createVerticalGlue());
        panel.add(scrollPane);
        panel.add(Box.createVerticalGlue());

        JOptionPane optionPane = new JOptionPane(panel, JOptionPane.INFORMATION_MESSAGE);
        // The option pane is wrapped in an internal frame over the current frame; the method makes
        // it visible and returns without reading any selection.
        JInternalFrame internalFrame =optionPane.createInternalFrame(getCurrentInternalFrame(), title);
        internalFrame.setFrameIcon(null);
        internalFrame.setVisible(true);
    }

    /**
     * Caps each dimension on its own and returns a new Dimension, leaving the argument unchanged:
     * 1200 by 300 becomes 800 by 300, and 640 by 480 is kept.
     */
    private static Dimension trimSize(Dimension size) {
        Dimension trimmedSize = new Dimension();
        trimmedSize.width = size.width > 800 ? 800 : size.width;
        trimmedSize.height = size.height > 600 ? 600 : size.height;
        return trimmedSize;
    }

    @Override
    public int showConfirmationDialog(String title, String message) {
        DataSpiderInternalFrame parent = getCurrentInternalFrame();
        ConfirmationDialog dialog = new ConfirmationDialog(parent, title, message);
        // Packing sizes the dialog to its content before display; the result is read once
        // showInternalDialog returns.
        dialog.pack();
        showInternalDialog(dialog, LaunchManager.LOCATION_CENTER);
        return dialog.getResult();
    }

    @Override
    public void showErrorMessageDialog(String title, String message) {
        ErrorDialogUtil.showDialog(getCurrentInternalFrame(), title, message);
    }

    @Override
    public void showErrorMessageDialog(String title, String message, Throwable t) {
        ErrorDialogUtil.showDialog(getCurrentInternalFrame(), title, message, t);
    }

	@Override
	public boolean isMigrationKitInstalled() {
        try {
            // An exception from the proxy lookup or the query is logged and reported as not
            // installed.
            MigrationManager migrationManager = (MigrationManager)getShell().getProxy(MigrationManager.class);
            return migrationManager.isMigrationKitInstalled();
        } catch (Exception ex) {
            Res.studio().warn("Failed to get migration kit instalation status.", ex);
            return false;
        }
	}
}
