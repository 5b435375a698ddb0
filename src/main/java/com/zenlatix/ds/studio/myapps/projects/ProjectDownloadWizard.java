/*
 * Runs a two-page wizard inside an internal frame that collects a project version to download and
 * a local destination directory, and records both in a ProjectDownloadInfo that the caller reads
 * afterwards. The constructor builds the pages, and showWizard must then be called to lay out the
 * pane, build the buttons and show the frame. The first page offers either all versions or one row
 * from a table backed by the shared versionInfos array. The second page takes a directory path.
 * Each page's listeners write straight into projectDownloadInfo and turn Next or Finish on and off
 * as the input becomes valid. Finishing only disposes the frame, while cancelling or closing it
 * also sets projectDownloadInfo to null, so getProjectDownloadInfo tells the caller whether the
 * user confirmed.
 */
package com.zenlatix.ds.studio.myapps.projects;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.gui.comp.SwingUtil;
import com.zenlatix.ds.script.project.VersionInfo;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.fo.chooser.LocalDirectoryInputField;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageList;
import com.jidesoft.swing.MultilineLabel;
import com.jidesoft.wizard.AbstractWizardPage;
import com.jidesoft.wizard.WizardDialogPane;
import com.jidesoft.wizard.WizardStyle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Provides a wizard that allows user configure project download information.
 */
class ProjectDownloadWizard extends WizardDialogPane {

    /**
     * The owner is used as the parent of the wizard frame created in the constructor.
     */
    private final DataSpiderInternalFrame owner;
    private final StudioManager studioManager;
    private final LaunchManager launchManager;

    /** Main frame */
    private DataSpiderInternalFrame frame;

    /** Internal dialog pages */
    private VersionSelectionPage versionSelectionPage;
    /**
     * Both pages are inner classes that read and write projectDownloadInfo and fire button events
     * on this pane.
     */
    private DownloadDestDirSelectionPage dirSelectionPage;

    /**
     * Filled in by the pages with a selected version, which is null while All is chosen, and a
     * destination path; reset to null on cancel.
     */
    private ProjectDownloadInfo projectDownloadInfo;
    /**
     * Starts as an empty array so that the table and row lookups work when no versions are passed;
     * table row indexes map one-to-one onto this array.
     */
    private VersionInfo[] versionInfos = new VersionInfo[0];

    /**
     * When false, the All option is disabled and a single version must be picked before Next is
     * enabled.
     */
    private boolean canDownloadAll;

    ProjectDownloadWizard(final DataSpiderInternalFrame owner, final StudioManager studioManager, final LaunchManager launchManager, String projectName, String repositoryPath, VersionInfo[] versions, boolean canDownloadAll) {
        Assert.notNull(owner, "Owner component");
        Assert.notNull(studioManager, "StudioManager");
        Assert.notNull(launchManager, "LaunchManager");
        Assert.notNull(projectName, "project name");
        Assert.notNull(repositoryPath, "repository path");

        this.owner = owner;
        this.studioManager = studioManager;
        this.launchManager = launchManager;

        this.projectDownloadInfo = new ProjectDownloadInfo(projectName, repositoryPath);

        this.canDownloadAll = canDownloadAll;

        // A null versions array keeps the empty default, which gives an empty table.
        if (versions != null) {
            versionInfos = versions;
        }

        // The title resource is formatted with the project name as its argument.
        this.frame = new DataSpiderInternalFrame(ResourceManager.getString(Res.TITLE_PROJECT_DOWNLOAD_WIZARD, projectName), this.owner);

        // initGUI runs last because the page constructors it calls read the project name from
        // projectDownloadInfo and the icon through studioManager, so both must already be
        // assigned.
        initGUI();
    }

    /**
     * Returns null after the wizard was cancelled or its frame closed, and otherwise the info the
     * pages filled in.
     */
    ProjectDownloadInfo getProjectDownloadInfo() {
        return projectDownloadInfo;
    }

