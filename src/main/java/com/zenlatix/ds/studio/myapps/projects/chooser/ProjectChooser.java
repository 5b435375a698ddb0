/*
 * Lets the user pick one project and returns its ProjectInfo, or null when the dialog is cancelled
 * or closed. It reuses the MyProjects browser with a single-selection list and adds a name field
 * with OK and Cancel buttons. Picking a file in the list copies its name into the field, and
 * giving the field focus clears the list selection. approve checks the typed name through the
 * proxy and then disposes the frame, or leaves it open with a not-found or error dialog.
 * showDialog reads retValue once showInternalDialog returns.
 */
package com.zenlatix.ds.studio.myapps.projects.chooser;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.script.project.ProjectInfo;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.common.explorer.FileListViewPanel;
import com.zenlatix.ds.studio.common.explorer.FileOperationToolBar;
import com.zenlatix.ds.studio.common.explorer.StudioFile;
import com.zenlatix.ds.studio.myapps.FileSelectionEvent;
import com.zenlatix.ds.studio.myapps.FileSelectionListener;
import com.zenlatix.ds.studio.myapps.MyAppsToolBar;
import com.zenlatix.ds.studio.myapps.projects.LocalProjectManagerProxy;
import com.zenlatix.ds.studio.myapps.projects.MyProjects;
import com.zenlatix.ds.studio.myapps.projects.MyProjectsFile;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class ProjectChooser extends MyProjects {

    private JButton approveButton;

    private JButton cancelButton;

    private JTextField projectNameTextField;

    private ApproveListener approveListener;

    private CancelListener cancelListener;

    /**
     * Set only by approve on success and reset to null by cancel, so it stays null unless a
     * project was confirmed.
     */
    private ProjectInfo retValue = null;

    public ProjectChooser(StudioManager studioManager, LaunchManager launchManager, DataSpiderInternalFrame owner)
    throws Exception {

        super(studioManager, launchManager);

        setOwnerFrame(owner);

        changeToListView();

    }

    /**
     * Returns whatever approve or cancel left in retValue by the time showInternalDialog returns.
     */
    public ProjectInfo showDialog() {

        launchManager.showInternalDialog(this, LaunchManager.LOCATION_CENTER);

        return retValue;
    }

    protected void initGUI() throws Exception {

        fileListViewPanel                      = createFileListViewPanel();
        // With single selection, the first file in a selection event is the whole selection, which
        // the selection listener relies on.
        fileListViewPanel.setMultiSelectionEnabled(false);

        toolBar                                = createToolBar();
        toolBar.setBorder(new EmptyBorder(2, 2, 2, 2));
        toolBar.setDirectoryComboBoxEditable(true);

        JPanel mainPanel = new JPanel();
        mainPanel.setBorder(new EmptyBorder(4, 10, 10, 10));
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(toolBar,                     BorderLayout.NORTH);
        // createBottomPanel creates projectNameTextField, approveButton and approveListener, which
        // the default button below and addListeners need.
        mainPanel.add(createCenterPanel(),         BorderLayout.CENTER);
        mainPanel.add(createBottomPanel(),         BorderLayout.SOUTH);

        Container contentPane = getContentPane();
        contentPane.setLayout(new GridLayout(1, 1));
        contentPane.add(mainPanel);
        // Enter anywhere in the frame that isn't consumed first triggers approve through the
        // default button.
        getRootPane().setDefaultButton(approveButton);

        setIconifiable(false);
        setMaximizable(false);
        setResizable(false);
        setFrameIcon(getMyAppsRootDirectoryIcon());
        // The size is fixed because the frame is also made non-resizable above.
        setSize(480, 360);

    }

    /**
     * Must run after initGUI, because projectNameTextField and approveListener are created in
     * createBottomPanel and would still be null before it.
     */
    protected void addListeners() {

        super.addListeners();
        addInternalFrameListener(new ProjectChooserInternalFrameListener());
        addFileSelectionListener(new ProjectChooserFileSelectionListener());
        projectNameTextField.addFocusListener(new ProjectNameTextFieldFocusListener());
        // The same listener object serves the OK button, so Enter in the name field acts exactly
        // like OK.
        projectNameTextField.addKeyListener(approveListener);
    }

    protected JPanel createCenterPanel() throws Exception {

        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(1, 1));
        // fileListViewPanel must already exist, which initGUI ensures by creating it before
        // calling this.
        panel.add(fileListViewPanel);

        return panel;
    }

    protected FileOperationToolBar createToolBar() {

        return new MyAppsToolBar(studioManager.getStudioContext(), this, true);
    }

    protected String getApplicationTitle() {

        return ResourceManager.getString(Res.CHOOSER_TITLE);
    }

    protected FileListViewPanel createFileListViewPanel() {

        // Uses the chooser's panel so the list shows no popup menus.
        return new ProjectChooserFileListViewPanel(studioManager.getStudioContext(), this);
    }

    /**
     * Returns without any message when the field is empty, so the frame stays open. Any exception
     * from the lookup shows a general error dialog and also keeps the frame open, with retValue
     * unchanged.
     */
    public void approve() {

        String projectName = projectNameTextField.getText();

        if (projectName == null || projectName.equals("")) {
            return;
        }

        try {
            if (proxy.exists(projectName)) {
                // The ProjectInfo is stored before dispose so that showDialog can return it.
                retValue = getSelectedProjectInfo(projectName);
                dispose();
            } else {
                showProjectNotFoundDialog(projectName);
            }
        } catch (Exception e) {
            showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE), ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_GENERAL), e);
            return;
        }

    }

    public void cancel() {

        // Clearing retValue makes a cancel return null even if an earlier call had stored a value.
        retValue = null;
        dispose();
    }

    /**
     * Prefers the file selected in the list and falls back to looking the project up by name
     * through the proxy, which is cast to LocalProjectManagerProxy. Anything thrown here reaches
     * approve's catch and is shown as an error dialog.
     */
    private ProjectInfo getSelectedProjectInfo(String projectName) throws Exception {

        Assert.notNull(projectName, "Project name");

        MyProjectsFile file = (MyProjectsFile)getSelectedFile();

        if (file == null) {
            LocalProjectManagerProxy lpmProxy = (LocalProjectManagerProxy)proxy;
            file = lpmProxy.getMyProjectsFile(projectName);
        }
        Assert.notNull(file, "MyProjectsFile");

        return file.getProjectInfo();
    }

    private void showProjectNotFoundDialog(String projectName) {

        launchManager.showInternalDialog(new ProjectNotFoundDialog(studioManager, this, projectName), LaunchManager.LOCATION_CENTER);
    }

    private JPanel createBottomPanel() {

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));

        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.PAGE_AXIS));
        labelPanel.add(Box.createRigidArea(new Dimension(1, 4)));
        JLabel projectNameLabel = new JLabel(ResourceManager.getString(Res.PROJECTNAME_LABEL_TEXT));
        projectNameLabel.setDisplayedMnemonic(ResourceManager.getMnemonic(Res.PROJECTNAME_LABEL_MNEMONIC));
        projectNameLabel.setAlignmentY(Component.TOP_ALIGNMENT);
        labelPanel.add(projectNameLabel);
        labelPanel.add(Box.createRigidArea(new Dimension(1, 12)));
        panel.add(labelPanel);

        panel.add(Box.createRigidArea(new Dimension(15, 0)));

        JPanel textFieldPanel = new JPanel();
        textFieldPanel.add(Box.createRigidArea(new Dimension(1, 8)));
        textFieldPanel.setLayout(new BoxLayout(textFieldPanel, BoxLayout.Y_AXIS));
        projectNameTextField = new JTextField(35){
            public Dimension getMaximumSize(){
                // Width may grow without limit but height is capped at the preferred height, so
                // the horizontal BoxLayout stretches the field only sideways.
                return new Dimension(Short.MAX_VALUE, super.getPreferredSize().height);
            }
        };
        projectNameLabel.setLabelFor(projectNameTextField);
        textFieldPanel.add(projectNameTextField);
        textFieldPanel.add(Box.createRigidArea(new Dimension(1, 12)));
        panel.add(textFieldPanel);

        panel.add(Box.createRigidArea(new Dimension(10, 1)));

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
        // Both buttons report the wider of their two preferred sizes as their maximum, so the
        // vertical box makes them the same width. For example, with OK at 50x25 and Cancel at
        // 70x25, both report 70x25.
        approveButton = new JButton(SwingResources.OK_BUTTON_TEXT){
            public Dimension getMaximumSize(){
                Dimension approveSize = approveButton.getPreferredSize();
                Dimension cancelSize = cancelButton.getPreferredSize();
                return (approveSize.width > cancelSize.width) ? approveSize : cancelSize;
            }
        };
        approveListener = new ApproveListener();
        approveButton.addActionListener(approveListener);
        approveButton.addKeyListener(approveListener);
        buttonPanel.add(Box.createRigidArea(new Dimension(1, 8)));
        buttonPanel.add(approveButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(1, 6)));
        cancelButton = new JButton(SwingResources.CANCEL_BUTTON_TEXT){
            public Dimension getMaximumSize(){
                Dimension approveSize = approveButton.getPreferredSize();
                Dimension cancelSize = cancelButton.getPreferredSize();
                return (approveSize.width > cancelSize.width) ? approveSize : cancelSize;
            }
        };
        cancelListener = new CancelListener();
        cancelButton.addActionListener(cancelListener);
        cancelButton.addKeyListener(cancelListener);
        buttonPanel.add(cancelButton);
        panel.add(buttonPanel);

        return panel;
    }

    private class CancelListener implements ActionListener, KeyListener {

        public void actionPerformed(ActionEvent e) {
            cancel();
        }

        /**
         * Enter while the Cancel button has focus cancels, just as a click does.
         */
        public void keyPressed(KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.VK_ENTER) {
                cancel();
            }
        }

        public void keyReleased(KeyEvent event) {}

        public void keyTyped(KeyEvent event) {}

    }

    private class ApproveListener implements ActionListener, KeyListener {

        public void actionPerformed(ActionEvent event) {
            approve();
        }

        /**
         * The event is consumed so that Swing's key bindings, including the root pane's default
         * button, don't also handle this Enter and call approve a second time.
         */
        public void keyPressed(KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.VK_ENTER) {
                event.consume();
                approve();
            }
        }

        public void keyReleased(KeyEvent event) {}

        public void keyTyped(KeyEvent event) {}

    }

    private class ProjectChooserFileSelectionListener implements FileSelectionListener {

        public void fileSelectionChanged(FileSelectionEvent event) {

            StudioFile[] files = event.getFiles();

            // A null or empty selection leaves the typed name as it is.
            if (files != null && files.length > 0) {
                MyProjectsFile file = (MyProjectsFile)files[0];
                // The cast assumes the chooser's list holds only MyProjectsFile entries.
                projectNameTextField.setText(file.getName());
            }
        }
    }

    private class ProjectNameTextFieldFocusListener extends FocusAdapter {

        /**
         * getSelectedProjectInfo uses the selected file before the typed name, so clearing the
         * selection when typing starts keeps a previous pick from replacing a different name typed
         * afterwards.
         */
        public void focusGained(FocusEvent event) {
            fileListViewPanel.clearSelection();
        }
    }

    private class ProjectChooserInternalFrameListener implements InternalFrameListener {

        ProjectChooserInternalFrameListener() {
        }

        public void internalFrameActivated(InternalFrameEvent event) {}

        public void internalFrameClosed(InternalFrameEvent event) {}

        /**
         * Routing the close box through cancel makes closing the frame return null, the same as
         * pressing Cancel.
         */
        public void internalFrameClosing(InternalFrameEvent event) {

            cancel();
        }

        public void internalFrameDeactivated(InternalFrameEvent event) {}

        public void internalFrameDeiconified(InternalFrameEvent event) {}

        public void internalFrameIconified(InternalFrameEvent event) {}

        public void internalFrameOpened(InternalFrameEvent event) {}

    }
}
