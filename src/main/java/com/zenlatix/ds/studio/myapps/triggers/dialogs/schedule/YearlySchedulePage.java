/*
 * Builds the wizard page that defines or edits a yearly schedule trigger, which runs once per year
 * on a chosen month and day. The page holds a name field, a month-day date spinner, and the time,
 * date-range and message components shared through ScheduleCommonComponents. An edited task
 * prefills the name and parses its MMdd execution date into the spinner; a new task gets a
 * generated name and today's date. Spinner changes call setExpString on the common components,
 * which this page serves as their DescriptionMessage. The spinner fields are created in
 * createDateComponent during initContentPane, so getMonthDay and getDescriptionMessage need that
 * step to have run first.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.schedule;

import com.zenlatix.ds.common.fw.util.NamingManager;
import com.zenlatix.ds.gui.comp.MessagePane;
import com.zenlatix.ds.gui.comp.ResizableComponentEvent;
import com.zenlatix.ds.gui.comp.ResizableComponentListener;
import com.zenlatix.ds.gui.comp.form.FormPanel;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardPage;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.field.FieldValueValidator;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.TriggerCommonComponents;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.TriggerComponentsUtil;
import com.zenlatix.ds.studio.service.StudioService;
import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.scheduler.ScheduleTriggerUtil;
import com.zenlatix.ds.trigger.scheduler.YearlyScheduleTrigger;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class YearlySchedulePage extends BasicWizardPage implements DescriptionMessage {

    // UI
    private TriggerCommonComponents triggerCommon;

    private ScheduleCommonComponents common;

    /**
     * When non-null, its trigger is cast to YearlyScheduleTrigger to prefill the date, so an
     * edited task must carry that trigger type.
     */
    private Task task;  // if task not null, edit task.

    /**
     * Backs dateSpinner. getDescriptionMessage reads this model, while getMonthDay reads the
     * spinner, and both see the same value.
     */
    private SpinnerDateModel spinnerModel;

    private JSpinner dateSpinner;

    private final ITriggerManager triggerManager;

    private final String loginUser;

    /**
     * Constructor
     *
     * @param services DS3 Service
     * @param task Schedule trigger task
     * @param icon Icon
     * @throws Exception if the studio services cannot be accessed
     */
    public YearlySchedulePage(Services services, Task task, Icon icon) throws Exception {
        super(Res.getString(LocalKeys.YEARLY_TITLE_LABEL), //$NON-NLS-1$
                Res.getString(LocalKeys.YEARLY_TITLE_DESCRIPTION), //$NON-NLS-1$
                icon);
        
        this.task = task;
        common = new ScheduleCommonComponents(task);
        common.setDescMessage(this);
        triggerCommon = new TriggerCommonComponents();

        StudioService studioService = (StudioService) services.find(StudioService.class);

        loginUser = studioService.getStudioContext().getLoginInfo().getUserID();
        triggerManager = (ITriggerManager) studioService.getShell().getProxy(ITriggerManager.class);
    }

    @Override
    protected void initButtons() {
        // Sets the starting button state; statusChanged recomputes the second flag from the name
        // field's status.
        setButtonsEnabled(true, true, false);
    }

    @Override
    public JComponent getDefaultFocusComponent() {
        return triggerCommon.getTriggerNameEditor();
    }

    @Override
    protected void initContentPane() {
        addComponent(createMonthlyScheduleContent());
        monitorStatusChangeEvent(triggerCommon.getTriggerNameField());
    }

    @Override
    protected void statusChanged() {
        boolean judge = true;

        // Only the trigger name's validation status gates the second button.
        judge &= (triggerCommon.getTriggerNameField().getStatus() == Status.STATUS_OK);

        setButtonsEnabled(true, judge, false);
    }

    private JPanel createMonthlyScheduleContent() {
        FormPanel panel = new FormPanel();

        // Starts from a localized default name, which is kept if listing tasks or generating a new
        // name throws.
        String triggerName = Res.getString(LocalKeys.YEARLY_TRIGGER_NAME);
        if (task != null) {
            triggerName = task.getTrigger().getTriggerName();
        }
        else {
            try {
                String[] existingNames = TriggerComponentsUtil.getTaskNames(triggerManager.getAllTasks());
                // NamingManager is given every existing task name together with the base name for
                // yearly triggers.
                triggerName = new NamingManager(existingNames).newName(Res.getString(Res.YEARLY_TRIGGER_NAME));
            }
            catch (Exception e1) {
                // ignore
            }
        }
        panel.append(triggerCommon.createTriggerNamePanel(triggerName));
        panel.append(new JSeparator());
        panel.append(createDateComponent());
        panel.append(common.createTimeSpinnerPanel());
        panel.append(common.createEnableDateComponent());
        MessagePane messagePane = common.createMessagePane();
        panel.append(messagePane);
        // Recomputes the page size when the message pane resizes, so the page follows the length
        // of the description.
        messagePane.addResizableComponentListener(new ResizableComponentListener() {

            public void componentResized(ResizableComponentEvent e) {
                updatePageSize();
            }
        });

        for (FieldValueValidator validator : TriggerComponentsUtil.getTriggerNameValidators(triggerManager, loginUser)) {
            triggerCommon.getTriggerNameField().addFieldValueValidator(validator);
        }
        return panel;
    }

    /**
     * Parses a year-less MMdd string, so the result falls in the default year of SimpleDateFormat.
     * For example, "0315" becomes 15 March 1970. A string that fails to parse is rethrown as
     * IllegalArgumentException.
     */
    private Date getMonthDate(String date) {
        Date executionDate = null;
        try {
            executionDate = new SimpleDateFormat("MMdd").parse(date);
            return executionDate;
        }
        catch (ParseException e) {
            throw new IllegalArgumentException("invalid date format:" + date);
        }
    }

    private JPanel createDateComponent() {

        // Three columns: the label, a 15px gap and the spinner.
        FormLayout layout = new FormLayout("pref, 15px, pref", "pref");
        CellConstraints cc = new CellConstraints();
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);

        if (task != null) {
            YearlyScheduleTrigger yearlyScheduleTrigger = (YearlyScheduleTrigger) task.getTrigger();
            String executeDate = yearlyScheduleTrigger.getExecutionDate();
            Date executeMonthDate = getMonthDate(executeDate);
            if (executeMonthDate != null) {
                // The model has no minimum or maximum and steps by Calendar.DATE, so the arrows
                // move the date one day at a time.
                spinnerModel = new SpinnerDateModel(executeMonthDate, null, null, Calendar.DATE);
            }
            else {
                spinnerModel = new SpinnerDateModel(new Date(), null, null, Calendar.DATE);
            }
        }
        else {
            spinnerModel = new SpinnerDateModel(new Date(), null, null, Calendar.DATE);
        }
        dateSpinner = new JSpinner(spinnerModel);
        // The editor shows only month and day, using the pattern from ScheduleTriggerUtil, even
        // though the model holds a full date.
        JSpinner.DateEditor editor = new JSpinner.DateEditor(dateSpinner, ScheduleTriggerUtil.getMonthDayFormat());
        dateSpinner.setEditor(editor);
        // Each spinner change calls setExpString, so the description is refreshed when the date
        // changes.
        dateSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                common.setExpString();
            }
        });
        JLabel execDayLabel = builder.append(Res.getString(LocalKeys.YEARLY_DATE_LABEL), dateSpinner);

        builder.add(execDayLabel, cc.xy(1, 1));
        builder.add(dateSpinner, cc.xy(3, 1));

        return builder.getPanel();
    }

    /**
     * Get Trigger Name
     *
     * @return trigger name
     */
    public String getTriggerName() {
        return triggerCommon.getTriggerNameField().getValueAsString();
    }

    /**
     * Trigger Start Date.If disabled, return null.
     *
     * @return startDate Date
     */
    public Date getStartDate() {
        // A disabled start calendar means no start date, and the result is null.
        if (common.getStartCalendar().isEnabled()) {
            return common.getStartCalendar().getDate();
        }
        return null;
    }

    /**
     * Trigger End Date.If disabled, return null.
     *
     * @return endDate Date
     */
    public Date getEndDate() {
        if (common.getEndCalendar().isEnabled()) {
            return common.getEndCalendar().getDate();
        }
        return null;
    }

    /**
     * Execution Time
     *
     * @return time HHmm format
     */
    public String getTime() {
        // Only hours and minutes are kept. For example, 7:30 AM becomes "0730".
        Date date = (Date) common.getTimeSpinner().getModel().getValue();
        SimpleDateFormat sdf = new SimpleDateFormat("HHmm");
        return sdf.format(date);
    }

    /**
     * Get Month + Day
     *
     * @return monthDay, MMdd format
     */
    public String getMonthDay() {
        // The spinner's year is dropped. For example, 15 March of any year gives "0315", the same
        // form that getMonthDate parses back.
        Date date = (Date) dateSpinner.getValue();
        SimpleDateFormat sdf = new SimpleDateFormat("MMdd");
        return sdf.format(date);
    }

    public String getDescriptionMessage() {
        SimpleDateFormat sdf = new SimpleDateFormat(ScheduleTriggerUtil.getDateFormat());

        String start = "";
        String end = "";
        String time = "";
        String dateOfYear = "";

        Date date = (Date) spinnerModel.getValue();
        // Uses the display month-day pattern rather than MMdd, because this text is shown to the
        // user.
        dateOfYear = (new SimpleDateFormat(ScheduleTriggerUtil.getMonthDayFormat())).format(date);

        // When a calendar is disabled, its start or end phrase stays empty, so that part drops out
        // of the message.
        if (getStartDate() != null) {
            String str = Res.getString(LocalKeys.YEARLY_MESSAGE_DESCRIPTION_START); //$NON-NLS-1$
            start = MessageFormat.format(str, sdf.format(getStartDate()));
        }
        else {
            start = "";
        }

        if (getEndDate() != null) {
            String str = Res.getString(LocalKeys.YEARLY_MESSAGE_DESCRIPTION_END); //$NON-NLS-1$
            end = MessageFormat.format(str, sdf.format(getEndDate()));
        }
        else {
            end = "";
        }
        time = common.formatTime(getTime());

        String stdMessage = Res.getString(LocalKeys.YEARLY_MESSAGE_DESCRIPTION_LABEL);
        // The placeholders are {0} start phrase, {1} end phrase, {2} time and {3} month-day.
        return MessageFormat.format(stdMessage, new String[] { start, end, time, dateOfYear });
    }

}
