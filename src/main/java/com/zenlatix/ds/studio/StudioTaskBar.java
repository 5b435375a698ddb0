/*
 * Builds a 30-pixel-high menu bar with a StudioStartMenu on the left and the given WindowBar
 * filling the rest. Most start-menu items wrap an Action looked up by key in StudioManager's
 * action map; the user-name panel at the top is the exception. Two items depend on state read
 * once, while the menu is built in the constructor. My Triggers is left out when the license
 * package type is 2. The migration wizard appears only when the login user is root and the
 * migration kit is installed. Both checks query shell proxies and count any failure as false,
 * which hides the item.
 */
package com.zenlatix.ds.studio;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.MigrationManager;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

/**
 * Manages task bar for a Studio window.
 *
 */
class StudioTaskBar extends JMenuBar {

    /**
     * Supplies the studio context (shell, license type, resources), the login info and the action
     * map that every menu item is built from.
     */
    private final StudioManager manager;

    StudioTaskBar(StudioManager manager, WindowBar windowBar) {
        Assert.notNull(manager, "StudioManager");
        Assert.notNull(windowBar, "WindowBar");

        this.manager = manager;
        // The menu is built once here, so the license, root and migration-kit conditions are fixed
        // for the life of the bar.
        initGUI(windowBar);
    }

    /**
     * True only when the license package type equals 2; createStartMenu then leaves out the My
     * Triggers item.
     */
    private boolean isStandalone() {
        int licenseType = manager.getStudioContext().getLicensePackageType();
        return (licenseType == 2);
    }

    /**
     * Asks the UserManager proxy for the current user; an exception from the proxy or from isRoot,
     * including a null user, is logged and treated as not root.
     */
    private boolean isLoginUserRoot() {
        DataSpiderShell shell = manager.getStudioContext().getShell();
        UserManager userManager = null;
        try {
        	userManager = (UserManager) shell.getProxy(UserManager.class);
    		DSUser loginUser = userManager.getUser();
    		return loginUser.isRoot();
        } catch (Exception ex) {
            Res.studio().finfo("Failed to see if login user is root.", ex);
            return false;
        }
    }

    /**
     * Same check as StudioServiceImpl.isMigrationKitInstalled, but a failure is logged through
     * finfo and reported as not installed.
     */
    private boolean isMigrationKitInstalled(){
        DataSpiderShell shell = manager.getStudioContext().getShell();
        MigrationManager migrationManager = null;
        try {
            migrationManager = (MigrationManager)shell.getProxy(MigrationManager.class);
            return migrationManager.isMigrationKitInstalled();
        } catch (Exception ex) {
            Res.studio().finfo("Failed to see if migration kit is installed.", ex);
            return false;
        }
    }
    
    private void initGUI(WindowBar windowBar) {
        StudioStartMenu startMenu = createStartMenu();

        // Only the preferred height of 30 pixels is set here; the width of 0 leaves the bar's
        // width to its container.
        setPreferredSize(new Dimension(0, 30));
        setBorder(new BevelBorder(BevelBorder.RAISED, new Color(220, 220, 255, 100), new Color(200, 200, 255, 100)));
        setLayout(new BorderLayout());
        // In BorderLayout the start menu keeps its preferred width at WEST and the window bar in
        // CENTER takes the remaining space.
        add(startMenu, BorderLayout.WEST);
        add(windowBar, BorderLayout.CENTER);
    }

