/*
 * Shows an internal window where the server's log retention period and archive retention period
 * are viewed and, for root users, edited. The constructor reads both values from the
 * LoggingManager into a DSLogConfigModel and places that model's field editors in the form. It
 * then builds the buttons and attaches their listeners. As the user types, the model reports
 * MODIFIED, EQUALS_INIT or ERROR back through fireConfigsValueChanged, which turns Apply on or
 * off. OK and Apply write both values to the server when they differ from the loaded ones. Apply
 * then reloads them as the new baseline, while OK and Cancel dispose the window.
 */
package com.zenlatix.ds.studio.cp.dslog;

import com.zenlatix.ds.common.env.EnvironmentException;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.modules.LoggingManager;
import com.zenlatix.ds.gui.comp.SwingUtil;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.studio.StudioInternalFrame;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.common.help.HelpCommand;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

/**
 * Passes itself to the model as its DSLogConfigManagerController, so the model's change events
 * arrive in fireConfigsValueChanged.
 */
class DSLogConfigManager extends StudioInternalFrame implements DSLogConfigManagerController {

    /**
     * Action map key that links the F1 binding in initGUI to the HelpAction.
     */
    private static final String HELP_ACTION = "help";
    
    /** Server-side logging manager */
    private final LoggingManager loggingMgr;

    /** Whether the current user may edit the settings */
    private final boolean root;

    /** OK button */
    private JButton okButton;

    /** Cancel button */
    private JButton cancelButton;

    /** Apply button */
    private JButton applyButton;

    /** Model holding the edited settings */
    private DSLogConfigModel dsLogConfigModel;

    public DSLogConfigManager(StudioManager studioManager, LoggingManager loggingManager, boolean root)
            throws IOException, EnvironmentException {
        super(studioManager, ResourceManager.getString(Res.TITLE_FRAME,
                LocalSystem.getProductionAbbreviation()), false, true, false, true);

        // Assignment order matters: loggingMgr and root must be set before getDSLogConfigModel
        // reads the server values and applies the root flag to the editors.
        loggingMgr = loggingManager;
        this.root = root;
        // The field is still null here, so this call creates the model, and the later calls from
        // the pane builders reuse the same instance.
        this.dsLogConfigModel = getDSLogConfigModel();

        // initGUI must run before addListeners, because createButtonPane, called from initGUI,
        // creates the buttons that the listeners and fireConfigsValueChanged use.
        initGUI();
        addListeners();
    }
    
    /**
     * Only a root user can have Apply enabled, and only on MODIFIED, while EQUALS_INIT and ERROR
     * disable it for every user. Example: with a loaded period of 30, typing 31 gives MODIFIED and
     * enables Apply, typing 30 again gives EQUALS_INIT, and typing abc gives ERROR. Events are
     * compared by identity with the model's shared constants, and applyButton must already exist.
     */
    public void fireConfigsValueChanged(ChangeEvent e) {
        if (root) {
            if (e == DSLogConfigModel.MODIFIED) {
                applyButton.setEnabled(true);
            }
        }
        if (e == DSLogConfigModel.EQUALS_INIT) {
            applyButton.setEnabled(false);
        }
        if (e == DSLogConfigModel.ERROR) {
            applyButton.setEnabled(false);
        }
    }

    private void initGUI() {
    	// add ActionLister
    	this.getActionMap().put(HELP_ACTION, new HelpAction());
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes F1 open help whenever focus is on any component
		// inside this window.
		this.getInputMap(
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), HELP_ACTION);
    	
        setSize(500, 300);
        // Edit fields
        //------------------------------------------------------

        JPanel pane = new JPanel();
        pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
        pane.setBorder(new EmptyBorder(5, 5, 5, 5));

        pane.add(createHeaderPane());
        pane.add(createLogRetentionPeriodPane());
        pane.add(createArchiveRetentionPeriodPane());
        pane.add(createButtonPane());
        // The trailing glue takes any extra height, so the panes above keep their preferred sizes
        // at the top.
        pane.add(Box.createGlue());

        // The okButton created in createButtonPane becomes the root pane's default button below,
        // so Enter in a text field triggers OK's save and close.
        getContentPane().setLayout(new BorderLayout(5, 5));
        getContentPane().add(pane, BorderLayout.CENTER);

        //------------------------------------------------------

        // set default button
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * Creates the header pane with icon and description.
     */
    private JPanel createHeaderPane() {
        JPanel pane = new JPanel(new BorderLayout(5, 5));
        pane.setBorder(new EmptyBorder(5, 0, 5, 0));

        // The launcher uses the same icon key for its large icon.
        ImageIcon icon = ResourceManager.getImage(Res.ICON_MANAGER);
        pane.add(new JLabel(icon), BorderLayout.WEST);
        MultilineLabel label = new MultilineLabel(
                ResourceManager.getString(Res.DESC_FRAME,
                        LocalSystem.getProductionAbbreviation()));
        pane.add(label, BorderLayout.CENTER);

        return pane;
    }

