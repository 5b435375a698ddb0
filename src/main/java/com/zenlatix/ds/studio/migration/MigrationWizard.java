/*
 * Drives a modal, fixed-size wizard whose pages run in append order from a welcome page to a
 * completion page. The constructor opens a pair of timestamped log files, wires them into a shared
 * MigrationLogger, and then builds the pages, each holding this wizard so it can read shared state
 * through the package-private accessors. Pages store the 1.5 shell and the chosen project and
 * script paths here; setting the shell probes both sides for a repository and rejects a mixed
 * setup. Finish disposes at once, while Cancel and the window close button share one path that
 * asks for confirmation on the middle pages.
 */
package com.zenlatix.ds.studio.migration;

import com.zenlatix.dataspider.common.kernel.ManagerNotFoundException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.modules.DatabaseManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.gui.comp.SwingUtil;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioManager;
import com.jidesoft.dialog.PageList;
import com.jidesoft.wizard.WizardDialog;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

/**
 * A wizard dialog of the migration from DataSpider 1.5 to DataSpider 2.0.
 */
public class MigrationWizard extends WizardDialog {

    private final JFrame owner;

    private final StudioManager studioManager;

    private final LaunchManager launchManager;

    private final MigrationLogger logger;

    private final String logFilePath;

    private final String errLogFilePath;

    /**
     * Null until a page calls setDS15Shell; the repository probes and isMigrationWithRepository
     * need it set first.
     */
    private DS15Shell ds15Shell;

    /**
     * Starts as an empty array rather than null, so a run before any selection processes nothing;
     * the setters reject null.
     */
    private String[] ds15ProjectPaths = new String[0];

    private String[] ds15ScriptPaths = new String[0];

    /**
     * Cached probe results; each is meaningful only while its matching Checked flag is true.
     */
    private boolean ds15RepositoryAvailable;

    private boolean ds20RepositoryAvailable;

    /**
     * Cleared whenever a new 1.5 shell is set, so the next query probes that shell; the 2.0 flag
     * is never cleared, so the 2.0 side is probed at most once per wizard.
     */
    private boolean ds15RepositoryAvailableChecked = false;

    private boolean ds20RepositoryAvailableChecked = false;

    private MigrationWelcomePage welcomePage;

    private UserGroupMigrationPage userGroupPage;

    private FileSystemMigrationPage fileSystemPage;

    private ProjectMigrationPage projectPage;

    private TriggerMigrationPage triggerPage;

    private MigrationCompletedPage completedPage;

    public MigrationWizard(JFrame owner, StudioManager studioManager,
            LaunchManager launchManager) throws Exception {
        super(owner, true);

        this.owner = owner;

        Assert.notNull(studioManager, "StudioManager");
        Assert.notNull(launchManager, "LaunchManager");
        this.studioManager = studioManager;
        this.launchManager = launchManager;

        // Both paths are fixed for the wizard's lifetime and differ only in their migration_ and
        // migrationerr_ prefixes.
        this.logFilePath = createLogFilePath();
        this.errLogFilePath = createErrLogFilePath();

        // Any failure to create either file in the logs directory aborts construction with that
        // exception.
        OutputStream out = new BufferedOutputStream(new FileOutputStream(
                logFilePath));

        OutputStream err = new BufferedOutputStream(new FileOutputStream(
                errLogFilePath));
        CSVMigrationLogHandler csvHandler = new CSVMigrationLogHandler(out,
                err);

        this.logger = new MigrationLogger();
        logger.addHandler(csvHandler);

        // Runs after the logger and managers are assigned, because every page constructor receives
        // this wizard.
        initGUI();
        addListeners();
    }

    String getLogFilePath() {
        return logFilePath;
    }

    String getErrLogFilePath() {
        return errLogFilePath;
    }

    MigrationLogger getLogger() {
        return logger;
    }

    JFrame getParentFrame() {
        return owner;
    }

    StudioManager getStudioManager() {
        return studioManager;
    }

    LaunchManager getLaunchManager() {
        return launchManager;
    }

    /**
     * Advances to whichever page follows the current one in the page list built by initGUI.
     */
    void moveToNextPage() {
        setCurrentPage(getNextPage(), false);
    }

    /**
     * Each new shell forces a fresh 1.5 repository probe, then checkMigrationSupported throws
     * MigrationNotSupportedException if exactly one side has a repository; the shell stays stored
     * even when it throws.
     */
    void setDS15Shell(DS15Shell ds15Shell) throws Exception {
        Assert.notNull(ds15Shell, "DS15Shell");
        this.ds15Shell = ds15Shell;
        this.ds15RepositoryAvailableChecked = false;
        checkMigrationSupported();
    }

    DS15Shell getDS15Shell() {
        return ds15Shell;
    }

    /**
     * The 2.0 shell is fetched from the studio context on every call rather than stored.
     */
    DataSpiderShell getDataSpiderShell() {
        return studioManager.getStudioContext().getShell();
    }

    void setDS15ProjectPaths(String[] ds15ProjectPaths) {
        Assert.notNull(ds15ProjectPaths, "Project paths");
        this.ds15ProjectPaths = ds15ProjectPaths;
    }

    String[] getDS15ProjectPaths() {
        return ds15ProjectPaths;
    }

    void setDS15ScriptPaths(String[] ds15ScriptPaths) {
        Assert.notNull(ds15ScriptPaths, "Script paths");
        this.ds15ScriptPaths = ds15ScriptPaths;
    }