    private StudioStartMenu createStartMenu() {
        // The label text comes from ResourceManager and the icon from the studio resources.
        StudioStartMenu startMenu = new StudioStartMenu(
            ResourceManager.getString(Res.MENU_START), getStudioResources().getImage(Res.ICON_START));
        startMenu.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 14));
        startMenu.add(createUserNamePanel());
        startMenu.addSeparator();
        startMenu.add(createCreateProjectMenuItem());
        startMenu.add(createOpenProjectMenuItem());
        startMenu.addSeparator();
        startMenu.add(createMyProjectsMenuItem());
        // Left out when the license package type is 2.
        if(!isStandalone()) startMenu.add(createMyTriggersMenuItem());
        startMenu.add(createMyLogsMenuItem());
        startMenu.add(createMyServicesMenuItem());
        startMenu.addSeparator();
        startMenu.add(createScriptDesignerMenuItem());
        startMenu.add(createExplorerMenuItem());
        startMenu.addSeparator();
        startMenu.add(createControlPanelMenuItem());
        startMenu.addSeparator();
        startMenu.add(createHelpMenuItem());
        startMenu.addSeparator();
        // With &&, the migration-kit proxy is only queried for a root user; the wizard gets its
        // own trailing separator so it stands apart from the reconnect and shutdown items.
        if(isLoginUserRoot() && isMigrationKitInstalled()) {
        	startMenu.add(createMigrationWizardMenuItem());
    		startMenu.addSeparator();
        }
        startMenu.add(createReconnectMenuItem());
        startMenu.add(createShutdownOrLogoffMenuItem());
        return startMenu;
    }

    private JPanel createUserNamePanel() {
        // Shows the login user ID at a fixed height of 50; the width is taken from the panel's
        // preferred size before the label is added, and GridLayout(1, 1) stretches the label to
        // fill the 5 by 10 border.
        JLabel userNameLabel = new JLabel(manager.getLoginInfo().getUserID());
        userNameLabel.setFont(new Font("Dialog",Font.BOLD,20));
        userNameLabel.setForeground(Color.WHITE);
        JPanel userNamePanel = new JPanel();
        userNamePanel.setBorder(new EmptyBorder(5, 10, 5, 10));
        userNamePanel.setPreferredSize(new Dimension(userNamePanel.getPreferredSize().width, 50));
        userNamePanel.setLayout(new GridLayout(1, 1));
        userNamePanel.add(userNameLabel);
        return userNamePanel;
    }

    private JMenuItem createCreateProjectMenuItem() {
        // The action from the map supplies the item's text and behaviour; only the mnemonic N is
        // set here.
        JMenuItem newProject = new JMenuItem(manager.getStudioActionMap().get("launchProjectCreationDialog"));
        newProject.setMnemonic(KeyEvent.VK_N);
        return newProject;
    }

    private JMenuItem createOpenProjectMenuItem() {
        JMenuItem newProject = new JMenuItem(manager.getStudioActionMap().get("launchProjectOpenDialog"));
        // Mnemonic O for the open-project item.
        newProject.setMnemonic(KeyEvent.VK_O);
        return newProject;
    }

    @SuppressWarnings("unused")
    private JMenuItem createTriggerSettingMenuItem() {
        JMenuItem triggerSetting = new JMenuItem("起動設定", getStudioResources().getImage("TriggerSetting_small.png"));
        return triggerSetting;
    }

    @SuppressWarnings("unused")
    private StudioStartMenu createGenerateSpecificationMenu() {
        StudioStartMenu generateSpecification = new StudioStartMenu("仕様書生成", getStudioResources().getImage("GenerateSpecification_small.png"));
        return generateSpecification;
    }

    @SuppressWarnings("unused")
    private StudioStartMenu createOfflineDevelopmentMenu() {
        StudioStartMenu offlineDevelopment = new StudioStartMenu("オフライン開発", getStudioResources().getImage("OfflineDevelopment_small.png"));
        return offlineDevelopment;
    }

    @SuppressWarnings("unused")
    private StudioStartMenu createTeamDevelopmentMenu() {
        StudioStartMenu teamDevelopment = new StudioStartMenu("チーム開発", getStudioResources().getImage("TeamDevelopment_small.png"));
        return teamDevelopment;
    }
    
    private JMenuItem createScriptDesignerMenuItem() {
        JMenuItem scriptDesigner = new JMenuItem(manager.getStudioActionMap().get("launchDesigner"));
        return scriptDesigner;
    }

    private JMenuItem createExplorerMenuItem() {
        JMenuItem explorer = new JMenuItem(manager.getStudioActionMap().get("launchExplorer"));
        return explorer;
    }

    private JMenuItem createMyProjectsMenuItem() {
		JMenuItem myProjects = new JMenuItem(manager.getStudioActionMap().get("launchMyProjects"));
		return myProjects;
    }

    private JMenuItem createMyTriggersMenuItem() {
        JMenuItem myTriggers = new JMenuItem(manager.getStudioActionMap().get("launchMyTriggers"));
        return myTriggers;
    }

	private JMenuItem createMyLogsMenuItem() {
		JMenuItem myLogs = new JMenuItem(manager.getStudioActionMap().get("launchMyLogs"));
		return myLogs;
	}

    private JMenuItem createMyServicesMenuItem() {
        JMenuItem myServices = new JMenuItem(manager.getStudioActionMap().get("launchMyServices"));
        return myServices;
    }

    @SuppressWarnings("unused")
    private JMenuItem createTextEditorMenuItem() {
        JMenuItem editor = new JMenuItem(manager.getStudioActionMap().get("launchTextEditor"));
        return editor;
    }

    private JMenuItem createControlPanelMenuItem() {
        JMenuItem controlPanel = new JMenuItem(manager.getStudioActionMap().get("launchControlPanel"));
        return controlPanel;
    }

    private JMenuItem createHelpMenuItem() {
        JMenuItem help = new JMenuItem(manager.getStudioActionMap().get("launchHelp"));
        return help;
    }

    private JMenuItem createMigrationWizardMenuItem() {
    	// Added only under the root and migration-kit condition in createStartMenu.
    	JMenuItem migrationWizard = new JMenuItem(manager.getStudioActionMap().get("launchMigrationWizard"));
        return migrationWizard;
    }
    
    /**
     * This item and the shutdown-or-logoff item always close the menu, whatever the license or
     * user.
     */
    private JMenuItem createReconnectMenuItem() {
        JMenuItem reconnect = new JMenuItem(manager.getStudioActionMap().get("reconnect"));
        return reconnect;
    }

    private JMenuItem createShutdownOrLogoffMenuItem() {
        JMenuItem shutdownOrLogoff = new JMenuItem(manager.getStudioActionMap().get("showShutdownOption"));
        return shutdownOrLogoff;
    }

    @SuppressWarnings("unused")
    private JMenuItem createFileChooserOpenDialogMenuItem() {
        JMenuItem openDialog = new JMenuItem(manager.getStudioActionMap().get("OpenDialog"));
        return openDialog;
    }

    @SuppressWarnings("unused")
    private JMenuItem createFileChooserSaveDialogMenuItem() {
        JMenuItem saveDialog = new JMenuItem(manager.getStudioActionMap().get("SaveDialog"));
        return saveDialog;
    }

    /**
     * Resources are fetched through the context on each call, not cached.
     */
    private StudioResources getStudioResources() {
        return manager.getStudioContext().getStudioResources();
    }

    private class TriggerMigrationTestAction extends AbstractAction {

        private TriggerMigrationTestAction() {
            super("Trigger Migration Test");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            JOptionPane.showMessageDialog(null, "Hello!");
        }
    }

    @SuppressWarnings("unused")
    private JMenuItem createTriggerMigrationTestMenuItem() {
        JMenuItem triggerMigrationTest = new JMenuItem(new TriggerMigrationTestAction());
        return triggerMigrationTest;
    }

}
