/*
 * Shows the services of a script runner container as a file explorer frame with one fixed root
 * directory, plugging its own server proxy, list panel, status bar, task panel, menus and actions
 * into MyAppsManagerInternalFrame. The menus are built by fetching actions from
 * getManagerActionMap by the same string keys that createActionMap registers, so a key renamed in
 * one place must be renamed in the other. The actions all start from getSelectedFiles: open and
 * properties act on the first selected service, clone copies the first one under a new name, and
 * delete removes every selected one. Drag-and-drop and clipboard transfer are refused by throwing
 * UnsupportedOperationException.
 */
package com.zenlatix.ds.studio.myapps.services;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.util.NamingManager;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.io.InvalidFileNameException;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.kernel.modules.ScriptRunnerContainer;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.common.comp.LinkDisconnectionWarningDialog;
import com.zenlatix.ds.studio.common.explorer.FileListViewPanel;
import com.zenlatix.ds.studio.common.explorer.FileManagerProxy;
import com.zenlatix.ds.studio.common.explorer.ServerProxy;
import com.zenlatix.ds.studio.common.explorer.StatusBar;
import com.zenlatix.ds.studio.common.explorer.StudioFile;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractDeleteAction;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractOpenAction;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractRenameAction;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractShowPropertiesAction;
import com.zenlatix.ds.studio.common.explorer.actions.ChangeToDetailsViewAction;
import com.zenlatix.ds.studio.common.explorer.actions.ChangeToListViewAction;
import com.zenlatix.ds.studio.common.explorer.actions.CloseAction;
import com.zenlatix.ds.studio.common.explorer.actions.RefreshAction;
import com.zenlatix.ds.studio.common.explorer.actions.SelectAllAction;
import com.zenlatix.ds.studio.common.help.HelpCommand;
import com.zenlatix.ds.studio.myapps.MyAppsFile;
import com.zenlatix.ds.studio.myapps.MyAppsFilePath;
import com.zenlatix.ds.studio.myapps.MyAppsHelp;
import com.zenlatix.ds.studio.myapps.MyAppsManagerInternalFrame;
import com.zenlatix.ds.studio.myapps.MyAppsTaskPanel;
import com.zenlatix.ds.studio.myapps.services.dialogs.ServicePropertiesDialog;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.plaf.ActionMapUIResource;

public class MyServices extends MyAppsManagerInternalFrame {
    static final MyAppsFilePath ROOT_PATH;

    static final MyAppsFile ROOT_DIR;
    static {
        try {
            ROOT_PATH = new MyAppsFilePath(ResourceManager.getString(Res.MYSERVICES_ROOT_PATH));
            ROOT_DIR = new MyServicesFile(ROOT_PATH);
        } catch (IOException ioe) {
            throw new IllegalStateException(ioe);
        }
    }

    /**
     * Action map key shared by createActionMap and createEditMenu.
     */
    static final String CLONE_ACTION = "clone";


    /**
     * Action map key under which the F1 help action is registered.
     */
    static final String HELP_ACTION = "help";

    /**
     * Required collaborator: the constructor asserts it is non-null. It is used to place dialogs
     * and to find the current frame as their parent.
     */
    private final LaunchManager launchManager;
    /**
     * Assigned as a side effect of createServerProxy; it is not the proxy that method returns.
     */
    private ServerProxy fileManagerProxy;

    public MyServices(StudioManager studioManager, LaunchManager launchManager)
        throws Exception {
        // The root path text is passed to the superclass as the initial path.
        // getInitialCurrentDirectory ignores it and uses ROOT_DIR.
        super(studioManager, ResourceManager.getString(Res.MYSERVICES_ROOT_PATH));
        Assert.notNull(launchManager, "LaunchManager");
        this.launchManager = launchManager;
    }

    protected String getApplicationTitle() {
        return ResourceManager.getString(Res.MYSERVICES_TITLE);
    }