    String[] getDS15ScriptPaths() {
        return ds15ScriptPaths;
    }

    /**
     * Both repositories available gives true, neither gives false, and one without the other
     * throws, the same mixed case setDS15Shell already rejects.
     */
    boolean isMigrationWithRepository() throws Exception {
        boolean ds15 = isDS15RepositoryAvailable();
        boolean ds20 = isDS20RepositoryAvailable();

        if (ds15 && ds20) {
            return true;
        }
        if (!ds15 && !ds20) {
            return false;
        }

        throw new MigrationNotSupportedException("DS15 repository availability="
                + ds15 + ", DS20 repository availability=" + ds20);
    }

    private void checkMigrationSupported() throws Exception {
        boolean ds15 = isDS15RepositoryAvailable();
        boolean ds20 = isDS20RepositoryAvailable();

        // Checks only the mixed case and returns nothing when both sides agree.
        if ((!ds15 && ds20) || (ds15 && !ds20)) {
            throw new MigrationNotSupportedException("DS15 repository availability="
                            + ds15 + ", DS20 repository availability=" + ds20);
        }
    }

    /**
     * The result is computed once per DS15 shell and cached; requires ds15Shell to be set first or
     * the probe call fails on null.
     */
    private boolean isDS15RepositoryAvailable() throws Exception {
        if (!ds15RepositoryAvailableChecked) {
            try {
                // Only whether this call succeeds matters: ManagerNotFoundException means no 1.5
                // repository, while any other exception propagates and leaves the flag unset, so
                // the next call probes again.
                ds15Shell.getCurrentRepositoryConnectionSize();
                ds15RepositoryAvailable = true;
            } catch (ManagerNotFoundException mnfe) {
                ds15RepositoryAvailable = false;
            } catch (Exception e) {
                throw e;
            }
            ds15RepositoryAvailableChecked = true;
        }
        return ds15RepositoryAvailable;
    }

    private boolean isDS20RepositoryAvailable() throws Exception {
        if (!ds20RepositoryAvailableChecked) {
            // An exception from the proxy lookup or isAvailable also leaves the flag unset, so a
            // later call retries.
            DatabaseManager dbManager = (DatabaseManager) getDataSpiderShell().getProxy(DatabaseManager.class);
            ds20RepositoryAvailable = dbManager.isAvailable();
            ds20RepositoryAvailableChecked = true;
        }
        return ds20RepositoryAvailable;
    }

    private void initGUI() {
        // Routes window closing through MigrationWizardListener to cancel instead of letting Swing
        // close the dialog.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setTitle(ResourceManager.getString(Res.TITLE_MIGRATION_WIZARD));

        welcomePage = new MigrationWelcomePage(this);
        userGroupPage = new UserGroupMigrationPage(this);
        fileSystemPage = new FileSystemMigrationPage(this);
        projectPage = new ProjectMigrationPage(this);
        triggerPage = new TriggerMigrationPage(this);
        completedPage = new MigrationCompletedPage(this);

        PageList model = new PageList();

        // Append order is the navigation order of the wizard.
        model.append(welcomePage);
        model.append(userGroupPage);
        model.append(fileSystemPage);
        model.append(projectPage);
        model.append(triggerPage);
        model.append(completedPage);

        setPageList(model);
        // Finish only disposes, while Cancel shares cancel with the window close button.
        setFinishAction(new OKAction());
        setCancelAction(new CancelAction());

        setPreferredSize(new Dimension(500, 375));
        setResizable(false);
        pack();
        SwingUtil.toCenter(owner, this);
    }

    private void addListeners() {
        addWindowListener(new MigrationWizardListener());
    }

    private void ok() {
        dispose();
    }

    private void cancel() {
        // Only the welcome and completed pages close at once; on any middle page CloseConfDialog
        // must return its OK option, and any other answer keeps the wizard open.
        if (isCancelAllowed()) {
            dispose();
        } else {
            CloseConfDialog dialog = new CloseConfDialog(this);
            Integer ret = (Integer) dialog.showDialog();
            if (ret == CloseConfDialog.OK_OPTION) {
                dispose();
            }
        }
    }

    private boolean isCancelAllowed() {
        if (getCurrentPage().equals(welcomePage) || getCurrentPage().equals(completedPage)) {
            return true;
        }
        return false;
    }

    /**
     * Field initializers run before the constructor body, so both log paths are built from this
     * single Date and share one yyyyMMddHHmmss stamp.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

    private Date now = new Date();

    private String createLogFilePath() {
        return LocalSystem.getLogsDir() + "/migration_" + sdf.format(now) + ".log";
    }

    private String createErrLogFilePath() {
        return LocalSystem.getLogsDir() + "/migrationerr_" + sdf.format(now) + ".log";
    }

    private class MigrationWizardListener extends WindowAdapter {

        /**
         * Takes the same path as the Cancel button, including the confirmation on middle pages.
         */
        public void windowClosing(WindowEvent event) {
            cancel();
        }
    }

    private class OKAction extends AbstractAction {

        private OKAction() {
            super(SwingResources.OK_BUTTON_TEXT);
        }

        public void actionPerformed(ActionEvent event) {
            ok();
        }
    }

    private class CancelAction extends AbstractAction {

        private CancelAction() {
            super(SwingResources.CANCEL_BUTTON_TEXT);
        }

        public void actionPerformed(ActionEvent event) {
            cancel();
        }
    }
}
