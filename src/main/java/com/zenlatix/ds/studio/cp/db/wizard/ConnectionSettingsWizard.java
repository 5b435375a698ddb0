package com.zenlatix.ds.studio.cp.db.wizard;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.kernel.modules.SystemManager;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.ImageIconUtil;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.gui.comp.SwingUtil;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageList;
import com.jidesoft.wizard.AbstractWizardPage;
import com.jidesoft.wizard.WizardDialogPane;
import com.jidesoft.wizard.WizardStyle;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * ConnectionSettingsWizard Class
 * 
 * 
 */
public class ConnectionSettingsWizard extends WizardDialogPane {

    /**
     * OK.
     */
    public static final int OK = 1;

    /**
     * CANCEL.
     */
    public static final int CANCEL = -1;

    /**
     * Result.
     */
    private int result;

    // Select Box
    /** Oracle Displayed Type. */
    static final String ORACLE = Messages.getString("ConnectionSettingsWizard.DisplayedTypeOracle");

    /** DB2 UDB Displayed Type. */
    static final String DB2UDB = Messages.getString("ConnectionSettingsWizard.DisplayedTypeDB2UDB");

    /** SQLServer Displayed Type. */
    static final String SQLSERVER = Messages.getString("ConnectionSettingsWizard.DisplayedTypeSQLServer");

    /** PostgreSQL Displayed Type. */
    static final String POSTGRESQL = Messages.getString("ConnectionSettingsWizard.DisplayedTypePostgreSQL");

    /** Available Displayed Types. */
    static final String[] AVAILABLE_TYPES = new String[] {ORACLE, DB2UDB, SQLSERVER, POSTGRESQL};

    /** Oracle Type. */
    static final String TYPE_ORACLE = Messages.getString("ConnectionSettingsWizard.TypeOracle");

    /** DB2 UDB Type. */
    static final String TYPE_DB2UDB = Messages.getString("ConnectionSettingsWizard.TypeDB2UDB");

    /** SQLServer Type. */
    static final String TYPE_SQLSERVER = Messages.getString("ConnectionSettingsWizard.TypeSQLServer");

    /** PostgreSQL Type. */
    static final String TYPE_POSTGRESQL = Messages.getString("ConnectionSettingsWizard.TypePostgreSQL");

    /** Types. */
    static final String[] TYPES = new String[] {TYPE_ORACLE, TYPE_DB2UDB, TYPE_SQLSERVER, TYPE_POSTGRESQL};

    /** Large Icon. */
    static final Icon LARGE_ICON = getImage("RepositoryDatabase_large.png");

    /** Small Icon. */
    static final Icon SMALL_ICON = getImage("RepositoryDatabase_small.png");

    /** Owner. */
    private final DataSpiderInternalFrame owner;

    /** StudioManager. */
    private final StudioManager studioManager;

    /** LaunchManager. */
    private final LaunchManager launchManager;

    /** StudioContext. */
    private final StudioContext studioContext;

    /** FileManager. */
    private final FileManager fileManager;

    /** SystemManager. */
    private final SystemManager systemManager;

    /** Frame. */
    private DataSpiderInternalFrame frame;

    /** DBMSSelectionPage. */
    private ConnectionSettingsWizardPage dbmsSelectionPage;
    
    /** WizardLastPage. */
    private WizardLastPage wizardLastPage;

    // Value
    /** Type. */
    private String type = "";

    /** Version. */
    private String version = "";

    /**
     * Jar File Path used to load JDBC Driver.
     */
    private String jarClassPath = "";

    /** Url. */
    private String url = "";

    /** User. */
    private String user = "";

    /** Password. */
    private String password = "";

    /**
     * Constructor.
     *
     * @param owner Owner
     * @param studioManager StudioManager
     * @param launchManager LaunchManager
     * @param studioContext StudioContext
     * @param fileManager FileManager
     * @param systemManager SystemManager
     */
    public ConnectionSettingsWizard(DataSpiderInternalFrame owner,
                                        StudioManager studioManager,
                                        LaunchManager launchManager,
                                        StudioContext studioContext,
                                        FileManager fileManager,
                                        SystemManager systemManager) {
        // Collaborators are checked before any field is assigned, because the pages created in
        // initGUI receive this wizard and read these managers from it.
        Assert.notNull(owner, "Owner component");
        Assert.notNull(studioManager, "StudioManager");
        Assert.notNull(launchManager, "LaunchManager");
        Assert.notNull(studioContext, "StudioContext");
        Assert.notNull(fileManager, "FileManager");
        Assert.notNull(systemManager, "SystemManager");
        this.owner = owner;
        this.studioManager = studioManager;
        this.launchManager = launchManager;
        this.studioContext = studioContext;
        this.fileManager = fileManager;
        this.systemManager = systemManager;
        // Sets frame
        this.frame = new DataSpiderInternalFrame(Messages.getString("ConnectionSettingsWizard.WizardTitle"), owner);
        // Runs last so that the fields and the frame already exist when DBMSSelectionPage is
        // constructed with this.
        initGUI();
    }