    /**
     * Creates the pane for the log retention period.
     */
    private JPanel createLogRetentionPeriodPane() {
        String titleString = ResourceManager.getString(Res.TITLE_LOG_RETENTION_PERIOD);
        MultilineLabel descLabel = new MultilineLabel(ResourceManager
                .getString(Res.DESC_LOG_RETENTION_PERIOD));
        descLabel.setBorder(new EmptyBorder(5, 5, 5, 5));
        // The editor comes from the shared model, so text typed here updates the field that the
        // model validates and compares with the loaded value.
        JPanel formPane = createFormPaneWithMnemonic(ResourceManager.getString(Res.LABEL_LOG_RETENTION_PERIOD),
                getDSLogConfigModel().getLogRetentionPeriodField());

        JPanel pane = new JPanel();
        pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
        pane.setBorder(new TitledBorder(titleString));
        pane.add(descLabel);
        pane.add(formPane);
        pane.add(Box.createGlue());

        return pane;
    }

    /**
     * Creates the pane for the archive retention period.
     */
    private JPanel createArchiveRetentionPeriodPane() {
        String titleString = ResourceManager.getString(Res.TITLE_ARCHIVE_RETENTION_PERIOD);
        MultilineLabel descLabel = new MultilineLabel(ResourceManager
                .getString(Res.DESC_ARCHIVE_RETENTION_PERIOD));
        descLabel.setBorder(new EmptyBorder(5, 5, 5, 5));
        // Built the same way as the log retention pane; only the resource keys and the model's
        // archive editor differ.
        JPanel formPane = createFormPaneWithMnemonic(ResourceManager.getString(Res.LABEL_ARCHIVE_RETENTION_PERIOD),
                getDSLogConfigModel().getArchiveRetentionPeriodField());

        JPanel pane = new JPanel();
        pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
        pane.setBorder(new TitledBorder(titleString));
        pane.add(descLabel);
        pane.add(formPane);
        pane.add(Box.createGlue());

        return pane;
    }
    /**
     * Creates the pane for the execution log backup flag.
     */
    private JPanel createExecLogBackupPane() {
        // Same layout as the retention panes, but the editor is the model's check box for the
        // backup flag.
        String titleString = ResourceManager.getString(Res.TITLE_EXECLOG_BACKUP);
        MultilineLabel descLabel = new MultilineLabel(ResourceManager
                .getString(Res.DESC_EXECLOG_BACKUP));
        descLabel.setBorder(new EmptyBorder(5, 5, 5, 5));
        JPanel formPane = createFormPaneWithMnemonic(ResourceManager.getString(Res.LABEL_EXECLOG_BACKUP),
                getDSLogConfigModel().getExeclogBackupField());

        JPanel pane = new JPanel();
        pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
        pane.setBorder(new TitledBorder(titleString));
        pane.add(descLabel);
        pane.add(formPane);
        pane.add(Box.createGlue());

        return pane;
    }

    /**
     * Creates a jgoodies form pane with a label and the given component.
     */
    private static JPanel createFormPaneWithMnemonic(String labelWithMnemonic, JComponent comp) {
        // Columns are a right-aligned 150dlu label column, a 5dlu gap, an 80dlu editor column, a
        // 10dlu gap and a default-width column. The empty row spec lets DefaultFormBuilder add
        // rows as components are appended.
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(
                "right:150dlu, 5dlu, 80dlu, 10dlu, default", "")); //$NON-NLS-1$ //$NON-NLS-2$

        // Places the label in the first column and the component in the 80dlu column, skipping the
        // gap column.
        builder.append(labelWithMnemonic, comp);

