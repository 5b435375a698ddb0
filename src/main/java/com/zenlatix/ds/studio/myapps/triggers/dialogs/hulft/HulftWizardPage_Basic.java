/*
 * Builds the first page of the HULFT trigger wizard, where the user picks a trigger name, a HULFT
 * environment from the global resources, a file ID listed for that environment, and a success or
 * failure case. Choosing an environment asks the shared HULFT API executer for that environment's
 * file IDs. Changing the file ID or the case asks it again for the job ID, which is stored in the
 * shared HulftTriggerCommonComponents so the job info page reads the same value. The constructor
 * only gathers services; initContentPane builds the widgets and then restores a saved task's
 * choices. The Next button follows the status of the name and file ID fields.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.hulft;

import com.zenlatix.ds.common.dp.connection.GlobalResource;
import com.zenlatix.ds.common.fw.util.NamingManager;
import com.zenlatix.ds.common.kernel.modules.DataProcessingConnectionManager;
import com.zenlatix.ds.common.kernel.modules.LaunchManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.gui.comp.MessagePane;
import com.zenlatix.ds.gui.comp.form.FormPanel;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardPage;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.field.Field;
import com.zenlatix.ds.gui.core.model.field.FieldValueValidator;
import com.zenlatix.ds.gui.core.model.field.ListField;
import com.zenlatix.ds.gui.core.model.field.StringField;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.TriggerCommonComponents;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.TriggerComponentsUtil;
import com.zenlatix.ds.studio.service.StudioService;
import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.hulfttrigger.HulftTrigger;
import com.zenlatix.ds.trigger.hulfttrigger.HulftUtilAdapterExecuter;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

public class HulftWizardPage_Basic extends BasicWizardPage {
    /**
     * Sent as JOBTYPE when the success case is selected; KEY_EJOBID is sent when the failure case
     * is selected.
     */
    private static final String KEY_JOBID = "JOBID";
    private static final String KEY_EJOBID = "EJOBID";
    private final Services services;
    private final Task task;
    private final HulftTrigger trigger;
    private final HulftTriggerCommonComponents common;
    private final ITriggerManager triggerManager;
    private final String loginUser;
    /**
     * Taken from the shared common components, so this page and the others query HULFT through one
     * executer.
     */
    private final HulftUtilAdapterExecuter hulftapiExecuter;

    private Field triggerNameField;
    private TriggerCommonComponents triggerCommon;

    /**
     * A placeholder only: createResourceField replaces it with a box backed by resourceField, and
     * the item listener goes on that replacement.
     */
    private JComboBox resourceComboBox = new JComboBox();
    private ListField resourceField;

    /**
     * Also a placeholder until createFileIdField swaps in a box backed by fileIdField.
     */
    private JComboBox fileIdComboBox = new JComboBox();
    private ListField fileIdField;

    private JRadioButton caseSuccessed;
    private JRadioButton caseFailed;

    public HulftWizardPage_Basic(Services services, Task task, Icon icon, LaunchManager launchManager, HulftTriggerCommonComponents common) throws Exception {
        super(Res.getString(LocalKeys.PAGE_TITLE_LABEL), Res.getString(LocalKeys.PAGE_TITLE_DESCRIPTION), icon);
        this.services = services;
        this.task = task;
        // Null when the wizard creates a new trigger rather than editing an existing task.
        this.trigger = task == null ? null : (HulftTrigger) task.getTrigger();
        this.common = common;
        StudioService studioService = (StudioService) services.find(StudioService.class);
        loginUser = studioService.getStudioContext().getLoginInfo().getUserID();
        triggerManager = (ITriggerManager) studioService.getShell().getProxy(ITriggerManager.class);
        hulftapiExecuter = common.getHulftApi();

    }

    @Override
    protected void initButtons() {
        // Does nothing while the page is hidden, so the button state is settled later through
        // statusChanged.
        checkNextButton();
    }

    @Override
    protected void initContentPane() {
        // createContent must run first, because it assigns triggerNameField and fileIdField, which
        // are monitored next.
        addComponent(createContent());
        monitorStatusChangeEvent(triggerNameField);
        monitorStatusChangeEvent(fileIdField);
        if (task != null) {
            HulftTrigger hulftTrigger = (HulftTrigger) task.getTrigger();
            // The resource is restored before the file ID because a resource selection makes
            // ResourceItemListener reload the file-ID list, and that reload would replace a file
            // ID restored earlier.
            resourceComboBox.setSelectedItem(hulftTrigger.getReferenceName());
            fileIdComboBox.setSelectedItem(hulftTrigger.getFileId());
            // The saved failed flag decides which of the two grouped radio buttons is on.
            if (hulftTrigger.isInFailedFlag()) {
                caseFailed.setSelected(true);
            } else {
                caseSuccessed.setSelected(true);
            }
        }
        // Recomputes the job ID for the final selection, because setSelected on a radio button
        // does not run its Action.
        setJobIdFieldValue();
    }

    @Override
    protected void statusChanged() {
        checkNextButton();
    }

    private void checkNextButton() {
        // Leaves the buttons untouched while the page is not shown.
        if (!this.isVisible()) {
            return;
        }
        // Next is allowed only when both the trigger name and the file ID report STATUS_OK. The
        // resource field's own status is not part of this check.
        boolean judge = true;
        judge &= triggerNameField.getStatus() == Status.STATUS_OK;
        judge &= fileIdField.getStatus() == Status.STATUS_OK;
        // The first and third flags are always false on this page; only the second follows judge.
        setButtonsEnabled(false, judge, false);
    }

    private JPanel createContent() {
        triggerCommon = new TriggerCommonComponents();

        FormPanel panel = new FormPanel();

        // An edited task keeps its own name. A new one gets a name from NamingManager based on the
        // default label and all existing task names, and keeps "" if that lookup throws.
        String triggerName = "";
        if (task != null) {
            triggerName = task.getTrigger().getTriggerName();
        } else {
            try {
                String[] existingNames = TriggerComponentsUtil.getTaskNames(triggerManager.getAllTasks());
                triggerName = new NamingManager(existingNames).newName("新規HULFTトリガー");
            } catch (Exception e1) {
                //Ignore
            }
        }

        panel.append(triggerCommon.createTriggerNamePanel(triggerName));
        panel.append(new JSeparator());

        // Must come before createFileIdField, because the file-ID query reads the selected
        // resource through getResourceName.
        createResourceField();
        panel.append("HULFT 環境設定:", this.resourceComboBox);

        createFileIdField();
        panel.append("ファイルID:", this.fileIdComboBox);

        // RadioButton
        final ButtonGroup group = new ButtonGroup();

        // Success is the default case; the ButtonGroup keeps only one of the two buttons selected.
        caseSuccessed = new JRadioButton(new SuccessedButtonAction());
        caseSuccessed.setSelected(true);
        caseFailed = new JRadioButton(new FailedButtonAction());
        group.add(caseSuccessed);
        group.add(caseFailed);
        panel.append(caseSuccessed);
        panel.append(caseFailed);

        // Shows the trigger ID taken from the shared common components.
        MessagePane messagePane = new MessagePane(
                0,
                "トリガーID",
                "このトリガーのトリガーIDは " + common.getGID() + " です。");

        panel.append(messagePane);

        // The name field exists only after createTriggerNamePanel has run above. Its validators
        // check the name against triggerManager for the logged-in user.
        triggerNameField = triggerCommon.getTriggerNameField();
        for (FieldValueValidator validator : TriggerComponentsUtil.getTriggerNameValidators(triggerManager, loginUser)) {
            triggerNameField.addFieldValueValidator(validator);
        }

        return panel;
    }

    /**
     * Collects the names of global resources whose module is hulft_adapter and whose resource is
     * hulft_connection, sorts them and preselects the first. For example, "prod" and "dev" become
     * {"dev", "prod"} with "dev" selected. If the lookup throws, the box is left with an empty
     * list. In both cases the validator rejects null or "", and the status is computed at once.
     */
    private ListField createResourceField() {
        this.resourceField = null;
        try {
            this.resourceField = new ListField("HULFT_RESOURCELIST");
            // Cleared first so that, when no resource matches, the field stays without a selection
            // and fails validation.
            this.resourceField.setSelectedItem(null);

            StudioService studioService = (StudioService) services.find(StudioService.class);
            DataSpiderShell shell = studioService.getShell();
            DataProcessingConnectionManager dpcManager = (DataProcessingConnectionManager) shell.getProxy(DataProcessingConnectionManager.class);
            List<String> globalResourceNameList = new ArrayList<>();
            for (GlobalResource globalResource : dpcManager.getGlobalResources()) {
                if (globalResource.getModuleName().equals("hulft_adapter")
                        && globalResource.getResourceName().equals("hulft_connection")) {
                    globalResourceNameList.add(globalResource.getName());
                }
            }

            String[] existingNames = globalResourceNameList.toArray(new String[0]);
            Arrays.sort(existingNames);
            this.resourceField.setItems(existingNames);
            if (existingNames.length > 0) {
                this.resourceField.setSelectedItem(existingNames[0]);
            }

            // The ListField is the combo box's model, so the box shows these sorted names.
            this.resourceComboBox = new JComboBox<>(this.resourceField);

            this.resourceComboBox.addItemListener(new ResourceItemListener());

        } catch (Exception e) {

            this.resourceField = new ListField("HULFT_RESOURCELIST");
            this.resourceField.setItems(new String[0]);

            this.resourceComboBox = new JComboBox<>(this.resourceField);
            this.resourceComboBox.addItemListener(new ResourceItemListener());
        }
        this.resourceField.addFieldValueValidator(new FieldValueValidator() {
            @Override
            public Status validate(Object newValue) {
                if ((newValue != null) && !(newValue.equals(""))) {
                    return Status.STATUS_OK;
                }
                return new Status(Status.ERROR, "HULFT環境設定を選択してください。");
            }
        });
        // Sets the initial status from the current value instead of waiting for the first edit.
        this.resourceField.setStatus(this.resourceField.calculateStatus(this.resourceField.getValue()));
        return resourceField;
    }

    /**
     * Pushes the selected resource into the common components, then loads its file IDs, which also
     * computes the job ID. If anything throws, the file-ID box is empty. An empty or null value
     * fails the validator.
     */
    private ListField createFileIdField() {
        fileIdField = null;
        try {
            fileIdField = new ListField("HULFT_FILEIDLIST");
            setReferenceName();
            // This call sets a model on the placeholder box. The next line then replaces that box
            // with one backed by fileIdField.
            refreshFileIdList();
            this.fileIdComboBox = new JComboBox<>(this.fileIdField);
            this.fileIdComboBox.addItemListener(new FileIdItemListener());
        } catch (Exception e) {
            fileIdField = new ListField("HULFT_FILEIDLIST");
            fileIdField.setItems(new String[0]);
            this.fileIdComboBox = new JComboBox<>(this.fileIdField);
            this.fileIdComboBox.addItemListener(new FileIdItemListener());
        }
        fileIdField.addFieldValueValidator(new FieldValueValidator() {
            @Override
            public Status validate(Object newValue) {
                if ((newValue != null) && !(newValue.equals(""))) {
                    return Status.STATUS_OK;
                }
                return new Status(Status.ERROR, Res.getString(LocalKeys.PAGE_ERROR_MESSAGE_FILEID_STATUS));
            }
        });

        // Gives the field its status from the value chosen during the refresh, so Next reflects it
        // at once.
        fileIdField.setStatus(this.fileIdField.calculateStatus(this.fileIdField.getValue()));
        return fileIdField;
    }
    public String getTriggerName() {
        return triggerCommon.getTriggerNameField().getValueAsString();
    }

    /**
     * Returns "" when no item is selected. This string is what the HULFT queries send as
     * REFERENCE_NAME.
     */
    public String getResourceName() {
        if (resourceComboBox != null && resourceComboBox.getSelectedIndex() >= 0) {
            return String.valueOf(resourceComboBox.getSelectedItem());
        } else {
            return "";
        }
    }

    /**
     * Returns "" when no file ID is selected. This is the FILEID sent to the job-ID query.
     */
    public String getFileID() {
        if (fileIdComboBox != null && fileIdComboBox.getSelectedIndex() >= 0) {
            return String.valueOf(fileIdComboBox.getSelectedItem());
        } else {
            return "";
        }
    }

    /**
     * Reports false before the radio buttons have been built.
     */
    public boolean isSelectedFailedButton() {
        if (caseFailed != null) {
            return caseFailed.isSelected();
        } else {
            return Boolean.FALSE;
        }
    }

    /**
     * Maps the selected case to the JOBTYPE value for the job-ID query.
     */
    private String getJOBType() {
        if (isSelectedFailedButton()) {
            return KEY_EJOBID;
        } else {
            return KEY_JOBID;
        }
    }

    private class SuccessedButtonAction extends AbstractAction {
        public SuccessedButtonAction() {
            // ボタンの表示
            putValue(Action.NAME, Res.getString(LocalKeys.PAGE_CASE_SUCCESSED_LABEL));
            // 選択キー（マルモニックキー）
            putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_S));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Recomputes the job ID only when the success case is the selected one.
            if (!isSelectedFailedButton()) {
                setJobIdFieldValue();
            }
        }
    }

    private class FailedButtonAction extends AbstractAction {
        public FailedButtonAction() {
            // ボタンの表示
            putValue(Action.NAME, Res.getString(LocalKeys.PAGE_CASE_FAILED_LABEL));
            // 選択キー（マルモニックキー）
            putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_F));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Recomputes the job ID only when the failure case is the selected one.
            if (isSelectedFailedButton()) {
                setJobIdFieldValue();
            }
        }
    }

    /**
     * Reacts only to SELECTED events with a non-empty item. It pushes the new reference name to
     * the common components and reloads the file IDs, and that reload also recomputes the job ID.
     */
    private class ResourceItemListener implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                JComboBox source = (JComboBox) e.getSource();
                Object selectedItem = source.getSelectedItem();
                if (selectedItem != null && !"".equals(selectedItem)) {
                    setReferenceName();
                    refreshFileIdList();
                }
            }
        }
    }

    private class FileIdItemListener implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent e) {
            // Both SELECTED and DESELECTED events reach this point, so one change can query the
            // job ID twice. Each time it reads the box's current selection, not the event's item.
            JComboBox source = (JComboBox) e.getSource();
            Object selectedItem = source.getSelectedItem();
            if (selectedItem != null && !"".equals(selectedItem)) {
                setJobIdFieldValue();
            }
        }
    }

    /**
     * Sends command type 6 with the reference name, file ID and job type, and takes the first
     * entry of RESULT_LIST as the job ID. That entry goes into the job-ID field and the common
     * components. An empty list sets the common value to null and leaves the field as it was. Any
     * exception, including a missing RESULT_LIST, clears both to "".
     */
    private void setJobIdFieldValue() {
        StringField jobIdField = common.getJobIdField();
        try {
            Map<String, String> inputMap = new HashMap<>();
            // CMDTYPE is sent as the string "6".
            inputMap.put("CMDTYPE", String.valueOf(6));
            inputMap.put("REFERENCE_NAME", getResourceName());
            inputMap.put("FILEID", getFileID());
            inputMap.put("JOBTYPE", getJOBType());
            Map resultMap = hulftapiExecuter.execute(inputMap);
            List<String> resultValue = (List<String>) resultMap.get("RESULT_LIST");
            if (resultValue.size() > 0) {
                String jobid = resultValue.get(0);
                jobIdField.setValue(jobid);
                common.setJobIdValue(jobid);
            } else {
                common.setJobIdValue(null);
            }
        } catch (Exception ex) {
            jobIdField.setValue("");
            common.setJobIdValue("");
        }
    }

    /**
     * Sends command type 1 with the current reference name and fills the file-ID list from
     * RESULT_LIST. The first ID becomes the field's value, and the job ID is then recomputed for
     * it. A missing exitValue or RESULT_LIST throws and empties the list, the value and the box.
     */
    private void refreshFileIdList() {

        try {
            Map<String, String> inputMap = new HashMap<>();
            inputMap.put("CMDTYPE", String.valueOf(1));
            inputMap.put("REFERENCE_NAME", getResourceName());

            Map resultMap = hulftapiExecuter.execute(inputMap);

            // A non-numeric exitValue throws NumberFormatException, which also ends in the
            // empty-list branch.
            int exitValue = Integer.valueOf(resultMap.get("exitValue").toString()).intValue();
            List<String> resultValue = (List<String>) resultMap.get("RESULT_LIST");

            fileIdField.setItems(resultValue.toArray(new String[0]));
            if (fileIdField.getSize() > 0) {
                Object firstObject = fileIdField.getElementAt(0);
                if (firstObject != null) {
                    // For example, a result of ["F01", "F02"] sets the value to "F01".
                    fileIdField.setValue(String.valueOf(firstObject));
                }
            }
            // After this, the combo box shows its own DefaultComboBoxModel holding the same IDs,
            // separate from fileIdField.
            fileIdComboBox.setModel(new DefaultComboBoxModel(resultValue.toArray(new String[0])));
            // Runs after the new list is in place, so the job ID matches the file ID now selected.
            setJobIdFieldValue();
        } catch (Exception e) {
            fileIdField.setItems(new String[0]);
            fileIdField.setValue(null);
            fileIdComboBox.setModel(new DefaultComboBoxModel(new String[0]));
        }
    }
    /**
     * Copies the selected resource name into the shared common components, where other code can
     * read it.
     */
    private void setReferenceName() {
        common.setReferenceName(getResourceName());
    }

}