    /** {@inheritDoc} */
    @Override
    public JComponent createBannerPanel() {
        JComponent banner = super.createBannerPanel();
        // Only the height of 80 matters; the banner's width of 0 is left to the layout.
        banner.setPreferredSize(new Dimension(0, 80));
        return banner;
    }

    /** 
     * Shows Wizard. 
     */
    public void showWizard() {
        // Sets items.
        frame.setFrameIcon(SMALL_ICON);
        // Closing the frame from its title bar goes through cancel(), so the result becomes CANCEL
        // rather than staying unset.
        frame.addInternalFrameListener(new ConnectionSettingsWizardListener());
        Container contentPane = frame.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(this, BorderLayout.CENTER);
        // Calls Super Method.
        super.initComponents();
        // Packs after initComponents so the frame is sized to the page content and the preferred
        // size set in initGUI.
        frame.pack();
        // Add EnterKeyListener
        ButtonPanel buttonPanel = this.getButtonPanel();
        // These names must match the ones passed to setDefaultButtonByName. Lookups happen after
        // initComponents, once the button panel has been built.
        SwingUtil.addEnterKeyListener((JButton)buttonPanel.getButtonByName("NEXT"));
        SwingUtil.addEnterKeyListener((JButton)buttonPanel.getButtonByName("BACK"));
        SwingUtil.addEnterKeyListener((JButton)buttonPanel.getButtonByName("FINISH"));
        SwingUtil.addEnterKeyListener((JButton)buttonPanel.getButtonByName("CANCEL"));
        // Shows Wizard.
        launchManager.showInternalDialog(frame, LaunchManager.LOCATION_CENTER);
    }

    /**
     * Get Result.
     *
     * @return Result (ConnectionSettingsWizard.OK or ConnectionSettingsWizard.CANCEL)
     */
    public int getResult() {
        // Stays 0, which is neither OK nor CANCEL, until the wizard is finished or closed.
        return result;
    }

    /**
     * Get Type.
     *
     * @return Type
     */
    public String getType() {
        return type;
    }

    /**
     * Set Type.
     *
     * @param type Type
     */
    public void setType(String type) {
        this.type = type;
    }
    
    /**
     * Get Version.
     *
     * @return Version
     */
    public String getVersion() {
    	return version;
    }
    
    /**
     * Set Version.
     *
     * @param version Version
     */
    public void setVersion(String version) {
    	this.version = version;
    }

    /**
     * Get Jar Class Path.
     *
     * @return Jar Class Path
     */
    public String getJarClassPath() {
        return jarClassPath;
    }

    /**
     * Set Jar Class Path.
     *
     * @param jarClassPath Jar Class Path
     */
    public void setJarClassPath(String jarClassPath) {
        this.jarClassPath = jarClassPath;
    }

    /**
     * Get Url.
     *
     * @return Url
     */
    public String getUrl() {
        return url;
    }

    /**
     * Set Url.
     *
     * @param url Url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Get User.
     *
     * @return User
     */
    public String getUser() {
        return user;
    }

    /**
     * Set User.
     *
     * @param user User
     */
    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Get Password.
     *
     * @return Password
     */
    public String getPassword() {
        return password;
    }

    /**
     * Set Password.
     *
     * @param password Password
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Move to Next Page.
     *
     * @param nextPage Next Page
     */
    void moveToNextPage(AbstractWizardPage nextPage) {
        this.setCurrentPage(nextPage, false);
    }

    /**
     * Get StudioManager.
     *
     * @return StudioManager
     */
    StudioManager getStudioManager() {
        return studioManager;
    }

    /**
     * Get StudioContext.
     *
     * @return StudioContext
     */
    StudioContext getStudioContext() {
        return studioContext;
    }