    /**
     * Fetches the FileManager and ScriptRunnerContainer proxies from the studio shell. It stores a
     * FileManagerProxy in the field but returns a ServiceManagerProxy over the script runner
     * container, so service listing and copying go to the container.
     */
    protected ServerProxy createServerProxy() throws Exception {
        DataSpiderShell shell = studioManager.getStudioContext().getShell();
        FileManager fileManager =
            (FileManager)shell.getProxy(FileManager.class);
        this.fileManagerProxy = new FileManagerProxy(fileManager);
        ScriptRunnerContainer srContainer =
            (ScriptRunnerContainer)shell.getProxy(ScriptRunnerContainer.class);
        return new ServiceManagerProxy(srContainer);
    }

    /**
     * initialPath is ignored: the view always opens at ROOT_DIR, the same object getRootDirectory
     * returns.
     */
    protected StudioFile getInitialCurrentDirectory(String initialPath)
        throws Exception {
        return ROOT_DIR;
    }

    protected StudioFile getRootDirectory() throws Exception {
        return ROOT_DIR;
    }

    /**
     * The menus look up the keys registered here, such as "delete", "rename", "showProperties",
     * "close", "selectAll", "changeToListView", "changeToDetailsView", "refresh" and CLONE_ACTION.
     */
    protected ActionMap createActionMap() {
        ActionMap am = new ActionMapUIResource();
        am.put("openFile", new OpenFileAction());
        am.put("changeToListView", new ChangeToListViewAction(this));
        am.put("changeToDetailsView", new ChangeToDetailsViewAction(this));

        am.put("refresh", new RefreshAction(this));

        am.put(CLONE_ACTION, new CloneAction());
        am.put("showProperties", new ShowPropertiesAction());
        am.put("close", new CloseAction(this));
        am.put("selectAll", new SelectAllAction(this));

        am.put("delete", new DeleteAction());
        am.put("rename", new RenameAction());

        am.put(HELP_ACTION, new MyServicesHelpAction());

        return am;
    }

    protected FileListViewPanel createFileListViewPanel() {
        return new MyServicesFileListViewPanel(
            studioManager.getStudioContext(), this);
    }

    protected StatusBar createStatusBar() {
        return new MyServicesStatusBar();
    }

    /**
     * Both messages pass the file count as a decimal string for the {0} slot. For example, 3
     * services select the more-than-1 key, and "3" is placed in its text.
     */
    private class MyServicesStatusBar extends StatusBar {
        protected String getMessageFor0Or1File(int fileCount) {
            return ResourceManager.getString(Res.STATUSBAR_FILE_COUNT_0_OR_1, String.valueOf(fileCount));
        }
        protected String getMessageForMoreThan1Files(int fileCount) {
            return ResourceManager.getString(Res.STATUSBAR_FILE_COUNT_MORE_THAN_1, String.valueOf(fileCount));
        }
    }


    /**
     * The menu order on the bar is File, Edit, View.
     */
    protected JMenuBar createMenuBar() {
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(createFileMenu());
        menuBar.add(createEditMenu());
        menuBar.add(createViewMenu());
        return menuBar;
    }

    /**
     * Delete and Rename come first, then Properties, then Close, with separators between the
     * groups.
     */
    private JMenu createFileMenu() {
        ActionMap am = getManagerActionMap();
        JMenu fileMenu = new JMenu(ResourceManager.getString(Res.MENU_FILE));
        fileMenu.setMnemonic(ResourceManager.getMnemonic(Res.MENU_FILE_MNEMONIC));
        fileMenu.add(new JMenuItem(am.get("delete")));
        fileMenu.add(new JMenuItem(am.get("rename")));
        fileMenu.addSeparator();
        fileMenu.add(new JMenuItem(am.get("showProperties")));
        fileMenu.addSeparator();
        fileMenu.add(new JMenuItem(am.get("close")));
        return fileMenu;
    }

    private JMenu createEditMenu() {
        ActionMap am = getManagerActionMap();
        JMenu editMenu = new JMenu(ResourceManager.getString(Res.MENU_EDIT));
        editMenu.setMnemonic(ResourceManager.getMnemonic(Res.MENU_EDIT_MNEMONIC));
        editMenu.add(new JMenuItem(am.get(CLONE_ACTION)));
        editMenu.addSeparator();
        editMenu.add(new JMenuItem(am.get("selectAll")));
        return editMenu;
    }

