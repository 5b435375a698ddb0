/*
 * Shows a project's general details and, when a repository is available outside the standalone
 * edition, lets the project owner or root share the project and set per-group and per-user read,
 * write and deploy permissions. The constructor loads every group and user and snapshots the
 * project's ACL into an ACLModel. List selection and check-box clicks then edit that model in
 * memory only. Pressing OK runs apply, which moves the project between home and share when the
 * sharing box changed and writes each modified permission back to the project's ACL. The caller
 * reads getReturnValue once the frame is disposed.
 */
package com.zenlatix.ds.studio.myapps.projects.dialogs;

import com.zenlatix.ds.common.auth.DSGroup;
import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.script.project.AccessControlList;
import com.zenlatix.ds.script.project.LocalProject;
import com.zenlatix.ds.script.project.ProjectInfo;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioInternalFrame;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.StudioResources;
import com.zenlatix.ds.studio.common.serverutil.LocalProjectUtil;
import com.zenlatix.ds.studio.myapps.projects.LocalProjectManagerProxy;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ProjectPropertiesDialog extends StudioInternalFrame {
    
    /**
     * Tab positions passed as selectedTabIndex; the sharing index is only valid when the sharing
     * tab is actually added.
     */
    public static final int TAB_INDEX_GENERAL = 0;
    public static final int TAB_INDEX_SHARING = 1;
    /**
     * Values of returnValue after closing; before either is set it stays 0.
     */
    public static final int OK = 1;
    public static final int CANCEL = -1;
    
    /**
     * Permission bits combined into a mode; being distinct powers of two, adding them equals
     * OR-ing them.
     */
    private static final int READ   = 0x01;
    private static final int WRITE  = 0x02;
    private static final int DEPLOY = 0x04;
    /**
     * Preferred size shared by the OK and Cancel buttons so both render the same width.
     */
    private static final Dimension BUTTON_SIZE = new Dimension(80, 21);
    /**
     * Label column right-aligned at preferred width, a 5dlu gap, then a fixed 150dlu value column.
     */
    private static final String columns = "right:pref, 5dlu, 150dlu";
    /**
     * Odd rows 1 to 17 hold content at preferred height and the even rows are 5dlu spacers,
     * matching the cc.xy row numbers in createGeneralPanel.
     */
    private static final String rows = "pref, 5dlu, pref, 5dlu, pref, 5dlu, "
        + "pref, 5dlu, pref, 5dlu, pref, 5dlu, pref, 5dlu, pref, 5dlu, pref, "
        + "5dlu";
    
    private final LaunchManager launchManager;
    private final LocalProjectManagerProxy proxy;
    private final ProjectInfo projectInfo;
    private final DSGroup[] groups;
    private final DSUser[] users;
    /**
     * In-memory permission edits; only entries flagged as modified are pushed to the project on
     * apply.
     */
    private final ACLModel model;
    private JPanel sharingPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JCheckBox sharingCheckBox;
    private JList userGroupList;
    private JCheckBox readCheckBox;
    private JCheckBox writeCheckBox;
    private JCheckBox deployCheckBox;
    /**
     * Stays 0 until ok or cancel sets OK or CANCEL.
     */
    private int returnValue;
    /**
     * True when the login user is root or the project's owner; gates the sharing check box, the
     * permission check boxes and whether ok applies anything.
     */
    private boolean canChange = false;
    
    public ProjectPropertiesDialog(
            final StudioManager studioManager,
            final LaunchManager launchManager,
            final DataSpiderInternalFrame owner,
            final LocalProjectManagerProxy proxy,
            final ProjectInfo projectInfo) throws Exception {
        this(
                studioManager,
                launchManager,
                owner,
                proxy,
                projectInfo,
                TAB_INDEX_GENERAL);
    }
    
    public ProjectPropertiesDialog(
            final StudioManager studioManager,
            final LaunchManager launchManager,
            final DataSpiderInternalFrame owner,
            final LocalProjectManagerProxy proxy,
            final ProjectInfo projectInfo,
            final int selectedTabIndex) throws Exception {
        // The title is formatted with the project's repository name.
        super(
                studioManager,
                ResourceManager.getString(
                        Res.PROPERTIES_TITLE,
                        projectInfo.getRepositoryName()),
                owner,
                false,
                true,
                false,
                false);
        Assert.notNull(launchManager, "LaunchManager");
        Assert.notNull(proxy, "LocalProjectManagerProxy");
        Assert.notNull(projectInfo, "ProjectInfo");
        this.launchManager = launchManager;
        this.proxy = proxy;
        this.projectInfo = projectInfo;
        // Groups and users must be loaded before the ACLModel, whose constructor iterates both
        // arrays.
        this.groups = getDSGroups();
        this.users = getDSUsers();
        this.model = new ACLModel();
        // Needs the model first, since it compares the model's owner to the login user.
        this.canChange = canChangeProjectSharingSettings();
        // The components must exist before addListeners attaches to them, and initialize must run
        // after the listeners are added so its setSelected call reaches them.
        initGUI(selectedTabIndex);
        addListeners();
        initialize();
    }
    
    /**
     * Returns OK, CANCEL, or 0 if the frame has not yet been closed through ok or cancel.
     */
    public int getReturnValue() {
        return returnValue;
    }
    
    private void ok() {
        // Without permission to change sharing, OK just closes and nothing is written.
        if (canChange) {
            boolean canGoOn = apply();
            // A failed or cancelled apply leaves the dialog open so the user can retry or cancel.
            if (!canGoOn) {
                return;
            }
        }
        returnValue = OK;
        dispose();
    }
    
    private void cancel() {
        returnValue = CANCEL;
        dispose();
    }
    
    /**
     * Four cases from the shared state at open time against the check box: shared and still
     * checked updates the ACL in place; shared and unchecked moves the project home; unshared and
     * now checked moves it to share and then applies permissions; unshared and unchecked does
     * nothing. Any exception is shown in an error dialog and yields false.
     */
    private boolean apply() {
        try {
            if (model.isShared()) {
                if (sharingCheckBox.isSelected()) {
                    LocalProject project = proxy.getLocalProject(projectInfo);
                    updateACLIfNeeded(project);
                }
                else {
                    disableSharing();
                }
            }
            else {
                if (sharingCheckBox.isSelected()) {
                    LocalProject project = enableSharing();
                    if (project != null) {
                        updateACLIfNeeded(project);
                    }
                    else {
                        // Null means the user cancelled the rename prompt, so nothing was moved
                        // and the dialog must stay open.
                        return false;
                    }
                }
            }
            return true;
        }
        catch (Exception e) {
            new ErrorDialog(
                    this,
                    ResourceManager.getString(Res.SHARING_ERROR_TITLE),
                    ResourceManager.getString(Res.SHARING_ERROR_MESSAGE),
                    e,
                    true)
            .show();
            return false;
        }
    }
    
    /**
     * Membership is tested against the key sets captured when the dialog opened, not against the
     * project's current ACL. An entry already present is removed at mode 0 or overwritten
     * otherwise; an absent entry is added only when its mode is non-zero. For example, group dev
     * absent at open and set to read plus write gives addGroup("dev", 3), while the same group set
     * and then cleared back to 0 is skipped.
     */
    private void updateACLIfNeeded(LocalProject project) throws Exception {
        AccessControlList acl = project.getACL();
        AccessControl[] modifiedGroups = model.getModifiedGroups();
        for (int i = 0; i < modifiedGroups.length; i++) {
            AccessControl group = modifiedGroups[i];
            String id = group.getID();
            int mode = group.getMode();
            if (model.containsAsGroup(id)) {
                if (mode == 0) {
                    acl.removeGroup(id);
                }
                else {
                    acl.addGroup(id, mode);
                }
            }
            else {
                if (mode != 0) {
                    acl.addGroup(id, mode);
                }
            }
        }
        AccessControl[] modifiedUsers = model.getModifiedUsers();
        for (int i = 0; i < modifiedUsers.length; i++) {
            AccessControl user = modifiedUsers[i];
            String id = user.getID();
            int mode = user.getMode();
            if (model.containsAsUser(id)) {
                if (mode == 0) {
                    acl.removeUser(id);
                }
                else {
                    acl.addUser(id, mode);
                }
            }
            else {
                if (mode != 0) {
                    acl.addUser(id, mode);
                }
            }
        }
        // Persist once after all edits, then clear the modified flags so a repeated apply does not
        // resend the same entries.
        project.storeACL();
        model.resetModified();
    }
    
    /**
     * Returns the moved project, or null when a share project of the same name exists and the user
     * cancels choosing another name.
     */
    private LocalProject enableSharing() throws Exception {
        String projectName = projectInfo.getRepositoryName();
        if (proxy.shareProjectExists(projectName)) {
            projectName = showNewProjectNameInputDialog(projectName, true);
            if (projectName == null) {
                return null;
            }
        }
        // The project is moved by its current path under the possibly new name.
        LocalProject project = proxy.moveToShare(projectInfo.getPath(), projectName);
        LocalProjectUtil.setShared(project, true);
        return project;
    }
    
    /**
     * A clash is checked against the owner's home projects; if the user cancels the rename, the
     * method returns without moving anything.
     */
    private void disableSharing() throws Exception {
        String projectName = projectInfo.getRepositoryName();
        if (proxy.homeProjectExists(projectName, projectInfo.getOwner())) {
            projectName = showNewProjectNameInputDialog(projectName, false);
            if (projectName == null) {
                return;
            }
        }
        LocalProject project = proxy.moveToHome(projectInfo.getPath(), projectName);
        LocalProjectUtil.setShared(project, false);
        // Once unshared, every group and user entry is removed from the moved project's ACL before
        // it is stored.
        AccessControlList acl = project.getACL();
        // The keys are copied first so that removing entries does not alter the set being
        // iterated, in case the returned set is backed by the ACL.
        Set<String> groupKeySet = new HashSet<String>(acl.getGroupKeySet());
        for (String group : groupKeySet) {
            acl.removeGroup(group);
        }
        Set<String> userKeySet = new HashSet<String>(acl.getUserKeySet());
        for (String user : userKeySet) {
            acl.removeUser(user);
        }
        project.storeACL();
    }
    
    /**
     * Returns the name read from the dialog after showInternalDialog returns; callers treat null
     * as the user cancelling.
     */
    private String showNewProjectNameInputDialog(
            final String projectName,
            final boolean share) {
        NewProjectNameInputDialog dialog = new NewProjectNameInputDialog(
                studioManager,
                this,
                projectName,
                share);
        launchManager.showInternalDialog(dialog, LaunchManager.LOCATION_CENTER);
        return dialog.getNewProjectName();
    }
    
    private void initGUI(final int selectedTabIndex) {
        setFrameIcon(getStudioResources().getProjectSmallIcon());
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(createCenterPanel(selectedTabIndex), BorderLayout.CENTER);
        contentPane.add(createBottomPanel(), BorderLayout.SOUTH);
        setSize(375, 400);
    }
    
    /**
     * The sharing panel is always built because the listeners and initialize use its components,
     * but it is only shown as a tab when a repository is available and the edition is not
     * standalone.
     */
    private JPanel createCenterPanel(final int selectedTabIndex) {
        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.add(createGeneralPanel());
        sharingPanel = createSharingPanel();
        if (isRepositoryAvailable() && !isStandalone()) {
            tabbedPane.add(sharingPanel);
        }
        // JTabbedPane rejects an index outside the added tabs, so TAB_INDEX_SHARING requires the
        // sharing tab to be present.
        tabbedPane.setSelectedIndex(selectedTabIndex);
        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(1, 1));
        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        panel.add(tabbedPane);
        return panel;
    }
    
    private JPanel createBottomPanel() {
        okButton = new JButton(new OKAction());
        cancelButton = new JButton(new CancelAction());
        okButton.setPreferredSize(BUTTON_SIZE);
        cancelButton.setPreferredSize(BUTTON_SIZE);
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        panel.add(okButton);
        panel.add(cancelButton);
        return panel;
    }
    
    private JPanel createGeneralPanel() {
        FormLayout layout = new FormLayout(columns, rows);
        JLabel iconLabel = new JLabel(getStudioResources().getProjectIcon());
        String description = ResourceManager.getString(Res.GENERAL_DESCRIPTION);
        String location = ResourceManager.getString(Res.GENERAL_LOCATION);
        String version = ResourceManager.getString(Res.GENERAL_VERSION);
        String owner = ResourceManager.getString(Res.GENERAL_OWNER);
        String created = ResourceManager.getString(Res.GENERAL_CREATED);
        String modified = ResourceManager.getString(Res.GENERAL_MODIFIED);
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        // Content sits on the odd rows of the layout; the separators span all three columns.
        builder.add(iconLabel, cc.xy(1, 1));
        builder.addLabel(projectInfo.getRepositoryName(), cc.xy(3, 1));
        builder.addSeparator("", cc.xyw(1, 3, 3));
        builder.addLabel(description, cc.xy(1, 5));
        builder.addLabel(projectInfo.getDescription(), cc.xy(3, 5));
        builder.addLabel(location, cc.xy(1, 7));
        builder.addLabel(projectInfo.getPath(), cc.xy(3, 7));
        builder.addLabel(version, cc.xy(1, 9));
        builder.addLabel(projectInfo.getVersion(), cc.xy(3, 9));
        builder.addSeparator("", cc.xyw(1, 11, 3));
        builder.addLabel(owner, cc.xy(1, 13));
        builder.addLabel(projectInfo.getOwner(), cc.xy(3, 13));
        builder.addLabel(created, cc.xy(1, 15));
        builder.addLabel(getCreatedString(), cc.xy(3, 15));
        builder.addLabel(modified, cc.xy(1, 17));
        builder.addLabel(getModifiedString(), cc.xy(3, 17));
        JPanel panel = builder.getPanel();
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        panel.setName(ResourceManager.getString(Res.TAB_GENERAL));
        return panel;
    }
    
    private JPanel createSharingPanel() {
        sharingCheckBox = new JCheckBox(ResourceManager.getString(Res.CHECKBOX_SHARING));
        sharingCheckBox.setMnemonic(ResourceManager.getMnemonic(Res.CHECKBOX_SHARING_MNEMONIC));
        JPanel panel = new JPanel();
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        panel.setName(ResourceManager.getString(Res.TAB_SHARING));
        panel.setLayout(new BorderLayout(10, 10));
        panel.add(sharingCheckBox, BorderLayout.NORTH);
        panel.add(createSharingSettingsPanel(), BorderLayout.CENTER);
        return panel;
    }
    
    private JPanel createSharingSettingsPanel() {
        JLabel userGroupListLabel = new JLabel(ResourceManager.getString(Res.LABEL_USER_GROUP_LIST));
        userGroupListLabel.setDisplayedMnemonic(ResourceManager.getMnemonic(Res.LABEL_USER_GROUP_LIST_MNEMONIC));
        // The list holds the raw DSGroup and DSUser objects; the renderer and listeners tell them
        // apart with instanceof.
        userGroupList = new JList(createUserGroupListModel());
        userGroupList.setCellRenderer(new UserGroupListCellRenderer());
        userGroupList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        userGroupListLabel.setLabelFor(userGroupList);
        JPanel userGroupListPanel = new JPanel();
        userGroupListPanel.setLayout(new BorderLayout(5, 5));
        userGroupListPanel.add(userGroupListLabel, BorderLayout.NORTH);
        userGroupListPanel.add(new JScrollPane(userGroupList), BorderLayout.CENTER);
        JLabel selectedUserGroupPermissionLabel = new JLabel(ResourceManager.getString(Res.LABEL_SELECTED_USER_GROUP_PERMISSION));
        selectedUserGroupPermissionLabel.setDisplayedMnemonic(ResourceManager.getMnemonic(Res.LABEL_SELECTED_USER_GROUP_PERMISSION_MNEMONIC));
        JPanel permissionSettingsPanel = new JPanel();
        permissionSettingsPanel.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED), new EmptyBorder(5, 5, 5, 5)));
        // The label's mnemonic moves focus to the check-box panel.
        selectedUserGroupPermissionLabel.setLabelFor(permissionSettingsPanel);
        readCheckBox = new JCheckBox(ResourceManager.getString(Res.CHECKBOX_READ));
        writeCheckBox = new JCheckBox(ResourceManager.getString(Res.CHECKBOX_WRITE));
        deployCheckBox = new JCheckBox(ResourceManager.getString(Res.CHECKBOX_DEPLOY));
        permissionSettingsPanel.setLayout(new GridLayout(3, 1, 5, 5));
        permissionSettingsPanel.add(readCheckBox);
        permissionSettingsPanel.add(writeCheckBox);
        permissionSettingsPanel.add(deployCheckBox);
        JPanel permissionPanel = new JPanel();
        permissionPanel.setLayout(new BorderLayout(5, 5));
        permissionPanel.add(selectedUserGroupPermissionLabel, BorderLayout.NORTH);
        permissionPanel.add(permissionSettingsPanel, BorderLayout.CENTER);
        JPanel panel = new JPanel();
        panel.setBorder(
                new CompoundBorder(
                        new TitledBorder(
                                ResourceManager.getString(
                                        Res.BORDER_TITLE_SHARING_SETTINGS)),
                        new EmptyBorder(10, 10, 10, 10)));
        panel.setLayout(new BorderLayout(10, 10));
        panel.add(userGroupListPanel, BorderLayout.CENTER);
        panel.add(permissionPanel, BorderLayout.SOUTH);
        return panel;
    }
    
    /**
     * Groups are added first, then users, in the order the user manager returned them.
     */
    private ListModel createUserGroupListModel() {
        DefaultListModel model = new DefaultListModel();
        for (int i = 0, len = groups.length; i < len; i++) {
            model.addElement(groups[i]);
        }
        for (int i = 0, len = users.length; i < len; i++) {
            model.addElement(users[i]);
        }
        return model;
    }
    
    private void addListeners() {
        addInternalFrameListener(new ProjectPropertiesDialogListener());
        sharingCheckBox.addItemListener(new SharingCheckBoxItemListener());
        userGroupList.getSelectionModel().addListSelectionListener(
                new UserGroupListSelectionListener());
        PermissionCheckBoxActionListener actionListener = new PermissionCheckBoxActionListener();
        readCheckBox.addActionListener(actionListener);
        writeCheckBox.addActionListener(actionListener);
        deployCheckBox.addActionListener(actionListener);
    }
    
    /**
     * Enables or disables the list and the three permission boxes together.
     */
    private void setPermissionSettingsEnabled(final boolean enabled) {
        userGroupList.setEnabled(enabled);
        setPermissionCheckBoxesEnabled(enabled);
    }
    
    private void setPermissionCheckBoxesEnabled(final boolean enabled) {
        readCheckBox.setEnabled(enabled);
        writeCheckBox.setEnabled(enabled);
        deployCheckBox.setEnabled(enabled);
    }
    
    /**
     * Shows a stored mode on the boxes; setSelected fires no ActionEvent, so this does not mark
     * the entry modified. Mode 5 checks read and deploy only.
     */
    private void setPermissionCheckBoxes(final int mode) {
        readCheckBox.setSelected(AccessControlList.isReadable(mode));
        writeCheckBox.setSelected(AccessControlList.isWritable(mode));
        deployCheckBox.setSelected(AccessControlList.isDeployable(mode));
    }
    
    /**
     * The permission boxes are set last by canChange, overriding the enabling done by the sharing
     * branch and by the item listener that setSelected(true) triggers. The list itself stays
     * enabled only if the project was shared when opened.
     */
    private void initialize() {
        if (model.isShared()) {
            sharingCheckBox.setSelected(true);
            setPermissionSettingsEnabled(true);
        }
        else {
            setPermissionSettingsEnabled(false);
        }
        sharingCheckBox.setEnabled(canChange);
        setPermissionCheckBoxesEnabled(canChange);
    }
    
    private StudioResources getStudioResources() {
        return studioManager.getStudioContext().getStudioResources();
    }
    
    /**
     * Field initializers run right after super returns and before the constructor body, so df is
     * ready when initGUI builds the general tab.
     */
    DateFormat df = new SimpleDateFormat(
            "yyyy/MM/dd HH:mm",
            getLocale());
    
    /**
     * The created and modified values are treated as epoch milliseconds.
     */
    private String getCreatedString() {
        return df.format(new Date(projectInfo.getCreated()));
    }
    
    private String getModifiedString() {
        return df.format(new Date(projectInfo.getModified()));
    }
    
    private boolean isStandalone() {
        int type = studioManager.getStudioContext().getLicensePackageType();
        // license package type 2 is the standalone edition
        return (type == 2);
    }
    
    private boolean isRepositoryAvailable() {
        return studioManager.getStudioContext().isRepositoryAvailable();
    }
    
    /**
     * Compares the model's owner with the login user's name; root may always change sharing. Each
     * call fetches the current user through the user manager.
     */
    public boolean canChangeProjectSharingSettings() throws Exception {
        String owner = model.getOwner();
        DSUser loginUser = getUserManager().getUser();
        return (loginUser.isRoot() || owner.equals(loginUser.getName()));
    }
    
    private DSGroup[] getDSGroups() throws Exception {
        return getUserManager().selectGroupDetails();
    }
    
    private DSUser[] getDSUsers() throws Exception {
        return getUserManager().selectDSUsers();
    }
    
    /**
     * The manager is looked up from the shell proxy on every call rather than cached.
     */
    private UserManager getUserManager() throws Exception {
        DataSpiderShell shell = studioManager.getStudioContext().getShell();
        return (UserManager) shell.getProxy(UserManager.class);
    }
    
    /**
     * Snapshot of the project's ACL holding one AccessControl per known group and per known user.
     * It is keyed by the same DSGroup and DSUser instances placed in the list model, so lookups by
     * a selected list value find an entry.
     */
    private class ACLModel {
        
        private final AccessControlList acl;
        private final boolean shared;
        private final String owner;
        private final Set groupKeySet;
        private final Set userKeySet;
        private final Map<DSGroup, AccessControl> groupACLMap;
        private final Map<DSUser, AccessControl> userACLMap;
        
        private ACLModel() throws Exception {
            this.acl = projectInfo.getACL();
            this.owner = acl.getOwner();
            // Key sets of the ACL read from projectInfo at open time; updateACLIfNeeded uses them
            // to decide between remove, overwrite and add.
            this.groupKeySet = acl.getGroupKeySet();
            this.userKeySet = acl.getUserKeySet();
            this.groupACLMap = new HashMap<DSGroup, AccessControl>();
            this.userACLMap = new HashMap<DSUser, AccessControl>();
            // Whether the project counts as shared is read from the local project, not from the
            // ACL.
            this.shared = LocalProjectUtil.isShared(proxy.getLocalProject(projectInfo));
            for (int i = 0; i < groups.length; i++) {
                DSGroup group = groups[i];
                String id = group.getName();
                AccessControl ac = null;
                // A group with no explicit entry gets mode 0, meaning no permission.
                if (containsAsGroup(id)) {
                    int mode = acl.getGroup(id).getMode();
                    ac = new AccessControl(id, mode);
                }
                else {
                    ac = new AccessControl(id);
                }
                groupACLMap.put(group, ac);
            }
            for (int i = 0; i < users.length; i++) {
                DSUser user = users[i];
                String id = user.getName();
                AccessControl ac = null;
                // A user's starting mode is whatever the ACL reports for that user object, not
                // only an explicit user entry.
                int mode = acl.getModeFor(user);
                ac = new AccessControl(id, mode);
                userACLMap.put(user, ac);
            }
        }
        
        private AccessControlList getACL() {
            return acl;
        }
        
        private boolean isShared() {
            return shared;
        }
        
        private String getOwner() {
            return owner;
        }
        
        private boolean containsAsGroup(final String id) {
            return groupKeySet.contains(id);
        }
        
        private boolean containsAsUser(final String id) {
            return userKeySet.contains(id);
        }
        
        /**
         * Expects a group from the list; one not loaded at open has no entry and would fail on the
         * null AccessControl.
         */
        private int getModeFor(final DSGroup group) {
            Assert.notNull(group, "DSGroup");
            AccessControl ac = groupACLMap.get(group);
            return ac.getMode();
        }
        
        private int getModeFor(final DSUser user) {
            Assert.notNull(user, "DSUser");
            AccessControl ac = userACLMap.get(user);
            return ac.getMode();
        }
        
        private void setModeFor(final DSGroup group, final int mode) {
            Assert.notNull(group, "DSGroup");
            AccessControl ac = groupACLMap.get(group);
            ac.setMode(mode);
        }
        
        private void setModeFor(final DSUser user, final int mode) {
            Assert.notNull(user, "DSUser");
            AccessControl ac = userACLMap.get(user);
            ac.setMode(mode);
        }
        
        /**
         * Collects entries whose mode was set since the last reset; HashMap iteration gives no
         * fixed order.
         */
        private AccessControl[] getModifiedGroups() {
            List<AccessControl> list = new ArrayList<AccessControl>();
            Set<DSGroup> keySet = groupACLMap.keySet();
            for (DSGroup group : keySet) {
                AccessControl ac = groupACLMap.get(group);
                if (ac.isModified()) {
                    list.add(ac);
                }
            }
            return list.toArray(new AccessControl[0]);
        }
        
        private AccessControl[] getModifiedUsers() {
            List<AccessControl> list = new ArrayList<AccessControl>();
            Set<DSUser> keySet = userACLMap.keySet();
            for (DSUser user : keySet) {
                AccessControl ac = userACLMap.get(user);
                if (ac.isModified()) {
                    list.add(ac);
                }
            }
            return list.toArray(new AccessControl[0]);
        }
        
        /**
         * Clears every modified flag so the next getModified call returns an empty array until the
         * user edits again.
         */
        private void resetModified() {
            AccessControl[] groups = getModifiedGroups();
            for (int i = 0; i < groups.length; i++) {
                groups[i].resetModified();
            }
            AccessControl[] users = getModifiedUsers();
            for (int i = 0; i < users.length; i++) {
                users[i].resetModified();
            }
        }
    }
    
    /**
     * One permission entry identified by group or user name; the modified flag is set by any
     * setMode call and never by construction.
     */
    private class AccessControl {
        
        private final String id;
        private int mode;
        private boolean modified = false;
        
        private AccessControl(final String id) {
            this(id, 0);
        }
        
        /**
         * The id must be non-null and non-blank.
         */
        private AccessControl(final String id, final int mode) {
            Assert.notNullNorBlank(id, "ID");
            this.id = id;
            this.mode = mode;
        }
        
        private String getID() {
            return id;
        }
        
        /**
         * Marks modified even when the mode is unchanged, so toggling a box on and off still sends
         * the original mode back on apply.
         */
        private void setMode(final int mode) {
            modified = true;
            this.mode = mode;
        }
        
        private int getMode() {
            return mode;
        }
        
        private boolean isModified() {
            return modified;
        }
        
        private void resetModified() {
            modified = false;
        }
    }
    
    private class UserGroupListCellRenderer
    extends DefaultListCellRenderer {
        
        /**
         * The superclass call is made first to keep its selection colours and border; only the
         * text and icon are then replaced by the group or user name and its icon.
         */
        @Override
        public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean selected,
                boolean focus) {
            super
            .getListCellRendererComponent(list, value, index, selected, focus);
            if (value instanceof DSGroup) {
                DSGroup group = (DSGroup) value;
                setText(group.getName());
                setIcon(getStudioResources().getGroupSmallIcon());
            }
            else if (value instanceof DSUser) {
                DSUser user = (DSUser) value;
                setText(user.getName());
                setIcon(getStudioResources().getUserSmallIcon());
            }
            return this;
        }
    }
    
    private class ProjectPropertiesDialogListener
    extends InternalFrameAdapter {
        
        /**
         * Closing the frame by its close control is treated as cancel, so returnValue becomes
         * CANCEL.
         */
        @Override
        public void internalFrameClosing(InternalFrameEvent event) {
            cancel();
        }
    }
    
    private class SharingCheckBoxItemListener implements ItemListener {
        
        /**
         * Toggling sharing enables or disables the list and the boxes together; it is also
         * triggered by setSelected(true) in initialize.
         */
        public void itemStateChanged(ItemEvent event) {
            int state = event.getStateChange();
            if (state == ItemEvent.SELECTED) {
                setPermissionSettingsEnabled(true);
            }
            if (state == ItemEvent.DESELECTED) {
                setPermissionSettingsEnabled(false);
            }
        }
    }
    
    private class UserGroupListSelectionListener
    implements ListSelectionListener {
        
        public void valueChanged(ListSelectionEvent event) {
            // Adjusting events are skipped so the boxes are refreshed once, after the selection
            // settles.
            if (!event.getValueIsAdjusting()) {
                Object value = userGroupList.getSelectedValue();
                if (value != null) {
                    if (value instanceof DSGroup) {
                        int mode = model.getModeFor((DSGroup) value);
                        setPermissionCheckBoxes(mode);
                        // Group entries are editable whenever the user may change sharing.
                        setPermissionCheckBoxesEnabled(canChange);
                    }
                    if (value instanceof DSUser) {
                        DSUser user = (DSUser) value;
                        int mode = model.getModeFor(user);
                        // The owner's own row is shown but its boxes stay disabled, so the owner's
                        // permissions cannot be edited here.
                        boolean notOwnerSelected = !user.getName().equals(model.getOwner());
                        setPermissionCheckBoxes(mode);
                        setPermissionCheckBoxesEnabled(notOwnerSelected && canChange);
                    }
                }
            }
        }
    }
    
    private class PermissionCheckBoxActionListener
    implements ActionListener {
        
        /**
         * Any click rebuilds the whole mode from all three boxes and stores it on the selected
         * entry. Read plus deploy gives 1 + 4 = 5, which marks that entry modified.
         */
        public void actionPerformed(ActionEvent event) {
            Object value = userGroupList.getSelectedValue();
            if (value != null) {
                int mode = 0;
                if (readCheckBox.isSelected()) {
                    mode += READ;
                }
                if (writeCheckBox.isSelected()) {
                    mode += WRITE;
                }
                if (deployCheckBox.isSelected()) {
                    mode += DEPLOY;
                }
                if (value instanceof DSGroup) {
                    model.setModeFor((DSGroup) value, mode);
                }
                if (value instanceof DSUser) {
                    model.setModeFor((DSUser) value, mode);
                }
            }
        }
    }
    
    /**
     * Button action that runs ok, labelled with the shared OK text.
     */
    private class OKAction extends AbstractAction {
        
        private OKAction() {
            super(SwingResources.OK_BUTTON_TEXT);
        }
        
        public void actionPerformed(ActionEvent e) {
            ok();
        }
    }
    
    /**
     * Button action that runs cancel, labelled with the shared Cancel text.
     */
    private class CancelAction extends AbstractAction {
        
        private CancelAction() {
            super(SwingResources.CANCEL_BUTTON_TEXT);
        }
        
        public void actionPerformed(ActionEvent e) {
            cancel();
        }
    }
}
