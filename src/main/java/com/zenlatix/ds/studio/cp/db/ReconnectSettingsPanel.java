/*
 * Builds the "Reconnect Settings" tab, which edits four values in text fields: the test connect
 * count and interval used at server start-up, and the reconnect count and interval used during
 * operation. initialize copies the current values from the controller's
 * RepositoryDatabaseSettingsModel into the fields and only then attaches a document listener to
 * each. From then on, every insertion or deletion reparses that field and writes the number
 * straight back to the model. Counts parse as int and intervals as long milliseconds; empty text
 * leaves the model unchanged, and unparsable text shows an error dialog.
 */
package com.zenlatix.ds.studio.cp.db;

import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.studio.LaunchManager;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.MultilineLabel;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class ReconnectSettingsPanel extends RepositoryDatabaseInfoPanel {
    /**
     * These labels are resolved once at class load. They serve both as the field captions and as
     * the {0} argument of the parse-error messages, so the error dialog names the field exactly as
     * it appears on screen.
     */
    private final static String testConnectCount = ResourceManager
            .getString(Res.LABEL_TEST_CONNECT_COUNT_TEXT);
    private final static String testConnectInterval = ResourceManager
            .getString(Res.LABEL_TEST_CONNECT_INTERVAL_TEXT);
    private final static String reconnectCount = ResourceManager
            .getString(Res.LABEL_RECONNECT_COUNT_TEXT);
    private final static String reconnectInterval = ResourceManager
            .getString(Res.LABEL_RECONNECT_INTERVAL_TEXT);
    private final static String millisec = ResourceManager
            .getString(Res.LABEL_UNIT_MILLISEC);

    /**
     * Shared controller whose model receives each parsed value and whose isRoot decides whether
     * the fields can be edited.
     */
    private final RepositoryDatabaseManagerController controller;

    private JTextField testConnectCountField;
    private JTextField testConnectIntervalField;
    private JTextField reconnectCountField;
    private JTextField reconnectIntervalField;

    /**
     * Eight columns: margins, a 45dlu indent, a 75dlu label column, a 75dlu field column and a
     * 40dlu unit column, separated by 5dlu gaps. The explanatory message spans columns 2 to 7.
     */
    private final static String columns = "5dlu, 45dlu, 75dlu, 5dlu, 75dlu, 5dlu, 40dlu, 5dlu"; //$NON-NLS-1$
    /**
     * Row 2 holds the message, row 4 the count and row 6 the interval, with the millisecond label
     * beside the interval field only.
     */
    private final static String rows = "5dlu, pref, 5dlu, pref, 3dlu, pref, 5dlu"; //$NON-NLS-1$

    ReconnectSettingsPanel(DataSpiderInternalFrame owner,
            LaunchManager launchManager,
            RepositoryDatabaseManagerController controller) {
        super(owner, launchManager);
        this.controller = controller;
        initGUI();
        setEnabled();
    }

    /**
     * Order matters here: the fields are filled before any listener exists, so these setText calls
     * do not trigger updateModel. Without that, updateModel would write each value back into the
     * model during setup.
     */
    protected void initialize() {
        RepositoryDatabaseSettingsModel model = controller.getModel();
        testConnectCountField.setText(String.valueOf(model
                .getTestConnectCount()));
        testConnectIntervalField.setText(String.valueOf(model
                .getTestConnectInterval()));
        reconnectCountField
                .setText(String.valueOf(model.getReconnectCount()));
        reconnectIntervalField.setText(String.valueOf(model
                .getReconnectInterval()));
        addListeners();
    }

    private void initGUI() {
        setName(ResourceManager.getString(Res.TAB_RECONNECT_SETTINGS));
        setBorder(new EmptyBorder(10, 10, 10, 10));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(createTestConnectPanel());
        add(createReconnectPanel());
        add(Box.createVerticalGlue());
    }

    /**
     * The title and the explanation both take the product abbreviation as their argument. The
     * field references are kept so that initialize, the listeners and setEnabled can reach them
     * later.
     */
    private JPanel createTestConnectPanel() {
        // Create components
        String titleString = ResourceManager.getString(
                Res.TITLE_TEST_CONNECT_TEXT, LocalSystem
                        .getProductionAbbreviation());
        MultilineLabel message = new MultilineLabel(ResourceManager.getString(
                Res.LABEL_TEST_CONNECT_TEXT, LocalSystem
                        .getProductionAbbreviation()));
        JLabel count = new JLabel(ReconnectSettingsPanel.testConnectCount);
        JLabel interval = new JLabel(ReconnectSettingsPanel.testConnectInterval);
        this.testConnectCountField = new JTextField();
        this.testConnectIntervalField = new JTextField();
        JLabel millisecond = new JLabel(ReconnectSettingsPanel.millisec);

        // Construct layout
        CellConstraints cc = new CellConstraints();
        FormLayout layout = new FormLayout(columns, rows);
        PanelBuilder builder = new PanelBuilder(layout);
        builder.add(message, cc.xyw(2, 2, 6));
        builder.add(count, cc.xy(3, 4));
        builder.add(this.testConnectCountField, cc.xy(5, 4));
        builder.add(interval, cc.xy(3, 6));
        builder.add(this.testConnectIntervalField, cc.xy(5, 6));
        builder.add(millisecond, cc.xy(7, 6));

        JPanel panel = builder.getPanel();
        panel.setBorder(new TitledBorder(titleString));
        panel.setMaximumSize(new Dimension(panel.getMaximumSize().width, panel
                .getPreferredSize().height));
        return panel;
    }

    /**
     * Mirrors the test connect section with the reconnect texts and fields, on a layout built from
     * the same column and row specs.
     */
    private JPanel createReconnectPanel() {
        // Create components
        String titleString = ResourceManager.getString(Res.TITLE_RECONNECT_TEXT, LocalSystem.getProductionAbbreviation());
        MultilineLabel message = new MultilineLabel(ResourceManager.getString(Res.LABEL_RECONNECT_TEXT, LocalSystem.getProductionAbbreviation()));
        JLabel count = new JLabel(ReconnectSettingsPanel.reconnectCount);
        JLabel interval = new JLabel(ReconnectSettingsPanel.reconnectInterval);
        this.reconnectCountField = new JTextField();
        this.reconnectIntervalField = new JTextField();
        JLabel millisecond = new JLabel(ReconnectSettingsPanel.millisec);

        // Construct layout
        CellConstraints cc = new CellConstraints();
        FormLayout layout = new FormLayout(columns, rows);
        PanelBuilder builder = new PanelBuilder(layout);
        builder.add(message, cc.xyw(2, 2, 6));
        builder.add(count, cc.xy(3, 4));
        builder.add(this.reconnectCountField, cc.xy(5, 4));
        builder.add(interval, cc.xy(3, 6));
        builder.add(this.reconnectIntervalField, cc.xy(5, 6));
        builder.add(millisecond, cc.xy(7, 6));

        JPanel panel = builder.getPanel();
        panel.setBorder(new TitledBorder(titleString));
        panel.setMaximumSize(new Dimension(panel.getMaximumSize().width, panel
                .getPreferredSize().height));
        return panel;
    }

    /**
     * One listener subclass per field, each tied to its own field and model setter, so an edit
     * updates only the value it belongs to.
     */
    private void addListeners() {
        testConnectCountField.getDocument().addDocumentListener(
                new TestConnectCountFieldDocumentListener());
        testConnectIntervalField.getDocument().addDocumentListener(
                new TestConnectIntervalFieldDocumentListener());
        reconnectCountField.getDocument().addDocumentListener(
                new ReconnectCountFieldDocumentListener());
        reconnectIntervalField.getDocument().addDocumentListener(
                new ReconnectIntervalFieldDocumentListener());
    }

    /**
     * Non-root users still see the loaded values but cannot type into the fields, so typing never
     * reaches their listeners.
     */
    private void setEnabled() {
        boolean root = controller.isRoot();
        testConnectCountField.setEnabled(root);
        testConnectIntervalField.setEnabled(root);
        reconnectCountField.setEnabled(root);
        reconnectIntervalField.setEnabled(root);
    }

    /**
     * Routes text insertions and removals to updateModel. Replacing a selection fires a removal
     * and then an insertion, so the model can see an intermediate state: selecting "12" and typing
     * "5" passes through an empty field, which is ignored, and then sets 5.
     */
    private abstract class ReconnectSettingsDocumentListener implements
            DocumentListener {
        public void insertUpdate(DocumentEvent event) {
            updateModel();
        }

        public void removeUpdate(DocumentEvent event) {
            updateModel();
        }

        /**
         * A plain text field reports only attribute changes here, and those leave the digits
         * unchanged, so nothing is reparsed.
         */
        public void changedUpdate(DocumentEvent event) {
        }

        protected abstract void updateModel();
    }

    private class TestConnectCountFieldDocumentListener extends
            ReconnectSettingsDocumentListener {
        /**
         * Reparses the whole field on every edit: typing "1" then "5" sets the count to 1 and then
         * to 15. Empty text returns early and keeps the last stored value, so clearing the field
         * never writes 0.
         */
        protected void updateModel() {
            int count = 0;
            try {
                String countString = testConnectCountField.getText();
                if (countString == null || countString.equals("")) {
                    return;
                }
                count = Integer.parseInt(countString);
            } catch (NumberFormatException nfe) {
                // The cast selects the constructor that takes a Frame owner, here with no parent
                // frame.
                new ErrorDialog(
                        (Frame) null,
                        ResourceManager.getString(Res.ERROR_PARSE_INT_TITLE),
                        ResourceManager.getString(
                                Res.ERROR_PARSE_INT_MESSAGE,
                                ReconnectSettingsPanel.testConnectCount), nfe,
                        true).show();
                return;
            }
            controller.getModel().setTestConnectCount(count);
        }
    }

    private class TestConnectIntervalFieldDocumentListener extends
            ReconnectSettingsDocumentListener {
        /**
         * Same flow as the count listener, but the text is parsed as a long number of
         * milliseconds, so values up to Long.MAX_VALUE are accepted.
         */
        protected void updateModel() {
            long interval = 0;
            try {
                String intervalString = testConnectIntervalField.getText();
                if (intervalString == null || intervalString.equals("")) {
                    return;
                }
                interval = Long.parseLong(intervalString);
            } catch (NumberFormatException nfe) {
                new ErrorDialog(
                        (Frame) null,
                        ResourceManager.getString(Res.ERROR_PARSE_LONG_TITLE),
                        ResourceManager.getString(
                                Res.ERROR_PARSE_LONG_MESSAGE,
                                ReconnectSettingsPanel.testConnectInterval), nfe,
                        true).show();
                return;
            }
            controller.getModel().setTestConnectInterval(interval);
        }
    }

    private class ReconnectCountFieldDocumentListener extends
            ReconnectSettingsDocumentListener {
        /**
         * Same handling as the test connect count, but the result goes to the reconnect count used
         * while the server is operating.
         */
        protected void updateModel() {
            int count = 0;
            try {
                String countString = reconnectCountField.getText();
                if (countString == null || countString.equals("")) {
                    return;
                }
                count = Integer.parseInt(countString);
            } catch (NumberFormatException nfe) {
                new ErrorDialog(
                        (Frame) null,
                        ResourceManager.getString(Res.ERROR_PARSE_INT_TITLE),
                        ResourceManager.getString(
                                Res.ERROR_PARSE_INT_MESSAGE,
                                ReconnectSettingsPanel.reconnectCount), nfe,
                        true).show();
                return;
            }
            controller.getModel().setReconnectCount(count);
        }
    }

    private class ReconnectIntervalFieldDocumentListener extends
            ReconnectSettingsDocumentListener {
        /**
         * Parses the reconnect interval as a long in milliseconds. An empty field is skipped, and
         * a failed parse shows the long-range error without touching the model.
         */
        protected void updateModel() {
            long interval = 0;
            try {
                String intervalString = reconnectIntervalField.getText();
                if (intervalString == null || intervalString.equals("")) {
                    return;
                }
                interval = Long.parseLong(intervalString);
            } catch (NumberFormatException nfe) {
                new ErrorDialog(
                        (Frame) null,
                        ResourceManager.getString(Res.ERROR_PARSE_LONG_TITLE),
                        ResourceManager.getString(
                                Res.ERROR_PARSE_LONG_MESSAGE,
                                ReconnectSettingsPanel.reconnectInterval), nfe,
                        true).show();
                return;
            }
            controller.getModel().setReconnectInterval(interval);
        }
    }
}