    private JMenu createViewMenu() {
        ActionMap am = getManagerActionMap();
        JMenu viewMenu = new JMenu(ResourceManager.getString(Res.MENU_VIEW));
        viewMenu.setMnemonic(ResourceManager.getMnemonic(Res.MENU_VIEW_MNEMONIC));
        viewMenu.add(new JMenuItem(am.get("changeToListView")));
        viewMenu.add(new JMenuItem(am.get("changeToDetailsView")));
        viewMenu.addSeparator();
        viewMenu.add(new JMenuItem(am.get("refresh")));
        return viewMenu;
    }


    private JMenu createToolsMenu() {
        getManagerActionMap();
        JMenu toolsMenu = new JMenu(ResourceManager.getString(Res.MENU_TOOLS));
        toolsMenu.setMnemonic(ResourceManager.getMnemonic(Res.MENU_TOOLS_MNEMONIC));
        return toolsMenu;
    }

    /**
     * Transfer of services through copy, paste or drag is not offered. This hook and the two below
     * always throw.
     */
    protected Transferable createTransferable(StudioFile[] files) {
        throw new UnsupportedOperationException("createTransferable() is not supported in MyServices");
    }

    protected DataFlavor getSupportedDataFlavor() {
        throw new UnsupportedOperationException("getSupportedDataFlavor() is not supported in MyServices");
    }

    protected StudioFile[] getStudioFilesToPaste(Transferable contents)
        throws Exception {
        throw new UnsupportedOperationException("getStudioFilesToPaste() is not supported in MyServices");
    }

    /**
     * Does nothing when the selection is null or empty. Otherwise it opens properties for the
     * first selected entry only, which must be a MyServicesFile or the cast fails.
     */
    public void approve() {
        StudioFile[] files = getSelectedFiles();
        if (files == null || files.length == 0) {
            return;
        }
        showPropertiesDialog((MyServicesFile)files[0]);
    }