    /**
     * Get FileManager.
     *
     * @return FileManager
     */
    FileManager getFileManager() {
        return fileManager;
    }

    /**
     * Set WizardLastPage.
     *
     * @param wizardLastPage WizardLastPage
     */
    void setWizardLastPage(WizardLastPage wizardLastPage) {
        this.wizardLastPage = wizardLastPage;
    }

    /**
     * Get WizardLastPage.
     *
     * @return WizardLastPage
     */
    WizardLastPage getWizardLastPage() {
        return wizardLastPage;
    }

    /**
     * Get Path Separator.
     *
     * @return Path Separator
     */
    String getPathSeparator() {
        // Obtains os.name property.
        Properties props = systemManager.getProperties();
        // A missing os.name yields "", which is treated as non-Windows and gives ":".
        String osName = props.getProperty("os.name", "");
        // Case-insensitive substring match; for example "Windows 10" gives ";" and "Linux" gives
        // ":".
        if (osName.toLowerCase().indexOf("windows") == -1) { // unix
            return ":";
        } else { // Windows
            return ";";
        }
    }

    /**
     * Sets Default Button.
     *
     * @param buttonName Button's Name
     */
    void setDefaultButtonByName(String buttonName) {
        ButtonPanel buttonPanel = this.getButtonPanel();
        // getRootPane() is only available once this pane has been added to the frame in
        // showWizard.
        JButton button = (JButton)buttonPanel.getButtonByName(buttonName);
        this.getRootPane().setDefaultButton(button);
    }

    /**
     * Initializes GUI Component.
     */
    private void initGUI() {
        // Set WizardStyle
        WizardStyle.setStyle(0);
        // Setup
        PageList model = new PageList();
        // Only the first page is placed in the list; later pages are reached through
        // moveToNextPage from each page's Next action.
        dbmsSelectionPage = new DBMSSelectionPage(this);
        model.append(dbmsSelectionPage);
        this.setPageList(model);
        this.setFinishAction(new OKAction());
        this.setCancelAction(new CancelAction());
        this.setPreferredSize(new Dimension(400, 300));
    }

    /**
     * OK.
     */
    private void ok() {
        // WizardLastPage
        if (this.getWizardLastPage() == null) {
            // Finishing requires a page to have registered itself with setWizardLastPage.
            // Otherwise this throws, the frame stays open and the result is unchanged.
            throw new IllegalStateException("WizardLastPage cannot be null");
        }
        // completed() runs before the result is set and the frame disposed. If it throws, the
        // wizard stays open and the result is not OK.
        this.getWizardLastPage().completed();
        // Sets result.
        this.result = OK;
        // Disposes frame.
        frame.dispose();
    }

    /**
     * CANCEL.
     */
    private void cancel() {
        // Sets result.
        this.result = CANCEL;
        // Disposes frame.
        frame.dispose();
    }

    /**
     * Get Image.
     *
     * @param filename Filename
     * @return Image
     */
    private static ImageIcon getImage(String filename) {
        // Unlike ResourceManager.getImage, this does not cache. It is only called for the static
        // icons, so each file loads once per class load, and a failed load leaves that icon null.
        String name = "cp/db/" + filename;
        ImageIcon icon = null;
        try {
            icon = ImageIconUtil.createLocalImageIcon(name);
        } catch (Exception e) {
            Res.studio().finfo("Couldn't load images.: " + name, e);
        }
        return icon;
    }

    /**
     * InternalFrameAdapter for ConnectionSettingsWizard.
     * 
     **/
    private class ConnectionSettingsWizardListener extends InternalFrameAdapter {

        /** {@inheritDoc} */
        @Override
        public void internalFrameClosing(InternalFrameEvent event) {
            cancel();
        }

    }

    /**
     * Controller's OK Action.
     * 
     **/
    private class OKAction extends AbstractAction {

        /**
         * Constructor.
         */
        private OKAction() {
            super(SwingResources.OK_BUTTON_TEXT);
        }

        /** {@inheritDoc} */
        public void actionPerformed(ActionEvent _event) {
            ok();
        }

    }

    /**
     * Controller's CANCEL Action.
     * 
     **/
    private class CancelAction extends AbstractAction {

        /**
         * Constructor.
         */
        private CancelAction() {
            super(SwingResources.CANCEL_BUTTON_TEXT);
        }

        /** {@inheritDoc} */
        public void actionPerformed(ActionEvent _event) {
            cancel();
        }

    }

}