        return builder.getPanel();
    }

    /**
     * Creates the pane with the OK, Cancel and Apply buttons.
     */
    private JPanel createButtonPane() {
        // TRAILING keeps the buttons on the trailing edge, which is the right side in
        // left-to-right locales.
        JPanel pane = new JPanel(new FlowLayout(FlowLayout.TRAILING, 5, 5));
        // Every button gets a width of 100 pixels and the preferred height of a plain button, so
        // the three have equal size whatever their captions.
        Dimension BUTTON_SIZE = new Dimension(100, new JButton("XXX").getPreferredSize().height);

        okButton = new JButton(ResourceManager.getString(Res.BUTTON_OK));
        okButton.setPreferredSize(BUTTON_SIZE);
        okButton.setMnemonic('o');

        cancelButton = new JButton(ResourceManager.getString(Res.BUTTON_CANCEL));
        cancelButton.setPreferredSize(BUTTON_SIZE);
        cancelButton.setMnemonic('c');
        
        applyButton = new JButton(ResourceManager.getString(Res.BUTTON_APPLY));
        applyButton.setPreferredSize(BUTTON_SIZE);
        applyButton.setMnemonic('a');
        // Apply starts disabled and is enabled only by fireConfigsValueChanged, when a root user's
        // edit makes the values differ from the loaded ones.
        applyButton.setEnabled(false);

        // let the Enter key press the focused button
        SwingUtil.addEnterKeyListener(okButton);
        SwingUtil.addEnterKeyListener(cancelButton);
        SwingUtil.addEnterKeyListener(applyButton);

        pane.add(okButton);
        pane.add(cancelButton);
        pane.add(applyButton);

        return pane;
    }

    /**
     * Registers action and key listeners on the buttons.
     */
    private void addListeners() {
        // Each listener handles both the click and the key-typed events of its button, so one
        // instance is registered twice.
        OKButtonListener okListener = new OKButtonListener();
        CancelButtonListener cancelListener = new CancelButtonListener();
        ApplyButtonListener applyListener = new ApplyButtonListener();
        
        okButton.addActionListener(okListener);
        cancelButton.addActionListener(cancelListener);
        applyButton.addActionListener(applyListener);
        
        okButton.addKeyListener(okListener);
        cancelButton.addKeyListener(cancelListener);
        applyButton.addKeyListener(applyListener);
    }

    /**
     * Returns the model, creating it from the current server settings if needed.
     */
    private DSLogConfigModel getDSLogConfigModel() {
        // Creates the model once from the server's current values; the backup flag is always
        // passed as false.
        if (dsLogConfigModel == null) {
            dsLogConfigModel = new DSLogConfigModel(this,
                    loggingMgr.getLogRetentionPeriod(),
                    loggingMgr.getArchiveRetentionPeriod(),
                    false);
        }
        // Reapplied on every call, so the editors are enabled only for root users.
        dsLogConfigModel.setFieldEnabled(root);

        return dsLogConfigModel;
    }

    /**
     * Saves the edited settings if they were modified.
     */
    private void updateConfigs() {
        try {
            // isFieldsModified parses both fields and throws NumberFormatException for text that
            // is not an int; the catch below turns that into the error dialog.
            if (getDSLogConfigModel().isFieldsModified()) {
                // Both values are written even if only one changed: with loaded values 30 and 90
                // and the log field edited to 45, the server receives 45 and then 90. If the first
                // call succeeds and the second throws, the first value stays written.
                loggingMgr.setLogRetentionPeriod(getDSLogConfigModel().getLogRetentionPeriod());
                loggingMgr.setArchiveRetentionPeriod(getDSLogConfigModel().getArchiveRetentionPeriod());
            }
        } catch (Exception e) {
            // Any failure, whether from parsing or from the server calls, is shown in this dialog
            // and not rethrown.
            new ErrorDialog(this, ResourceManager.getString(Res.ERROR_DIALOG_TITLE), ResourceManager
                    .getString(Res.ERROR_DIALOG_MSSG_GENERAL), e, true).show();
        }
    }
    
    /**
     * Reloads the settings from the server into the model.
     */
    private void refreshConfigs() {
        // Reads the values back from the server and makes them the model's new initial values, so
        // later edits are compared with what was just saved. Input that failed to save is replaced
        // by the server's values.
        getDSLogConfigModel().refreash(
                loggingMgr.getLogRetentionPeriod(),
                loggingMgr.getArchiveRetentionPeriod(),
                false);
        
        // Disabled here so Apply stays off until the next edit differs from the reloaded values.
        applyButton.setEnabled(false);
    }
    
    /**
     * Closes this window.
     */
    private void closeWindow() {
        // Nothing is saved here, so OK must call updateConfigs before this.
        dispose();
    }
    
    private class OKButtonListener implements ActionListener, KeyListener {

        /**
         * Saves and then closes; the window closes even when updateConfigs has shown an error.
         */
        public void actionPerformed(ActionEvent e) {
            updateConfigs();
            closeWindow();
        }

        public void keyPressed(KeyEvent e) {
        }

        public void keyReleased(KeyEvent e) {
        }

        public void keyTyped(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                updateConfigs();
                closeWindow();
            }
        }

    }

    private class CancelButtonListener implements ActionListener, KeyListener {

        /**
         * Closes without writing anything to the server, so the edits are discarded.
         */
        public void actionPerformed(ActionEvent e) {
            closeWindow();
        }

        public void keyPressed(KeyEvent e) {
        }

        public void keyReleased(KeyEvent e) {
        }

        public void keyTyped(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                closeWindow();
            }
        }

    }

    private class ApplyButtonListener implements ActionListener, KeyListener {

        /**
         * Unlike OK, Apply keeps the window open and reloads the saved values as the new baseline.
         */
        public void actionPerformed(ActionEvent e) {
            updateConfigs();
            refreshConfigs();
        }

        public void keyPressed(KeyEvent e) {
        }

        public void keyReleased(KeyEvent e) {
        }

        public void keyTyped(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                updateConfigs();
                refreshConfigs();
            }
        }

    }
    
    private class HelpAction extends AbstractAction {

		/**
		 * Runs when F1 is pressed, through the input map binding set up in initGUI.
		 */
		public void actionPerformed(ActionEvent event) {
			studioManager.launch("Help", new HelpCommand("studio.control_panel.syslogconfig_variables", false));
		}
    }
}