    /**
     * The pane is placed in the frame before initComponents so getRootPane works for
     * setDefaultButtonByName. initComponents builds the wizard content and button panel, so the
     * button lookups in addEnterKeyListeners have to come after it.
     */
    void showWizard() {
        frame.setFrameIcon(ResourceManager.getImage(Res.MYPROJECTS_ICON_SMALL));
        frame.addInternalFrameListener(new ProjectDownloadWizardListener());

        Container contentPane = frame.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(this, BorderLayout.CENTER);

        super.initComponents();

        // pack sizes the frame around the 440x330 preferred size set in initGUI.
        frame.pack();

        addEnterKeyListeners();

        launchManager.showInternalDialog(frame, LaunchManager.LOCATION_CENTER);
    }

    /**
     * Pages are appended in wizard order: version selection first, destination directory second.
     */
    private void initGUI() {
        WizardStyle.setStyle(0);

        PageList model = new PageList();
        versionSelectionPage = new VersionSelectionPage();
        dirSelectionPage = new DownloadDestDirSelectionPage();
        model.append(versionSelectionPage);
        model.append(dirSelectionPage);
        setPageList(model);

        // Finish runs OKAction and Cancel runs CancelAction. Both dispose the frame, but only
        // cancel discards the collected info.
        setFinishAction(new OKAction());
        setCancelAction(new CancelAction());

        setPreferredSize(new Dimension(440, 330));
    }

    /**
     * Keeps projectDownloadInfo as the pages filled it in.
     */
    private void ok() {
        frame.dispose();
    }

    private void cancel() {
        // Nulling the info tells getProjectDownloadInfo callers that nothing was confirmed.
        projectDownloadInfo = null;
        frame.dispose();
    }

    /**
     * Supplies the large icon shown in each page header, taken from the studio resources.
     */
    private ImageIcon getProjectLargeIcon() {
        StudioContext context = studioManager.getStudioContext();
        return context.getStudioResources().getProjectLargeIcon();
    }

    /**
     * Looks up the four wizard buttons by their names and registers SwingUtil's Enter key listener
     * on each.
     */
    private void addEnterKeyListeners() {
        ButtonPanel buttonPanel = getButtonPanel();

        JButton backButton = (JButton) buttonPanel.getButtonByName("BACK");
        JButton nextButton = (JButton) buttonPanel.getButtonByName("NEXT");
        JButton finishButton = (JButton) buttonPanel.getButtonByName("FINISH");
        JButton cancelButton = (JButton) buttonPanel.getButtonByName("CANCEL");

        SwingUtil.addEnterKeyListener(backButton);
        SwingUtil.addEnterKeyListener(nextButton);
        SwingUtil.addEnterKeyListener(finishButton);
        SwingUtil.addEnterKeyListener(cancelButton);
    }

    /**
     * Makes the named wizard button the root pane's default button. getRootPane only resolves once
     * this pane sits inside the frame, which showWizard arranges.
     */
    private void setDefaultButtonByName(String buttonName) {
        ButtonPanel buttonPanel = getButtonPanel();
        JButton button = (JButton) buttonPanel.getButtonByName(buttonName);
        getRootPane().setDefaultButton(button);
    }

    /**
     * First page: the user chooses all versions or a single row of the version table.
     */
    private class VersionSelectionPage extends AbstractWizardPage {
        private JRadioButton allRadio;
        private JRadioButton selectedVersionRadio;

        private VersionTable versionTable;

        private VersionSelectionPage() {
            super(ResourceManager.getString(Res.DOWNLOAD_VERSION_SELECTION_TITLE),
                    ResourceManager.getString(Res.DOWNLOAD_VERSION_SELECTION_DESC, projectDownloadInfo.getProjectName()),
                    getProjectLargeIcon());
        }

        /**
         * Listeners are attached before initializeRadioButtonState, so its setSelected call fires
         * them. That sets the selected version and the Next button state for the initial choice.
         */
        public JComponent createWizardContent() {
            JPanel panel = createVersionSelectionPanel();
            panel.setBorder(getContentThinBorder());
            addListeners();
            initializeRadioButtonState();
            return panel;
        }

