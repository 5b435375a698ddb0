/*
 * Builds the wizard page for a monthly schedule trigger and reads its settings back out. The
 * constructor gathers the trigger manager and the login user. initContentPane then builds the name
 * field, a day-of-month spinner, a three-way month-end choice, and the shared time, date-range and
 * message components. These are filled from the given task when one is edited, or from defaults
 * when it is null. Spinner and radio changes re-enable the month-end row for days 29 and up and
 * call common.setExpString, and getDescriptionMessage composes the summary text. The getters work
 * only after initContentPane has created the spinner and buttons.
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
import com.zenlatix.ds.trigger.scheduler.MonthlyScheduleTrigger;
import com.zenlatix.ds.trigger.scheduler.ScheduleTriggerUtil;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MonthlySchedulePage extends BasicWizardPage implements DescriptionMessage {

    /**
     * Supplies the trigger name editor and field; the field's status drives statusChanged and its
     * value is what getTriggerName returns.
     */
    private TriggerCommonComponents triggerCommon;

    /**
     * Shared schedule widgets (time spinner, start and end calendars, message pane), built around
     * the same task and given this page as their description source.
     */
    private ScheduleCommonComponents common;

    /**
     * Task being edited, or null when a new trigger is created; when set, its trigger is cast to
     * MonthlyScheduleTrigger.
     */
    private Task task;

    /**
     * Holds a full Date, but this page only ever uses its day of month, extracted with the day
     * format.
     */
    private SpinnerDateModel spinnerModel;

    /**
     * The three month-end buttons share one ButtonGroup; lastDayOperation maps whichever is
     * selected to a MonthlyScheduleTrigger operation code.
     */
    private JRadioButton none;

    private JRadioButton before;

    private JRadioButton after;

    /**
     * Enabled together with the three buttons only for days 29 and above.
     */
    private JLabel lastDayOfMonthLabel;
    
    /**
     * Both are resolved once in the constructor and used to name new triggers and to build the
     * name validators.
     */
    private final ITriggerManager triggerManager;
    private final String loginUser;

    /**
     * Resolves StudioService from services, reads the login user id from its context and gets a
     * trigger manager proxy from the shell; any failure propagates as the declared Exception.
     */
    public MonthlySchedulePage(Services services, Task task, Icon icon) throws Exception {
        super(Res.getString(LocalKeys.MONTHLY_TITLE_LABEL), Res
                .getString(LocalKeys.MONTHLY_TITLE_DESCRIPTION), icon);
        this.task = task;
        common = new ScheduleCommonComponents(this.task);
        common.setDescMessage(this);
        triggerCommon = new TriggerCommonComponents();
        StudioService studioService = (StudioService) services.find(StudioService.class);
        loginUser = studioService.getStudioContext().getLoginInfo().getUserID();
        triggerManager = (ITriggerManager) studioService.getShell().getProxy(ITriggerManager.class);
    }

    /**
     * Starts with the second flag on; statusChanged later ties it to the name field status.
     */
    protected void initButtons() {
        setButtonsEnabled(true, true, false);
    }

    /**
     * Syncs the month-end row with the spinner's day before focus lands on the name editor, so an
     * edited task on day 31 opens with the buttons enabled and one on day 15 with them disabled.
     * Needs initContentPane to have run first.
     */
    public JComponent getDefaultFocusComponent() {
        Date date = (Date) spinnerModel.getValue();
        int day = Integer.parseInt(new SimpleDateFormat(ScheduleTriggerUtil.getDayFormat())
                .format(date));
        setLastDayOfMonthButton(day);
        return triggerCommon.getTriggerNameEditor();
    }

    /**
     * The name field is monitored after the content exists, so its later status changes reach
     * statusChanged.
     */
    protected void initContentPane() {
        addComponent(createMonthlyScheduleContent());
        monitorStatusChangeEvent(triggerCommon.getTriggerNameField());
    }

    /**
     * The second button flag is true only while the trigger name field reports STATUS_OK; the
     * other two flags are fixed.
     */
    protected void statusChanged() {
        boolean judge = true;
        judge &= triggerCommon.getTriggerNameField().getStatus() == Status.STATUS_OK;
        setButtonsEnabled(true, judge, false);
    }

    /**
     * Layout order is name, separator, day spinner, month-end buttons, time, enable dates, and
     * message pane.
     */
    private JPanel createMonthlyScheduleContent() {
        final FormPanel panel = new FormPanel();
        String triggerName = Res.getString(LocalKeys.MONTHLY_TRIGGER_NAME);
        // Editing keeps the stored trigger name, while a new trigger gets a NamingManager name
        // that avoids all existing task names. If fetching the tasks fails, the plain default name
        // from resources is kept.
        if( task != null ){
        	triggerName = task.getTrigger().getTriggerName();
        }else{
        	try {
				String[] existingNames = TriggerComponentsUtil.getTaskNames(triggerManager.getAllTasks());
				triggerName = new NamingManager(existingNames).newName(Res.getString(Res.MONTHLY_TRIGGER_NAME));
			} catch (Exception e) {
			}
        }
        panel.append(triggerCommon.createTriggerNamePanel(triggerName));
        panel.append(new JSeparator());
        panel.append(createDayOfMonthComponent());
        panel.append(createLastDayOfMonth());
        panel.append(common.createTimeSpinnerPanel());
        panel.append(common.createEnableDateComponent());
        final MessagePane messagePane = common.createMessagePane();
        panel.append(messagePane);
        
        // Lets the wizard page resize whenever the message pane changes size.
        messagePane.addResizableComponentListener(new ResizableComponentListener(){
			public void componentResized(final ResizableComponentEvent evt) {
				updatePageSize();
			}
		});
        
        // Validators built from the trigger manager and login user are added once the name panel
        // exists; their outcome sets the field status that statusChanged reads.
        for( final FieldValueValidator validator: TriggerComponentsUtil.getTriggerNameValidators(triggerManager, loginUser)){
        	triggerCommon.getTriggerNameField().addFieldValueValidator(validator);
        }
        return panel;
    }

    /**
     * Places the label in column 1 and the spinner in column 3, with a 15px gap between them.
     */
    private JPanel createDayOfMonthComponent() {
        FormLayout layout = new FormLayout("pref, 15px, pref", "pref");
        CellConstraints cc = new CellConstraints();
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);

        // New triggers start on today's day of month.
        Date executeDate = new Date();
        if (this.task != null) {
            MonthlyScheduleTrigger monthlyScheduleTrigger = (MonthlyScheduleTrigger) task
                    .getTrigger();
            int execute = monthlyScheduleTrigger.getExecutionDay();
            SimpleDateFormat intervalFormat = new SimpleDateFormat(ScheduleTriggerUtil
                    .getDayFormat());

            try {
                // Parses the stored day number with the day format, so only the day field matters.
                // If parsing fails, the stack trace is printed and today's date is kept.
                executeDate = intervalFormat.parse(String.valueOf(execute));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The spinner has no bounds, and each arrow step adds or subtracts one calendar day.
        // Because the underlying date crosses month boundaries, stepping past a month's last day
        // shows 1 again.
        this.spinnerModel = new SpinnerDateModel(executeDate, null, null, Calendar.DAY_OF_MONTH);
        JSpinner daySpinner = new JSpinner(spinnerModel);
        JSpinner.DateEditor editor = new JSpinner.DateEditor(daySpinner, ScheduleTriggerUtil
                .getDayFormat());
        daySpinner.setEditor(editor);
        // Each change first re-evaluates whether the month-end row applies, then calls
        // common.setExpString.
        daySpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                JSpinner spinner = (JSpinner) e.getSource();
                Date date = (Date) spinner.getValue();
                int day = Integer.parseInt(new SimpleDateFormat(ScheduleTriggerUtil.getDayFormat())
                        .format(date));
                setLastDayOfMonthButton(day);
                common.setExpString();
            }
        });

        JLabel execDayLabel = builder.append(Res.getString(LocalKeys.MONTHLY_DAY_LABEL), daySpinner);
        builder.add(execDayLabel, cc.xy(1, 1));
        builder.add(daySpinner, cc.xy(3, 1));

        return builder.getPanel();
    }

    private JPanel createLastDayOfMonth() {
        // Seven columns: a 10dlu indent, a 5dlu gap, then three growing button columns separated
        // by 15dlu. The label spans columns 1 to 3 of row 1; the buttons sit in columns 3, 5 and 7
        // of row 3, after a 5dlu gap row.
        FormLayout layout = new FormLayout("10dlu, 5dlu, pref:grow, 15dlu, pref:grow, 15dlu, pref:grow",
                "pref, 5dlu, pref");
        CellConstraints cc = new CellConstraints();
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);

        this.none = new JRadioButton(new NoneAction());
        this.before = new JRadioButton(new BeforeAction());
        this.after = new JRadioButton(new AfterAction());
        ButtonGroup lastDayOfMonthGroup = new ButtonGroup();
        lastDayOfMonthGroup.add(none);
        lastDayOfMonthGroup.add(before);
        lastDayOfMonthGroup.add(after);

        // Editing selects the button matching the stored operation; a new trigger defaults to
        // before.
        if (this.task != null) {
            MonthlyScheduleTrigger trigger = (MonthlyScheduleTrigger) task.getTrigger();
            int lastDayOperation = trigger.getLastDayOperation();
            switch (lastDayOperation) {
                case MonthlyScheduleTrigger.OPERATION_NONE:
                {
                    none.setSelected(true);
                    break;
                }
                case MonthlyScheduleTrigger.OPERATION_BEFORE:
                {
                    before.setSelected(true);
                    break;
                }
                case MonthlyScheduleTrigger.OPERATION_AFTER:
                {
                    after.setSelected(true);
                    break;
                }
                default:
                    // An unknown stored code aborts building the page.
                    throw new IllegalStateException("Unsupported lastdayOperation type.:  "
                            + lastDayOperation);
            }
        } else {
            before.setSelected(true);
        }
        this.lastDayOfMonthLabel = builder.addLabel(Res.getString(LocalKeys.MONTHLY_MONTHEND_LABEL),
                cc.xyw(1, 1, 3));
        builder.add(none, cc.xy(3, 3));
        builder.add(before, cc.xy(5, 3));
        builder.add(after, cc.xy(7, 3));

        return builder.getPanel();
    }

    public String getTriggerName() {
        return this.triggerCommon.getTriggerNameField().getValueAsString();
    }

    /**
     * Returns null when the start calendar is disabled, which getDescriptionMessage reads as no
     * start bound; getEndDate treats the end calendar the same way.
     */
    public Date getStartDate() {
        if (this.common.getStartCalendar().isEnabled()) {
            return this.common.getStartCalendar().getDate();
        }
        return null;
    }

    public Date getEndDate() {
        if (this.common.getEndCalendar().isEnabled()) {
            return this.common.getEndCalendar().getDate();
        }
        return null;
    }

    /**
     * Four-digit 24-hour time: for example, 9:05 gives "0905" and 14:30 gives "1430".
     */
    public String getTime() {
        Date date = (Date) this.common.getTimeSpinner().getModel().getValue();
        SimpleDateFormat sdf = new SimpleDateFormat("HHmm");
        return sdf.format(date);
    }

    /**
     * Day of month of the spinner date; a date on the 31st returns 31 whatever its month.
     */
    public int getDayOfMonth() {
        Date date = (Date) spinnerModel.getValue();
        String dayOfMonth = new SimpleDateFormat(ScheduleTriggerUtil.getDayFormat()).format(date);
        return Integer.parseInt(dayOfMonth);
    }

    /**
     * Throws if no button is selected, which a new page avoids by preselecting before.
     */
    public int lastDayOperation() {
        if (this.none.isSelected()) {
            return MonthlyScheduleTrigger.OPERATION_NONE;
        } else if (this.before.isSelected()) {
            return MonthlyScheduleTrigger.OPERATION_BEFORE;
        } else if (this.after.isSelected()) {
            return MonthlyScheduleTrigger.OPERATION_AFTER;
        } else {
            throw new IllegalArgumentException("invalid last day of month operation.");
        }
    }

    /**
     * Fills the main template's five placeholders with start text, end text, formatted time, the
     * day string and month-end text. Each optional part is an empty string when it does not apply.
     */
    public String getDescriptionMessage() {
        SimpleDateFormat sdf = new SimpleDateFormat(ScheduleTriggerUtil.getDateFormat());

        String start = "";
        String end = "";
        String executeTime = "";
        String dayOfMonth = "";
        String endDayMessage = "";

        Date date = (Date) spinnerModel.getValue();
        dayOfMonth = new SimpleDateFormat(ScheduleTriggerUtil.getDayFormat()).format(date);

        int day = Integer.parseInt(dayOfMonth);
        // Month-end text is added only for days 29 to 31. For example, day 30 with after selected
        // formats the MONTHEND template with the AFTER text, while day 28 leaves it empty.
        if (day >= 29) {
            String message = "";
            if (none.isSelected()) {
                message = Res.getString(LocalKeys.MONTHLY_MESSAGE_DESCRIPTION_MONTHEND_NONE);
            } else if (before.isSelected()) {
                message = Res.getString(LocalKeys.MONTHLY_MESSAGE_DESCRIPTION_MONTHEND_BEFORE);
            } else {
                message = Res.getString(LocalKeys.MONTHLY_MESSAGE_DESCRIPTION_MONTHEND_AFTER);
            }
            endDayMessage = MessageFormat.format(Res
                    .getString(LocalKeys.MONTHLY_MESSAGE_DESCRIPTION_MONTHEND), message);
        } else {
            endDayMessage = "";
        }

        if (this.getStartDate() != null) {
            String str = Res.getString(LocalKeys.MONTHLY_MESSAGE_DESCRIPTION_START);
            start = MessageFormat.format(str, sdf.format(this.getStartDate()));
        } else {
            start = "";
        }

        if (this.getEndDate() != null) {
            String str = Res.getString(LocalKeys.MONTHLY_MESSAGE_DESCRIPTION_END);
            end = MessageFormat.format(str, sdf.format(this.getEndDate()));
        } else {
            end = "";
        }

        executeTime = common.formatTime(this.getTime());

        String stdMessage = Res.getString(LocalKeys.MONTHLY_MESSAGE_DESCRIPTION_LABEL);
        // This argument order fixes which value fills each placeholder, {0} through {4}, in the
        // template.
        String str = MessageFormat.format(stdMessage, new String[] {
                start, end, executeTime, dayOfMonth, endDayMessage });
        return str;
    }

    /**
     * Enables the label and all three buttons for days 29 and above; 28 disables them and 29
     * enables them. The selection itself is left unchanged.
     */
    private void setLastDayOfMonthButton(int day) {
        boolean tf = false;
        if (day >= 29) {
            tf = true;
        }
        this.lastDayOfMonthLabel.setEnabled(tf);
        this.none.setEnabled(tf);
        this.before.setEnabled(tf);
        this.after.setEnabled(tf);
    }

    /**
     * Each month-end action only names its button, sets a mnemonic (N, B or A) and calls
     * common.setExpString when chosen; the operation is read later from the button state.
     */
    private class NoneAction extends AbstractAction {

        public NoneAction() {
            this.putValue(Action.NAME, Res.getString(LocalKeys.MONTHLY_MONTHEND_NONE_LABEL));
            this.putValue(Action.MNEMONIC_KEY, new Integer('N'));
        }

        public void actionPerformed(ActionEvent e) {
            common.setExpString();
        }
    }

    private class BeforeAction extends AbstractAction {

        public BeforeAction() {
            this.putValue(Action.NAME, Res.getString(LocalKeys.MONTHLY_MONTHEND_BEFORE_LABEL));
            this.putValue(Action.MNEMONIC_KEY, new Integer('B'));
        }

        public void actionPerformed(ActionEvent e) {
            common.setExpString();
        }
    }

    private class AfterAction extends AbstractAction {

        public AfterAction() {
            this.putValue(Action.NAME, Res.getString(LocalKeys.MONTHLY_MONTHEND_AFTER_LABEL));
            this.putValue(Action.MNEMONIC_KEY, new Integer('A'));
        }

        public void actionPerformed(ActionEvent e) {
            common.setExpString();
        }
    }
}
