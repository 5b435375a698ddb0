/*
 * Builds the Basic page of a wizard that creates or edits a database trigger. It collects the
 * trigger name, a connection resource, a watched table, a status column, insert/update/delete
 * event types, an interval, an end option, a stored-in-memory flag and a five-row table of status
 * values. The three combo boxes form a chain: choosing a connection loads its tables, and choosing
 * a table loads its columns, with each list fetched over a connection that is closed in a finally
 * block. Every field status change, event-type toggle and status-table edit re-runs
 * checkNextButton, which enables Next only when everything is valid. When a task is given,
 * initContentPane copies the saved trigger's settings into the widgets, and the package-private
 * getters later read the user's final choices back.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.database;

import com.zenlatix.ds.common.dp.connection.DataProcessingConnection;
import com.zenlatix.ds.common.dp.connection.GlobalResource;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.util.NamingManager;
import com.zenlatix.ds.common.kernel.modules.DataProcessingConnectionManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;
import com.zenlatix.ds.gui.comp.fieldeditor.CheckBoxFieldEditor;
import com.zenlatix.ds.gui.comp.fieldeditor.ComboBoxFieldEditor;
import com.zenlatix.ds.gui.comp.fieldeditor.TextFieldFieldEditor;
import com.zenlatix.ds.gui.comp.form.FormPanel;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardPage;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.field.BooleanField;
import com.zenlatix.ds.gui.core.model.field.Field;
import com.zenlatix.ds.gui.core.model.field.FieldValueValidator;
import com.zenlatix.ds.gui.core.model.field.ListField;
import com.zenlatix.ds.studio.common.db.DatabaseUtilAdapterConnector;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.TriggerCommonComponents;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.TriggerComponentsUtil;
import com.zenlatix.ds.studio.service.StudioService;
import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.databasetrigger.DatabaseTrigger;
import com.zenlatix.ds.trigger.databasetrigger.IDatabaseTriggerManager;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Listens to the three event-type check boxes so that toggling any of them re-evaluates the Next
 * button.
 */