    /**
     * The dialog describes the service's jar file, resolved through the FileManager, not the
     * service entry itself, and is shown centred by the launch manager. Any exception is reported
     * in an error dialog rather than passed to the caller.
     */
    private void showPropertiesDialog(MyServicesFile file) {
        try {
            DataSpiderShell shell = studioManager.getStudioContext().getShell();
            FileManager fm = (FileManager)shell.getProxy(FileManager.class);
            UserManager um = (UserManager)shell.getProxy(UserManager.class);

            ServicePropertiesDialog dialog = new ServicePropertiesDialog(
                launchManager.getCurrentInternalFrame(),
                studioManager.getStudioContext(),
                fm.getFileFor(file.getService().getJarFilePath()),
                fm,
                um
            );
            launchManager.showInternalFrame(dialog.createDialogInternalFrame(), LaunchManager.LOCATION_CENTER);
        } catch (Exception e) {
            showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
                ResourceManager.getString(Res.ERROR_DIALOG_TITLE), e);
        }
    }

    /**
     * Returns the dialog's result code. RenameAction treats JOptionPane.CLOSED_OPTION as a cancel.
     */
    private int showLinkDisconnectionWarningDialog() {
        LinkDisconnectionWarningDialog dialog =
            new LinkDisconnectionWarningDialog(
                studioManager, launchManager, this, 5);
        return dialog.showDialog();
    }

    /**
     * Intentionally empty: cancelling needs no cleanup in this frame.
     */
    public void cancel() {
    }

    public Icon getMyAppsRootDirectoryIcon() {
        return ResourceManager.getImage(Res.MYSERVICES_ICON_SMALL);
    }

    protected MyAppsTaskPanel createTaskPanel() throws Exception {
        return new MyServicesTaskPanel(
            studioManager.getStudioContext(), this);
    }

    /**
     * Opening a service does the same as approve, which is to show its properties dialog.
     */
    private class OpenFileAction extends AbstractOpenAction {
        public void actionPerformed(ActionEvent event) {
            MyServices.this.approve();
        }
    }

    /**
     * The accelerator is Ctrl plus the key code that the accelerator resource resolves to.
     */
    private class CloneAction extends AbstractAction {
        public CloneAction() {
            super(ResourceManager.getString(Res.MENU_CLONE));
            putValue(Action.MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_CLONE_MNEMONIC)));
            putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(ResourceManager.getMnemonic(Res.MENU_CLONE_ACCELERATOR),
                    InputEvent.CTRL_MASK));
        }

        /**
         * Collects the names of all services from the proxy and builds a NamingManager over them.
         * Its newName for the first selected service is the dialog's default. A null reply means
         * the user cancelled the prompt. The name is checked before the copy, so an invalid name
         * raises InvalidFileNameException with its own message. The copy goes under ROOT_PATH, and
         * the directory is then rescanned so the new entry appears.
         */
        public void actionPerformed(ActionEvent event) {
            StudioFile[] files = getSelectedFiles();
            if (files.length == 0) {
                return;
            }
            try {
                StudioFile[] serviceFiles = proxy.getFiles(null);
                String[] serviceNames = new String[serviceFiles.length];
                for (int i = 0; i < serviceFiles.length; i++) {
                    serviceNames[i] = serviceFiles[i].getName();
                }
                StudioFile baseService = files[0];
                NamingManager nm = new NamingManager(serviceNames);
                String newServiceName = JOptionPane.showInputDialog(
                    launchManager.getCurrentInternalFrame(),
                    Messages.getString("MyServices.clone.dialog.message"),
                    nm.newName(baseService.getName()));
                if (newServiceName == null) {
                    return;
                }
                FilePath.checkValidFileName(newServiceName);

                proxy.cp(baseService, new MyServicesFile(new FilePath(ROOT_PATH, newServiceName)));

                rescanCurrentDirectory();
            } catch (InvalidFileNameException ifne) {
                showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
                    Messages.getString("MyServices.invalid.char"), ifne);
            } catch (Exception e) {
                showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
                    ResourceManager.getString(Res.ERROR_DIALOG_TITLE), e);
            }
        }
    }

    /**
     * Unlike open, properties and clone, it passes every selected file to remove, not just the
     * first. A failure is shown with the general error message.
     */
    private class DeleteAction extends AbstractDeleteAction {
        public void actionPerformed(ActionEvent event) {
            StudioFile[] files = getSelectedFiles();
            if (files == null || files.length == 0) {
                return;
            }
            try {
                MyServices.this.remove(files);
            } catch (Exception e) {
                MyServices.this.showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
                    ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_GENERAL), e);
            }
        }
    }

    /**
     * Returns only when the warning dialog is closed. Any other result starts in-place editing,
     * which relies on fileListViewPanel being the MyServicesFileListViewPanel created by
     * createFileListViewPanel.
     */
    private class RenameAction extends AbstractRenameAction {
        public void actionPerformed(ActionEvent event) {
            StudioFile[] files = getSelectedFiles();
            if (files == null || files.length <= 0) {
                return;
            }
            int ret = showLinkDisconnectionWarningDialog();
            if (ret == JOptionPane.CLOSED_OPTION) {
                return;
            }
            ((MyServicesFileListViewPanel)fileListViewPanel).startEditing();
        }
    }


    /**
     * Same check and behaviour as approve: null or empty selection does nothing, otherwise the
     * first entry's properties are shown.
     */
    private class ShowPropertiesAction extends AbstractShowPropertiesAction {
        public void actionPerformed(ActionEvent event) {
            StudioFile[] files = getSelectedFiles();
            if (files == null || files.length == 0) {
                return;
            }
            showPropertiesDialog((MyServicesFile)files[0]);
        }
    }

    /**
     * F1 with no modifiers triggers the help action. It launches the studio "Help" application
     * with the "studio.myservices" topic.
     */
    private class MyServicesHelpAction
            extends AbstractAction
            implements MyAppsHelp {
        MyServicesHelpAction() {
            super(ResourceManager.getString(Res.HELP_TITLE));
            putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
                    KeyEvent.VK_F1, 0));
        }
        public void actionPerformed(ActionEvent event) {
            studioManager.launch("Help", new HelpCommand("studio.myservices", false));
        }
    }
}
