/*
 * Builds the second HULFT trigger wizard page, which shows the job ID computed on the basic page
 * and the table of jobs to launch. Both are objects held in the shared
 * HulftTriggerCommonComponents, so this page edits the same field and table the other page and the
 * caller use. Next is enabled only when the job ID field reports STATUS_OK and the table has at
 * least one row. A listener on the table model rechecks this on every table change, and the
 * getters turn the shared state into strings for the caller.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.hulft;

import com.zenlatix.ds.gui.comp.MessagePane;
import com.zenlatix.ds.gui.comp.TablePane;
import com.zenlatix.ds.gui.comp.fieldeditor.TextFieldFieldEditor;
import com.zenlatix.ds.gui.comp.form.FormPanel;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardPage;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.field.StringField;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.TriggerCommonComponents;
import com.zenlatix.ds.studio.service.StudioService;
import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.hulfttrigger.HulftTrigger;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class HulftWizardPage_Jobinfo extends BasicWizardPage {
    private TriggerCommonComponents triggerCommon;
    private HulftTriggerCommonComponents common;
    private final Services services;
    private final Task task;
    private final HulftTrigger trigger;

    private TextFieldFieldEditor jobIdFieldEditor;
    private TablePane jobListTablePane;


    private final ITriggerManager triggerManager;
    private final String loginUser;

    public HulftWizardPage_Jobinfo(Services services, Task task, Icon icon, HulftTriggerCommonComponents common) throws Exception {
        super(Res.getString(LocalKeys.PAGE_TITLE_JOBINFO_LABEL), Res.getString(LocalKeys.PAGE_TITLE_JOBINFO_DESCRIPTION), icon);
        this.services = services;
        this.task = task;
        this.trigger = task == null ? null : (HulftTrigger) task.getTrigger();
        this.common = common;
        StudioService studioService = (StudioService) services.find(StudioService.class);
        loginUser = studioService.getStudioContext().getLoginInfo().getUserID();
        triggerManager = (ITriggerManager) studioService.getShell().getProxy(ITriggerManager.class);
    }

    @Override
    protected void initButtons() {
        // Enables the first two buttons first, then checkNextButton narrows the second flag once
        // the page is visible.
        setButtonsEnabled(true, true, false);
        checkNextButton();
    }

    @Override
    protected void statusChanged() {
        checkNextButton();
    }

    private void checkNextButton() {
        if (!this.isVisible()) {
            return;
        }
        boolean judge = true;
        // Watches the shared job-ID field, whose value the basic page writes through
        // setJobIdFieldValue.
        judge &= common.getJobIdField().getStatus() == Status.STATUS_OK;
        // At least one job must be in the table before Next is allowed.
        judge &= jobListTablePane.getModel().getRowCount() > 0;
        setButtonsEnabled(true, judge, false);
    }

    @Override
    protected void initContentPane() {
        addComponent(createContent());
        // Registers the shared field here, because this page builds no fields of its own.
        monitorStatusChangeEvent(common.getJobIdField());
        if (task != null) {
            HulftTrigger hulftTrigger = (HulftTrigger) task.getTrigger();
        }
    }
    private JPanel createContent() {
        triggerCommon = new TriggerCommonComponents();

        FormPanel formPanel = new FormPanel();

        StringField jobIdField  = common.getJobIdField();
        // The editor wraps the shared field, so edits here change the value the basic page set.
        jobIdFieldEditor = new TextFieldFieldEditor(jobIdField);

        jobListTablePane = common.getJobTablePane();
        // Adding a 14th row is refused, and the message dialog set on the next line is shown
        // instead.
        jobListTablePane.setMaximumRowCount(13);
        jobListTablePane.setMaximumRowDialogMessage("起動ジョブ追加のエラー", "起動ジョブは最大13件までです。");
        // Table changes do not go through field status events, so this listener reruns the Next
        // check itself.
        jobListTablePane.getModel().addTableModelListener(new TableModelListener() {

            @Override
            public void tableChanged(TableModelEvent e) {
                statusChanged();
            }
        });
        formPanel.append(Res.getString(LocalKeys.PAGE_JOB_ID), jobIdFieldEditor);
        formPanel.appendWithTopLabel(Res.getString(LocalKeys.PAGE_JOB_EXECUTE_JOBLIST), jobListTablePane);

        MessagePane messagePane = new MessagePane(
                0,
                "トリガーID",
                "このトリガーのトリガーIDは " + common.getGID() + " です。"
                );
        formPanel.append(messagePane);
        return formPanel;
    }

    /**
     * Returns "" when the common components have no job-ID field.
     */
    public String getJobIdValue() {
        if (common.getJobIdField() != null) {
            return common.getJobIdField().getValueAsString();
        }
        return "";
    }
    public String getTriggerIdValue() {
        return common.getTriggerIdValue();
    }
    /**
     * Builds one string per row from column 0. For example, rows "J1" and "J2" give {"J1", "J2"}.
     * It returns an empty array when there is no table model.
     */
    public String[] getJobIdcontentsList(){
        if (common.getJobTableModel() != null) {
            int rowcount = common.getJobTableModel().getRowCount();
            String[] contents = new String[rowcount];
            for (int i = 0; i < rowcount; i++) {
                contents[i] = common.getJobTableModel().getValueAt(i, 0).toString();
            }
            return contents;
        } else {
            return new String[0];
        }
    }
}