public class DatabaseTriggerWizardPage_Basic extends BasicWizardPage implements
        ItemListener {

    /**
     * Taken from TriggerCommonComponents in createContent, so it stays null until initContentPane
     * has built the content.
     */
    private Field triggerNameField;

    private ComboBoxFieldEditor connectionResourceComboBox;

    private ComboBoxFieldEditor watchTableComboBox;

    private ComboBoxFieldEditor statusColumnComboBox;

    private JCheckBox insert;

    private JCheckBox update;

    private JCheckBox delete;

    private JSpinner intervalSpinner;

    /**
     * ListField models behind the three combo boxes. Their validators fill the next list in the
     * chain, and checkNextButton reads their statuses.
     */
    private ListField connectionResourceComboBoxList;

    private ListField watchTableComboBoxList;

    private ListField statusColumnComboBoxList;

    private JRadioButton only_at_success;

    private JRadioButton ignore;

    private CheckBoxFieldEditor storedInMemoryFieldEditor;

    /**
     * Set to true in createStoredInMemoryCheckBox before its editor is built. When an existing
     * trigger is edited, initContentPane overrides it with the saved flag.
     */
    private final BooleanField storedInMemoryField = new BooleanField(
            "StoredInMemory");

    private EditStatusTable table;

    private TextFieldFieldEditor triggerNameEditor;

    private TriggerCommonComponents triggerCommon;

    private final Services services;
    private final Task task;
    private final DatabaseTrigger trigger;
    private final ITriggerManager triggerManager;
    private final IDatabaseTriggerManager dbTriggerManager;
    private final String loginUser;
    private final DataProcessingConnectionManager dpcMgr;

    private static final String connectionResourceComboBoxID = "CONNECTION_RESOURCE"; //$NON-NLS-1$

    private static final String watchTableComboBoxID = "WATCH_TABLE"; //$NON-NLS-1$

    private static final String statusColumnComboBoxID = "STATUS_COLUMN"; //$NON-NLS-1$

    /**
     * Model column index of the editable status value in both STATUS_COLUMN_TABLE rows and the
     * status table.
     */
    private static final int INDEX_VALUE_KEY = 0;

    /**
     * Model column index of the read-only, localized description.
     */
    private static final int INDEX_STATUS_KEY = 1;

    /**
     * One row per status-table row, as pairs of default value and description. Its length of five
     * fixes the table's row count and the number of values read from and written to the trigger.
     */
    private static final String STATUS_COLUMN_TABLE[][] = {
            { "0", Messages.getString("DatabaseTriggerWizardPage_Basic.0") }, { "1", Messages.getString("DatabaseTriggerWizardPage_Basic.1") }, { "2", Messages.getString("DatabaseTriggerWizardPage_Basic.2") }, //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            { "3", Messages.getString("DatabaseTriggerWizardPage_Basic.3") }, { "4", Messages.getString("DatabaseTriggerWizardPage_Basic.4") } }; //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

    /**
     * コンストラクタです。
     * 
     * @param services
     *            サービス
     * @param task
     *            更新対象のトリガー。ただし新規作成の場合は<code>null</code>。
     * @param icon
     *            アイコン
     * @throws Exception
     *             何れかの例外が発生すると、<code>Exception</code>が送出される。
     */
    public DatabaseTriggerWizardPage_Basic(final Services services,
            final Task task, final Icon icon) throws Exception {
        super(Res.getString(LocalKeys.PAGE_TITLE_LABEL), Res
                .getString(LocalKeys.PAGE_TITLE_DESCRIPTION), icon);

        Assert.notNull(services, "Services"); //$NON-NLS-1$
        this.services = services;
        this.task = task;
        // The cast assumes that any task passed to this page holds a DatabaseTrigger. With a null
        // task, trigger stays null and every later use is guarded by a task null check.
        this.trigger = task == null ? null : (DatabaseTrigger) task
                .getTrigger();

        final StudioService studioService = (StudioService) services
                .find(StudioService.class);

        // The login user is kept only for the trigger-name validators built in createContent.
        this.loginUser = studioService.getStudioContext().getLoginInfo()
                .getUserID();

        final DataSpiderShell shell = studioService.getStudioContext()
                .getShell();
        // This connection manager serves every database lookup on the page: resource names, table
        // names and column names.
        this.dpcMgr = (DataProcessingConnectionManager) shell
                .getProxy(DataProcessingConnectionManager.class);

        this.triggerManager = (ITriggerManager) studioService.getShell()
                .getProxy(ITriggerManager.class);
        this.dbTriggerManager = (IDatabaseTriggerManager) studioService
                .getShell().getProxy(IDatabaseTriggerManager.class);
    }

    /**
     * Dereferences fields created by initContentPane, so it depends on the content already having
     * been built.
     */
    @Override
    protected void initButtons() {
        checkNextButton();
    }

    @Override
    public JComponent getDefaultFocusComponent() {
        // Selecting the whole name lets the user type over the suggested or saved name at once.
        triggerNameEditor.selectAll();
        return triggerNameEditor;
    }

    @Override
    protected void initContentPane() {
        this.addComponent(this.createContent());
        // These four fields are the same ones whose statuses checkNextButton inspects.
        monitorStatusChangeEvent(triggerNameField);
        monitorStatusChangeEvent(connectionResourceComboBoxList);
        monitorStatusChangeEvent(watchTableComboBoxList);
        monitorStatusChangeEvent(statusColumnComboBoxList);

        // Order matters here. The watch-table list is filled only by the connection validator, and
        // the status-column list only by the watch-table validator, so each item is selected after
        // the step that supplies its list.
        if (task != null) {
            connectionResourceComboBox.setSelectedItem(trigger
                    .getConnectionResource());
            watchTableComboBox.setSelectedItem(trigger.getWatchTable());
            statusColumnComboBox.setSelectedItem(trigger.getStatusColumn());

            insert.setSelected(false); // 再描画を起こすためにfalseにする。
            insert.setSelected(trigger.isInsertChecked());
            update.setSelected(trigger.isUpdateChecked());
            delete.setSelected(trigger.isDeleteChecked());

            // The saved interval must fit the spinner model's range of 1 to 999.
            this.intervalSpinner.setValue(trigger.getWatchInterval());

            // Any end option other than CHECKRESULT_ONLY_AT_SUCCESS selects the ignore button.
            int endOption = trigger.getEndOption();
            if (endOption == DatabaseTrigger.CHECKRESULT_ONLY_AT_SUCCESS)
                only_at_success.setSelected(true);
            else
                ignore.setSelected(true);

            storedInMemoryFieldEditor.setSelected(trigger.isStoredInMemory());

            // initFlag is still true at this point, so each saved value goes in through setValueAt
            // without range checks, duplicate checks or dialogs. The saved array must hold at
            // least five entries.
            final int length = STATUS_COLUMN_TABLE.length;
            final String[] values = trigger.getWatchEvents();
            for (int i = 0; i < length; i++) {
                table.setValueAt(values[i], i, INDEX_VALUE_KEY);
            }
        } else {
            // A new trigger starts with the default values from the first column of
            // STATUS_COLUMN_TABLE.
            table.initStatusColumnValue();
        }
        // From here on, every user edit in the status table is checked against the reserved ID
        // range and for duplicates.
        table.setInitFlag(false);
    }

    @Override
    protected void statusChanged() {
        checkNextButton();
    }

    /**
     * Next is enabled only if the name and all three combo fields report STATUS_OK, at least one
     * event type is checked, and the status table passes isStatusColumnEnabled.
     */
    private void checkNextButton() {

        boolean judge = true;
        judge &= this.triggerNameField.getStatus() == Status.STATUS_OK;
        judge &= this.connectionResourceComboBoxList.getStatus() == Status.STATUS_OK;
        judge &= this.watchTableComboBoxList.getStatus() == Status.STATUS_OK;
        judge &= this.statusColumnComboBoxList.getStatus() == Status.STATUS_OK;
        judge &= insert.isSelected() || update.isSelected()
                || delete.isSelected();
        judge &= table.isStatusColumnEnabled();
        // Only the second flag depends on the checks above. The first and third are always passed
        // as false.
        this.setButtonsEnabled(false, judge, false);
    }

    private JPanel createContent() {
        triggerCommon = new TriggerCommonComponents();
        String triggerName = ""; //$NON-NLS-1$
        // An edited trigger keeps its saved name. A new one gets a name from NamingManager built
        // from the names of all existing tasks, so the suggestion avoids those names.
        if (task != null) {
            triggerName = trigger.getTriggerName();
        } else {

            // If reading existing tasks or building the name fails, the exception is swallowed and
            // the name field starts empty.
            try {
                String[] existingNames = TriggerComponentsUtil
                        .getTaskNames(triggerManager.getAllTasks());
                triggerName = new NamingManager(existingNames)
                        .newName(Res.getString(Res.PAGE_TRIGGER_NAME));
            } catch (Exception e) {
            }
        }
        FormPanel panel = new FormPanel();
        // createBasicContents runs here, before triggerNameField is assigned below. Nothing in the
        // basic contents reads the name field while it is being built.
        panel.append(triggerCommon.createTriggerNamePanel(triggerName));
        panel.append(new JSeparator());
        panel.append(createBasicContents());
        panel.append(new JSeparator());
        triggerNameField = triggerCommon.getTriggerNameField();
        triggerNameEditor = triggerCommon.getTriggerNameEditor();
        // Validators are attached only after the name panel exists, because the field comes from
        // triggerCommon.
        FieldValueValidator[] validators = TriggerComponentsUtil
                .getTriggerNameValidators(triggerManager, loginUser);
        for (FieldValueValidator validator : validators) {
            triggerNameField.addFieldValueValidator(validator);
        }
        return panel;
    }

    /**
     * These package-private getters read the live widget state. Next is enabled only while the
     * combo boxes hold non-empty selections and the status values are valid.
     */
    String getTriggerName() {
        return triggerNameEditor.getText();
    }

    String getConnectionResourceName() {
        return connectionResourceComboBox.getSelectedItem().toString();
    }

    int getEndOption() {
        if (only_at_success.isSelected())
            return DatabaseTrigger.CHECKRESULT_ONLY_AT_SUCCESS;
        else
            return DatabaseTrigger.CHECKRESULT_IGNORE;
    }

    /**
     * Array order is fixed as insert, update, delete.
     */
    Boolean[] getEventType() {
        Boolean[] watchEvent = new Boolean[3];
        watchEvent[0] = insert.isSelected();
        watchEvent[1] = update.isSelected();
        watchEvent[2] = delete.isSelected();
        return watchEvent;
    }

    int getIntervalSpinner() {
        // The cast holds because the spinner's SpinnerNumberModel was created with Integer values.
        return ((Integer) intervalSpinner.getValue()).intValue();
    }

    String getStatusColumn() {
        return statusColumnComboBox.getSelectedItem().toString();
    }

    String getWatchTable() {
        return watchTableComboBox.getSelectedItem().toString();
    }

    /**
     * Returns the value column of all five rows in table order, matching the order in which
     * initContentPane loads them.
     */
    String[] getStatusColumnValue() {

        final int length = STATUS_COLUMN_TABLE.length;
        final String[] values = new String[length];
        for (int i = 0; i < length; i++) {
            values[i] = table.getValueAt(i, INDEX_VALUE_KEY).toString();
        }
        return values;
    }

    boolean isStoredInMemory() {

        // Reads the BooleanField that the check-box editor is bound to, not the Swing component.
        return this.storedInMemoryField.getValue();
    }

    private DataProcessingConnection getConnection() throws Exception {

        // Each caller closes the returned connection in its own finally block.
        return dpcMgr.getConnection(null);
    }

    private JPanel createBasicContents() {
        FormPanel panel = new FormPanel();

        // Creation order matters. When createConnection computes its initial status, the
        // watch-table and status-column lists do not exist yet, which is why the validators check
        // them for null.
        panel.appendWithLeftLabel(Res
                .getString(LocalKeys.PAGE_CONNECTION_LABEL),
                createConnection());
        panel.appendWithLeftLabel(Res.getString(LocalKeys.PAGE_WATCHTABLE_LABEL),
                createWatchTable());
        panel
                .appendWithLeftLabel(Res
                        .getString(LocalKeys.PAGE_STATUSCOLUMN_LABEL),
                        createStatusColumn());
        panel.appendWithLeftLabel(Res.getString(LocalKeys.PAGE_EVENTTYPE_LABEL),
                createEventType());
        panel.appendWithLeftLabel(Res.getString(LocalKeys.PAGE_INTERVAL_LABEL),
                createInterval());

        panel.append(createEndOptionChoice());
        panel.append(createStoredInMemoryCheckBox());
        panel.append(createStatusValue());
        return panel;
    }

    /**
     * Its items come from getConnectionResourceNames, which puts an empty entry first, so no
     * resource is chosen at the start.
     */
    private ComboBoxFieldEditor createConnection() {
        connectionResourceComboBoxList = new ListField(connectionResourceComboBoxID);
        connectionResourceComboBoxList
                .setItems(getConnectionResourceNames());
        connectionResourceComboBox = new ComboBoxFieldEditor(
                connectionResourceComboBoxList);
        connectionResourceComboBoxList.addFieldValueValidator(new FieldValueValidator() {
            @Override
            public Status validate(Object newValue) {
                // An empty choice resets both downstream lists to a single empty item and reports
                // an error, which keeps Next disabled.
                if (newValue == null || newValue.equals("")) //$NON-NLS-1$
                {
                    if (watchTableComboBoxList != null)
                        watchTableComboBoxList.setItems(new String[] { "" }); //$NON-NLS-1$
                    if (statusColumnComboBoxList != null)
                        statusColumnComboBoxList.setItems(new String[] { "" }); //$NON-NLS-1$
                    return new Status(Status.ERROR, Res
                            .getString(Res.STATUS_ERROR_CONNECTION));
                } else {
                    // A real resource reloads the table list. For example, resource R with tables
                    // T1 and T2 gives the items "", T1 and T2, which also returns the table choice
                    // to empty. The status-column list is not touched on this branch.
                    if (watchTableComboBoxList != null)
                        watchTableComboBoxList
                                .setItems(getTableNames(newValue.toString()));
                    return Status.STATUS_OK;
                }

            }
        });

        // Computes the initial status from the current selection. At this point the downstream
        // lists are still null, so only the status is set.
        connectionResourceComboBoxList
                .setStatus(connectionResourceComboBoxList
                        .calculateStatus(connectionResourceComboBoxList
                                .getSelectedItem()));
        return connectionResourceComboBox;
    }

    private ComboBoxFieldEditor createWatchTable() {

        watchTableComboBoxList = new ListField(watchTableComboBoxID);
        // Holds a single empty item until a connection is chosen.
        watchTableComboBoxList.setItems(new String[] { "" }); //$NON-NLS-1$
        watchTableComboBox = new ComboBoxFieldEditor(watchTableComboBoxList);
        watchTableComboBoxList.addFieldValueValidator(new FieldValueValidator() {
            @Override
            public Status validate(Object newValue) {
                // An empty table clears the column list and marks the field as an error.
                if (newValue == null || newValue.equals("")) //$NON-NLS-1$
                {
                    if (statusColumnComboBoxList != null)
                        statusColumnComboBoxList.setItems(new String[] { "" }); //$NON-NLS-1$
                    return new Status(Status.ERROR, Res
                            .getString(Res.STATUS_ERROR_WATCH_TABLE));
                } else {
                    // Columns are looked up for this table under whichever connection resource is
                    // selected at that moment.
                    if (statusColumnComboBoxList != null)
                        statusColumnComboBoxList
                                .setItems(getStatusColumnNames(newValue
                                        .toString()));
                    return Status.STATUS_OK;
                }

            }
        });
        watchTableComboBoxList.setStatus(watchTableComboBoxList
                .calculateStatus(watchTableComboBoxList.getSelectedItem()));
        return watchTableComboBox;
    }

    private ComboBoxFieldEditor createStatusColumn() {

        statusColumnComboBoxList = new ListField(statusColumnComboBoxID);
        statusColumnComboBoxList.setItems(new String[] { "" }); //$NON-NLS-1$
        statusColumnComboBox = new ComboBoxFieldEditor(statusColumnComboBoxList);
        statusColumnComboBoxList.addFieldValueValidator(new FieldValueValidator() {
            @Override
            public Status validate(Object newValue) {
                // The column list is never filled from here, so the only check is that something
                // other than the empty first item is chosen.
                if (newValue == null || newValue.equals("")) //$NON-NLS-1$
                {
                    return new Status(Status.ERROR, Res
                            .getString(Res.STATUS_ERROR_STATUS_COLUMN));
                } else {
                    return Status.STATUS_OK;
                }

            }
        });
        statusColumnComboBoxList.setStatus(statusColumnComboBoxList
                .calculateStatus(statusColumnComboBoxList.getSelectedItem()));
        return statusColumnComboBox;
    }

    private JPanel createEventType() {
        // The check boxes sit in columns 3, 5 and 7. Column 1 is left empty.
        FormLayout layout = new FormLayout(
                "pref, 3dlu, pref, 2dlu, pref, 3dlu, pref", //$NON-NLS-1$
                "15dlu, pref:grow"); //$NON-NLS-1$
        CellConstraints cc = new CellConstraints();
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);

        insert = new JCheckBox(Res
                .getString(LocalKeys.PAGE_EVENTTYPE_CASE_INSERT_LABEL));

        update = new JCheckBox(Res
                .getString(LocalKeys.PAGE_EVENTTYPE_CASE_UPDATE_LABEL));

        delete = new JCheckBox(Res
                .getString(LocalKeys.PAGE_EVENTTYPE_CASE_DELETE_LABEL));

        // Insert starts checked, so a new page already satisfies the rule that at least one event
        // type is checked.
        insert.setSelected(true);
        insert.addItemListener(this);

        update.addItemListener(this);
        delete.addItemListener(this);

        builder.add(insert, cc.xy(3, 1));
        builder.add(update, cc.xy(5, 1));
        builder.add(delete, cc.xy(7, 1));

        return builder.getPanel();
    }

    /**
     * Every check-box toggle goes through statusChanged to checkNextButton, so unchecking all
     * three disables Next.
     */
    public void itemStateChanged(ItemEvent e) {
        statusChanged();
    }

    private JSpinner createInterval() {
        // Starts at 10 and accepts whole values from 1 to 999 in steps of 1.
        intervalSpinner = new JSpinner(new SpinnerNumberModel(10, 1, 999, 1));
        return intervalSpinner;
    }

    private JPanel createEndOptionChoice() {
        FormLayout layout = new FormLayout("15dlu, pref:grow", //$NON-NLS-1$
                "pref, 3dlu, pref, 2dlu, pref, 3dlu, pref"); //$NON-NLS-1$
        CellConstraints cc = new CellConstraints();
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);

        only_at_success = new JRadioButton(Res.getString(LocalKeys.PAGE_ENDOPTION_SUCCESS_LABEL));
        ignore = new JRadioButton(Res.getString(LocalKeys.PAGE_ENDOPTION_IGNORE_LABEL));

        // Putting both buttons in the ButtonGroup makes them mutually exclusive, and
        // only_at_success is the default choice.
        only_at_success.setSelected(true);
        ButtonGroup group = new ButtonGroup();
        group.add(only_at_success);
        group.add(ignore);

        builder.addLabel(Res.getString(LocalKeys.PAGE_ENDOPTION_LABEL), cc
                .xyw(1, 1, 2));
        builder.add(only_at_success, cc.xy(2, 3));
        builder.add(ignore, cc.xy(2, 5));
        // Each mnemonic is the first character of its localized resource string.
        only_at_success.setMnemonic(Res.getString(
                LocalKeys.PAGE_ENDOPTION_SUCCESS_MNEMONIC).charAt(0));
        ignore.setMnemonic(Res.getString(
                LocalKeys.PAGE_ENDOPTION_IGNORE_MNEMONIC).charAt(0));
        return builder.getPanel();
    }

    private JPanel createStoredInMemoryCheckBox() {

        // Sets the default before the editor is bound, so the check box first appears checked.
        this.storedInMemoryField.setValue(true);
        storedInMemoryFieldEditor = new CheckBoxFieldEditor(
                storedInMemoryField);
        storedInMemoryFieldEditor.setText(Messages.getString("DatabaseTriggerWizardPage_Basic.8")); //$NON-NLS-1$
        storedInMemoryFieldEditor.setMnemonic('M');

        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.add(storedInMemoryFieldEditor);
        return panel;
    }

    private JPanel createStatusValue() {
        FormLayout layout = new FormLayout("pref, pref:grow", //$NON-NLS-1$
                "pref, 3dlu, pref:grow"); //$NON-NLS-1$
        CellConstraints cc = new CellConstraints();
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);

        builder
                .addLabel(
                        Messages.getString("DatabaseTriggerWizardPage_Basic.5"), cc.xy(1, 1)); //$NON-NLS-1$

        table = new EditStatusTable();
        final JPanel tablePanel = new JPanel();
        tablePanel.add(new JScrollPane(table));
        // Keeps the panel's natural width but fixes its preferred height to 100 pixels, so the
        // five rows scroll inside the page.
        tablePanel.setPreferredSize(new Dimension(tablePanel
                .getPreferredSize().width, 100));
        builder.add(tablePanel, cc.xywh(1, 2, 2, 2));
        return builder.getPanel();
    }

    /**
     * A two-column table where only the first column is editable. After initialization, any value
     * that is non-numeric, inside the reserved execution ID range or a duplicate of another row is
     * refused with an error dialog.
     */
    private class EditStatusTable extends JTable {

        /**
         * The reserved range is read once from dbTriggerManager. It is half-open: it includes
         * executionMinId and excludes executionMaxId.
         */
        private final int executionMinId;

        private final int executionMaxId;

        /**
         * True from construction until initContentPane clears it. While true, values are stored
         * without validation so that defaults or saved values can be loaded.
         */
        private boolean initFlag;

        private final String[] columnNames = {
                Messages.getString("DatabaseTriggerWizardPage_Basic.6"), Messages.getString("DatabaseTriggerWizardPage_Basic.7") }; //$NON-NLS-2$ //$NON-NLS-3$

        public EditStatusTable() {
            this.executionMinId = dbTriggerManager.getMinimumID();
            this.executionMaxId = dbTriggerManager.getMaximumID();
            this.setModel(new EditStatusTableModel());
            // Replaces the columns created automatically from the model, so the headers come from
            // columnNames and each column maps to its model index constant.
            this.setColumnModel(createColumnModel());
            // Column reordering is disabled, so the value column always stays first on screen.
            getTableHeader().setReorderingAllowed(false);
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            initFlag = true;
        }

        void setInitFlag(final boolean initFlag) {
            this.initFlag = initFlag;
        }

        void initStatusColumnValue() {
            ((EditStatusTableModel) this.getModel()).initStatusColumnValue();
        }

        boolean isStatusColumnEnabled() {
            return ((EditStatusTableModel) this.getModel()).isStatusColumnEnabled();
        }

        /**
         * Builds exactly two columns, linked to model indexes INDEX_VALUE_KEY and
         * INDEX_STATUS_KEY.
         */
        private TableColumnModel createColumnModel() {

            final TableColumn valueColumn = new TableColumn(INDEX_VALUE_KEY);
            valueColumn.setHeaderValue(columnNames[INDEX_VALUE_KEY]);

            final TableColumn statusColumn = new TableColumn(INDEX_STATUS_KEY);
            statusColumn.setHeaderValue(columnNames[INDEX_STATUS_KEY]);

            final TableColumnModel columnModel = new DefaultTableColumnModel();
            columnModel.addColumn(valueColumn);
            columnModel.addColumn(statusColumn);

            return columnModel;
        }

        /**
         * Holds one StatusColumnModel per STATUS_COLUMN_TABLE row. Each value starts empty and
         * each description is fixed.
         */
        private class EditStatusTableModel extends AbstractTableModel {

            private final StatusColumnModel[] statusColumnModels;

            public EditStatusTableModel() {
                this.statusColumnModels = new StatusColumnModel[STATUS_COLUMN_TABLE.length];
                final int length = statusColumnModels.length;
                for (int i = 0; i < length; i++) {
                    // Empty values fail isStatusColumnEnabled, so Next stays disabled until values
                    // are loaded or entered.
                    statusColumnModels[i] = new StatusColumnModel("", //$NON-NLS-1$
                            STATUS_COLUMN_TABLE[i][INDEX_STATUS_KEY]);
                }
            }

            @Override
            public boolean isCellEditable(final int rowIndex, final int columnIndex) {
                // Only the value column can be edited. Descriptions are display-only.
                switch (columnIndex) {
                case INDEX_VALUE_KEY:
                    return true;
                case INDEX_STATUS_KEY:
                default:
                    return false;
                }
            }

            /**
             * Writes the defaults directly, bypassing setStatusColumnValueAt and its checks. It
             * then fires a data-changed event so the view repaints all rows.
             */
            public void initStatusColumnValue() {
                final int length = statusColumnModels.length;
                for (int i = 0; i < length; i++) {
                    statusColumnModels[i]
                            .setValue(STATUS_COLUMN_TABLE[i][INDEX_VALUE_KEY]);
                }
                fireTableDataChanged();
            }

            public int getColumnCount() {
                return columnNames.length;
            }

            public int getRowCount() {
                return this.statusColumnModels == null ? 0
                        : this.statusColumnModels.length;
            }

            /**
             * Any column other than the two known indexes throws IllegalArgumentException.
             */
            public Object getValueAt(final int rowIndex, final int columnIndex) {

                final StatusColumnModel status = this.statusColumnModels[rowIndex];

                switch (columnIndex) {
                case INDEX_VALUE_KEY:
                    return status.getValue();
                case INDEX_STATUS_KEY:
                    return status.getStatusDescription();
                }
                throw new IllegalArgumentException("unknown col index: " //$NON-NLS-1$
                        + columnIndex);
            }

            @Override
            public void setValueAt(final Object aValue, final int rowIndex,
                    final int columnIndex) {

                switch (columnIndex) {
                case INDEX_VALUE_KEY:
                    // The cell editor supplies a String. After the store attempt, Next is
                    // re-evaluated whether or not the value was accepted.
                    final String newValue = (String) aValue;
                    setStatusColumnValueAt(newValue, rowIndex);
                    checkNextButton();
                    break;
                case INDEX_STATUS_KEY:
                default:
                    // Not reached through normal editing, because isCellEditable refuses the
                    // status column.
                    throw new IllegalArgumentException("unknown col index: " //$NON-NLS-1$
                            + columnIndex);
                }
            }

            /**
             * Any row that is non-numeric or inside the reserved range makes the whole table
             * invalid. For example, with a range of 100 to 200, "150" fails, "abc" fails, and
             * "200" and "7" pass.
             */
            boolean isStatusColumnEnabled() {
                for (final StatusColumnModel model : statusColumnModels) {
                    final String value = model.getValue();
                    int val;
                    try {
                        val = Integer.parseInt(value);
                        if (!(executionMinId <= val && val < executionMaxId)) {
                            continue;
                        }
                    } catch (final NumberFormatException e) {
                    }
                    return false;
                }
                // The second pass refuses any value string that appears in more than one row.
                final Set<String> checkSet = new HashSet<String>();
                for (int i = 0; i < getRowCount(); i++) {
                    if (!checkSet.add(statusColumnModels[i].getValue())) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * Once initFlag is false, a rejected value leaves the row's previous value unchanged
             * and shows a dialog. A non-numeric value gets the same out-of-range message.
             */
            private void setStatusColumnValueAt(final String value,
                    final int rowIndex) {

                if (initFlag) {
                    final StatusColumnModel statusColumnTableRow = statusColumnModels[rowIndex];
                    statusColumnTableRow.setValue(value);
                    return;
                }

                int val;
                try {
                    val = Integer.parseInt(value);
                    // values inside the execution ID range are reserved
                    if (executionMinId <= val && val < executionMaxId) {
                        showErrorMessage(Messages.getString("ExceptionHandlerImpl.1", new Object[] { statusColumnModels[rowIndex].getStatusDescription(), value, executionMinId, executionMaxId }));  //$NON-NLS-1$
                        return;
                    }
                } catch (final NumberFormatException e) {
                    showErrorMessage(Messages.getString("ExceptionHandlerImpl.1", new Object[] { statusColumnModels[rowIndex].getStatusDescription(), value, executionMinId, executionMaxId }));  //$NON-NLS-1$
                    return;
                }

                // Reached only after the value has parsed as an integer, so existDuplicatedValue
                // can parse it again safely.
                if (existDuplicatedValue(value, rowIndex)) {
                    showErrorMessage(Messages.getString("ExceptionHandlerImpl.3", new Object[] { statusColumnModels[rowIndex].getStatusDescription(), value })); //$NON-NLS-1$ 

                    return;
                }
                final StatusColumnModel statusColumnTableRow = statusColumnModels[rowIndex];
                statusColumnTableRow.setValue(value);
            }

            private void showErrorMessage(final String message) {
                // The dialog is parented on the table, so it appears over this wizard page.
                ErrorDialogUtil.showDialog(EditStatusTable.this,
                        Messages.getString("ExceptionHandlerImpl.0"), //$NON-NLS-1$
                        message);
            }

            /**
             * Compares parsed integers and skips the row being edited. Rows whose values do not
             * parse are ignored, so "7" is a duplicate of "07" in another row, while an empty row
             * never counts.
             */
            private boolean existDuplicatedValue(final String newValue,
                    final int currentRow) {
                final int val = Integer.parseInt(newValue);

                for (int i = 0; i < getRowCount(); i++) {
                    try {
                        if (i != currentRow
                                && Integer
                                        .parseInt(statusColumnModels[i].getValue()) == val) {
                            return true;
                        }
                    } catch (final NumberFormatException e) {
                    }
                }
                return false;
            }
        }

        /**
         * A mutable pair of status value and description for one table row.
         */
        private class StatusColumnModel {
            private String value;

            private String statusDescription;

            /**
             * Expects an array laid out like a STATUS_COLUMN_TABLE row.
             */
            public StatusColumnModel(final String[] columns) {
                this(columns[INDEX_VALUE_KEY], columns[INDEX_STATUS_KEY]);
            }

            public StatusColumnModel(final String value, final String statusDescription) {
                this.value = value;
                this.statusDescription = statusDescription;
            }

            public String getStatusDescription() {
                return statusDescription;
            }

            public String getValue() {
                return value;
            }

            public void setValue(final String value) {
                this.value = value;
            }

            @SuppressWarnings("unused")
            public void setDescription(final String description) {
                this.statusDescription = description;
            }
        }
    }

    /**
     * Returns the database resource names with an empty entry first, so resources A and B give "",
     * A and B. On any failure it shows an error dialog and returns an empty array.
     */
    String[] getConnectionResourceNames() {
        String[] resourceNames = null;
        try {
            DataProcessingConnection conn = null;
            try {
                conn = getConnection();

                final GlobalResource[] globalResources = dpcMgr
                        .getGlobalResources();
                resourceNames = DatabaseUtilAdapterConnector
                        .getDBResourceNames(conn, globalResources);

                final List<String> nameList = Arrays
                        .asList(resourceNames);
                final int size = nameList.size();

                // Shifts the names down by one to make room for the empty entry at index 0.
                resourceNames = new String[size + 1];
                resourceNames[0] = ""; //$NON-NLS-1$
                for (int i = 0; i < size; i++)
                    resourceNames[i + 1] = nameList.get(i).toString();
            } finally {
                // The connection is closed even when the lookup throws. An exception from close
                // itself also reaches the catch below.
                if (conn != null)
                    conn.close();
            }

        } catch (Exception e) {
            final StudioService studioService = (StudioService) services
                    .find(StudioService.class);
            ErrorDialogUtil.showDialog(studioService.getCurrentInternalFrame(),
                    Res.getString(Res.DIALOG_TITLE_RESOURCE_ERROR), Res
                            .getString(Res.DIALOG_MSG_RESOURCE_ERROR), e);
            resourceNames = new String[0];
        }

        return resourceNames;
    }

    /**
     * Same pattern as getConnectionResourceNames: an empty entry first, then the resource's table
     * names. On failure it shows an error dialog and returns an empty array.
     */
    String[] getTableNames(final String resourceName) {

        String[] tableNames = null;
        try {
            DataProcessingConnection conn = null;
            try {
                conn = getConnection();

                tableNames = DatabaseUtilAdapterConnector.getTableNames(conn,
                        resourceName, false);

                final List<String> nameList = Arrays
                        .asList(tableNames);
                final int size = nameList.size();

                tableNames = new String[size + 1];
                tableNames[0] = ""; //$NON-NLS-1$
                for (int i = 0; i < size; i++)
                    tableNames[i + 1] = nameList.get(i).toString();
            } finally {
                if (conn != null)
                    conn.close();
            }
        } catch (Exception e) {
            final StudioService studioService = (StudioService) services
                    .find(StudioService.class);
            ErrorDialogUtil.showDialog(studioService.getCurrentInternalFrame(),
                    Res.getString(Res.DIALOG_TITLE_TABLE_ERROR), Res
                            .getString(Res.DIALOG_MSG_TABLE_ERROR), e);
            tableNames = new String[0];
        }

        return tableNames;
    }

    /**
     * Looks up the table's columns under the currently selected connection resource, with an empty
     * entry first. A table with no columns gives an empty array with no empty entry.
     */
    String[] getStatusColumnNames(final String tableName) {

        try {
            DataProcessingConnection conn = null;
            try {
                conn = getConnection();
                String[] columnNames = DatabaseUtilAdapterConnector
                        .getColumnNames(
                                conn,
                                connectionResourceComboBoxList
                                        .getSelectedItem().toString(),
                                tableName);

                if (columnNames == null || columnNames.length == 0) {
                    return new String[0];
                }

                String[] statusColumnNames = new String[columnNames.length + 1];
                statusColumnNames[0] = ""; //$NON-NLS-1$
                // Copies the column names after the empty entry at index 0, so columns C1 and C2
                // give "", C1 and C2.
                System.arraycopy(columnNames, 0, statusColumnNames, 1,
                        columnNames.length);

                return statusColumnNames;
            } finally {
                // Runs after the return value has been computed, so the connection is closed on
                // every path.
                if (conn != null)
                    conn.close();
            }
        } catch (Exception e) {
            final StudioService studioService = (StudioService) services
                    .find(StudioService.class);
            // Failures reuse the table error dialog texts and return an empty array, which leaves
            // the status-column combo with no items.
            ErrorDialogUtil.showDialog(studioService.getCurrentInternalFrame(),
                    Res.getString(Res.DIALOG_TITLE_TABLE_ERROR), Res
                            .getString(Res.DIALOG_MSG_TABLE_ERROR), e);
            return new String[0];
        }
    }
}