        public void setupWizardButtons() {
            // 7001 enables a button, 7002 disables it
            fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "BACK");

            // If user can download all versions, open Next button.
            if (canDownloadAll) {
                // With canDownloadAll the default All choice is already valid, so Next starts
                // enabled. Otherwise a row must be picked first, and
                // setSelectedVersionAndEnableNextButton reacts to that.
                fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
            } else {
                fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
            }

            // Finish stays off on this page because the destination is chosen on the next one.
            fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");

            setDefaultButtonByName("NEXT");
        }

        /**
         * The ButtonGroup makes the two options exclusive, and the table sits under the
         * single-version option.
         */
        private JPanel createVersionSelectionPanel() {
            allRadio = new JRadioButton(ResourceManager.getString(Res.RADIO_ALL));
            allRadio.setMnemonic(ResourceManager.getMnemonic(Res.RADIO_ALL_MNEMONIC));

            selectedVersionRadio = new JRadioButton(ResourceManager.getString(Res.RADIO_SELECTED_VERSION));
            selectedVersionRadio.setMnemonic(ResourceManager.getMnemonic(Res.RADIO_SELECTED_VERSION_MNEMONIC));

            // Add version table
            versionTable = new VersionTable();
            // The table is enabled only while the single-version option is selected.
            versionTable.setEnabled(false);  // default : disable table

            JScrollPane scrollPane = new JScrollPane(versionTable);

            JPanel versionPanel = new JPanel();
            versionPanel.setLayout(new BorderLayout(5, 5));
            versionPanel.add(selectedVersionRadio, BorderLayout.NORTH);
            // The strut indents the table by 10 pixels under its radio button.
            versionPanel.add(Box.createHorizontalStrut(10), BorderLayout.WEST);
            versionPanel.add(scrollPane, BorderLayout.CENTER);

            ButtonGroup group = new ButtonGroup();
            group.add(allRadio);
            group.add(selectedVersionRadio);

            JPanel panel = new JPanel();
            panel.setLayout(new BorderLayout(10, 10));
            panel.add(allRadio, BorderLayout.NORTH);
            panel.add(versionPanel, BorderLayout.CENTER);

            return panel;
        }

        /**
         * All three listeners lead to setSelectedVersionAndEnableNextButton, so both option
         * changes and row selection changes refresh projectDownloadInfo and the Next button.
         */
        private void addListeners() {
            allRadio.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    int state = e.getStateChange();
                    if (state == ItemEvent.SELECTED) {   // "All" selected
                        setSelectedVersionAndEnableNextButton();
                    }
                }
            });

            selectedVersionRadio.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    int state = e.getStateChange();
                    if (state == ItemEvent.SELECTED) {   // "Select one version" selected
                        versionTable.setEnabled(true);
                        setSelectedVersionAndEnableNextButton();
                    }
                    // Switching to All fires this DESELECTED event and All's SELECTED event, so
                    // the refresh runs twice with the same outcome.
                    if (state == ItemEvent.DESELECTED) { // "Select one version" deselected
                        versionTable.setEnabled(false);
                        setSelectedVersionAndEnableNextButton();
                    }
                }
            });

            versionTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    setSelectedVersionAndEnableNextButton();
                }
            });
        }

        private void initializeRadioButtonState() {
            // Default settings:
            // - If user can download all versions : select "All" radio button
            // - if not : select "Select one version" radio button, and disable "All" radio button.
            if (canDownloadAll) {
                allRadio.setSelected(true);
            } else {
                // When not all versions may be downloaded, All is disabled and the single-version
                // option is preselected, so Next waits for a row.
                allRadio.setEnabled(false);
                selectedVersionRadio.setSelected(true);
            }
        }

        /**
         * Example: with the single-version option chosen and row 2 selected, versionInfos[2] is
         * stored and Next is enabled. With no row selected (row -1), the earlier stored version is
         * kept, and Next depends on whether it is null. Choosing All stores null and enables Next.
         */
        private void setSelectedVersionAndEnableNextButton() {
            // retrieve selected version information
            if (selectedVersionRadio.isSelected()) {
                // The row is used directly as an index into versionInfos, which holds because the
                // model lists versionInfos in order and no sorter is set.
                int row = versionTable.getSelectedRow();
                if (row != -1) {  // selected
                    projectDownloadInfo.setSelectedVersion(versionInfos[row]);
                }
            } else {   // If "All" radio is selected.
                projectDownloadInfo.setSelectedVersion(null);
            }

            if (allRadio.isSelected()) {
                fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
            } else {
                if (selectedVersionRadio.isSelected() && projectDownloadInfo.getSelectedVersion() != null) {
                    fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
                } else {
                    fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
                }
            }
        }
    }

    /**
     * Second page: the user picks the local directory to download into.
     */
    private class DownloadDestDirSelectionPage extends AbstractWizardPage {
        private LocalDirectoryInputField destDirField;

        private DownloadDestDirSelectionPage() {
            super(ResourceManager.getString(Res.DOWNLOAD_DIR_SELECTION_TITLE),
                    ResourceManager.getString(Res.DOWNLOAD_DIR_SELECTION_DESC, projectDownloadInfo.getProjectName()),
                    getProjectLargeIcon());
        }

        public JComponent createWizardContent() {
            JPanel panel = createDirSelectionPanel();
            panel.setBorder(getContentThinBorder());
            addListeners();
            return panel;
        }

        /**
         * Back returns to the version page. Next stays off because this is the last page, and
         * Finish becomes the default button.
         */
        public void setupWizardButtons() {
            fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "BACK");
            fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
            enableFinishButtonIfNeeded();
            setDefaultButtonByName("FINISH");
        }

        private JPanel createDirSelectionPanel() {
            destDirField = new LocalDirectoryInputField();
            destDirField.setBrowseButtonText(ResourceManager.getString(Res.BROWSE_BUTTON_TEXT));
            destDirField.setBrowseButtonMnemonic(ResourceManager.getMnemonic(Res.BROWSE_BUTTON_MNEMONIC));

            MultilineLabel descLabel = new MultilineLabel(ResourceManager.getString(Res.LABEL_DESC_DOWNLOAD_FINISH));

            JPanel panel = new JPanel();
            panel.setLayout(new BorderLayout(10, 10));
            panel.add(destDirField, BorderLayout.NORTH);
            panel.add(descLabel, BorderLayout.CENTER);
            return panel;
        }

        private void addListeners() {
            destDirField.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    enableFinishButtonIfNeeded();
                }
            });
        }

        /**
         * Only a non-null, non-empty path is stored and enables Finish. An empty path disables
         * Finish but leaves any earlier stored path in projectDownloadInfo.
         */
        private void enableFinishButtonIfNeeded() {
            String filePath = destDirField.getFilePath();
            if (filePath != null && !filePath.equals("")) {
                projectDownloadInfo.setDestinationPath(filePath);
                fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "FINISH");
            } else {
                fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
            }
        }
    }

    /**
     * A table of the available versions with an explicit column model instead of one built from
     * the model.
     */
    private class VersionTable extends JTable {
        private VersionTable() {
            setModel(new VersionTableModel());
            setColumnModel(createColumnModel());
            getTableHeader().setReorderingAllowed(false);
            // Single selection ensures getSelectedRow identifies exactly one version.
            getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }

        /**
         * Each TableColumn takes its model index from an INDEX_COL constant, its header from
         * columns, and the shared renderer.
         */
        private TableColumnModel createColumnModel() {
            VersionTableCellRenderer renderer = new VersionTableCellRenderer();

            TableColumn versionCol = new TableColumn(INDEX_COL_VERSION);
            versionCol.setHeaderValue(columns[INDEX_COL_VERSION]);
            versionCol.setCellRenderer(renderer);

            TableColumn modifiedCol = new TableColumn(INDEX_COL_MODIFIED);
            modifiedCol.setHeaderValue(columns[INDEX_COL_MODIFIED]);
            modifiedCol.setCellRenderer(renderer);

            TableColumn modifierCol = new TableColumn(INDEX_COL_MODIFIER);
            modifierCol.setHeaderValue(columns[INDEX_COL_MODIFIER]);
            modifierCol.setCellRenderer(renderer);

            DefaultTableColumnModel colModel = new DefaultTableColumnModel();
            colModel.addColumn(versionCol);
            colModel.addColumn(modifiedCol);
            colModel.addColumn(modifierCol);

            return colModel;
        }
    }

    /**
     * A read-only model that exposes versionInfos as rows, with version, modified time and
     * modifier columns.
     */
    private class VersionTableModel extends AbstractTableModel {

        /**
         * The pattern gives year/month/day and 24-hour time with seconds.
         */
        private DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        public int getColumnCount() {
            return columns.length;
        }

        public int getRowCount() {
            if (versionInfos == null) {
                return 0;
            }

            return versionInfos.length;
        }

        public Object getValueAt(int row, int col) {
            // Row indexes map directly to versionInfos entries.
            VersionInfo versionInfo = versionInfos[row];

            Object value = null;

            switch (col) {
                case INDEX_COL_VERSION:
                {
                    value = versionInfo.getVersion();
                    break;
                }
                case INDEX_COL_MODIFIED:
                {
                    // getModified is passed to Date(long), so it is taken as milliseconds since
                    // the epoch and formatted with dateFormat.
                    value = dateFormat.format(new Date(versionInfo.getModified()));
                    break;
                }
                case INDEX_COL_MODIFIER:
                {
                    value = versionInfo.getModifier();
                    break;
                }
                default:
                {
                    // Only columns 0 to 2 exist.
                    throw new IllegalArgumentException("unknown col index: " + col);
                }
            }
            return value;
        }

        /**
         * Edits are ignored; AbstractTableModel's isCellEditable already returns false.
         */
        public void setValueAt(Object value, int row, int col) {
            // do nothing
        }
    }

    private class VersionTableCellRenderer extends DefaultTableCellRenderer {
        /**
         * Captured once from a fresh JPanel, so it is the look and feel's default panel
         * background.
         */
        private Color disabledColor = new JPanel().getBackground();

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

            // An enabled table shows the selection background or white. A disabled one paints
            // every cell in the panel color, so the table looks inactive while All is chosen.
            if (table.isEnabled()) {
                setBackground((isSelected) ? table.getSelectionBackground() : Color.WHITE);
            } else {
                setBackground(disabledColor);
            }

            return this;
        }
    }


    /**
     * Closing the frame with its close control is treated as cancel, so projectDownloadInfo
     * becomes null.
     */
    private class ProjectDownloadWizardListener extends InternalFrameAdapter {
        public void internalFrameClosing(InternalFrameEvent e) {
            cancel();
        }
    }

    private class OKAction extends AbstractAction {
        private OKAction() {
            super(SwingResources.OK_BUTTON_TEXT);
        }

        public void actionPerformed(ActionEvent e) {
            ok();
        }
    }

    private class CancelAction extends AbstractAction {
        private CancelAction() {
            super(SwingResources.CANCEL_BUTTON_TEXT);
        }

        public void actionPerformed(ActionEvent e) {
            cancel();
        }
    }

    /**
     * These indexes are shared by the columns array, the TableColumn model indexes and the
     * getValueAt switch, and must stay consistent.
     */
    private static final int INDEX_COL_VERSION           = 0;
    private static final int INDEX_COL_MODIFIED          = 1;
    private static final int INDEX_COL_MODIFIER          = 2;

    /**
     * Headers are resolved once, when the class is initialized.
     */
    private static final String[] columns = {
            ResourceManager.getString(Res.TABLE_COL_VERSION),
            ResourceManager.getString(Res.TABLE_COL_MODIFIED),
            ResourceManager.getString(Res.TABLE_COL_MODIFIER),
    };

}
