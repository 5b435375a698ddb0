/*
 * Builds and reads back a wizard page for an interval schedule trigger: trigger name, repeat
 * interval, a daily time window (all day or a reserved from/to range), whether a run waits for the
 * previous one, and optional start and end dates. When a Task is supplied, every control is
 * prefilled from its IntervalScheduleTrigger; otherwise a name is derived from the existing task
 * names and defaults are used. The public getters turn the widget state into strings and dates,
 * and the radio actions call setExpString on the shared schedule components so the summary from
 * getDescriptionMessage stays current. The page's second button flag follows the trigger name
 * field's status.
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
import com.zenlatix.ds.trigger.scheduler.IntervalScheduleTrigger;
import com.zenlatix.ds.trigger.scheduler.ScheduleTriggerUtil;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSpinner;

public class IntervalSchedulePage extends BasicWizardPage implements DescriptionMessage{

    /**
     * Supplies the trigger name editor and field; the name validators are attached to that field
     * once the content is built.
     */
    private TriggerCommonComponents triggerCommon;

    /**
     * Shared schedule widgets (interval and time spinners, date calendars, message pane) that the
     * page builds through and queries.
     */
    private ScheduleCommonComponents common;

    /**
     * Null when a new trigger is being created; otherwise every create method casts its trigger to
     * IntervalScheduleTrigger to prefill controls.
     */
    private Task task;

    /**
     * The two window spinners and their labels exist only after createTimeComponent runs, and
     * setLimitComponentEnabled dereferences all four.
     */
    private JSpinner fromTimeSpinner;

    private JSpinner toTimeSpinner;

    private JLabel fromLabel;

    private JLabel toLabel;

    /**
     * Holds a Date whose time of day encodes the repeat interval.
     */
    private JSpinner timerSpinner;

    /**
     * hour24 and reserve share one ButtonGroup, so exactly one is selected once the page is built.
     */
    private JRadioButton hour24;

    private JRadioButton reserve;

    /**
     * noWaitButton and waitButton also share a group; one of them is always selected at build
     * time.
     */
    private JRadioButton noWaitButton;

    private JRadioButton waitButton;

    /**
     * Used both to list existing tasks for name generation and to build the trigger name
     * validators.
     */
    private final ITriggerManager triggerManager;

    /**
     * Passed with the manager when obtaining the trigger name validators.
     */
    private final String loginUser;

    /**
     * Constructor.
     * @param services
     * @param task
     * @param icon
     * @throws Exception
     */
    public IntervalSchedulePage(Services services, Task task, Icon icon) throws Exception {
        // Page title and description come from localized resources.
        super(Res.getString(LocalKeys.INTERVAL_TITLE_LABEL), Res.getString(LocalKeys.INTERVAL_TITLE_DESCRIPTION), icon);

        this.task = task;
        this.common = new ScheduleCommonComponents(task);
        // Hands this page to the shared components as their DescriptionMessage source.
        this.common.setDescMessage(this);
        this.triggerCommon = new TriggerCommonComponents();

        // Both the login user and the trigger manager proxy are resolved once here from the studio
        // service.
        StudioService studioService = (StudioService) services.find(StudioService.class);
        this.loginUser = studioService.getStudioContext().getLoginInfo().getUserID();
        this.triggerManager = (ITriggerManager) studioService.getShell().getProxy(ITriggerManager.class);
    }

    /**
     * Init buttons.
     * @see com.zenlatix.ds.gui.comp.wizard.BasicWizardPage#initButtons()
     */
    @Override
    protected void initButtons() {
        // The second flag is the one statusChanged later ties to the trigger name status.
        setButtonsEnabled(true, true, false);
    }

    /**
     * Returns default focus component.
     * @see com.zenlatix.ds.gui.comp.wizard.BasicWizardPage#getDefaultFocusComponent()
     */
    @Override
    public JComponent getDefaultFocusComponent() {

        // For a new task the window spinners start disabled because all-day is preselected; this
        // relies on initContentPane having already created them.
        if (task == null) {
            setLimitComponentEnabled(false);
        }
        return this.triggerCommon.getTriggerNameEditor();
    }

    /* (非 Javadoc)
     * @see com.zenlatix.ds.gui.comp.wizard.BasicWizardPage#initContentPane()
     */
    @Override
    protected void initContentPane() {
        this.addComponent(createIntervalScheduleContent());
        // Status changes of the name field drive statusChanged, which enables or disables the
        // second button.
        monitorStatusChangeEvent(this.triggerCommon.getTriggerNameField());
    }

    /**
     * Status change.
     * @see com.zenlatix.ds.gui.comp.wizard.BasicWizardPage#statusChanged()
     */
    @Override
    protected void statusChanged() {
        boolean judge = true;
        // Only the trigger name's status is checked; the other controls do not affect the buttons.
        judge &= (this.triggerCommon.getTriggerNameField().getStatus() == Status.STATUS_OK);
        setButtonsEnabled(true, judge, false);
    }

    /**
     * Returns interval schedule content panel.
     * @return JPanel
     */
    private JPanel createIntervalScheduleContent() {

        FormPanel panel = new FormPanel();
        //trigger name
        String triggerName = Res.getString(LocalKeys.INTERVAL_TRIGGER_NAME);
        // An existing task keeps its stored trigger name.
        if (task != null) {
            IntervalScheduleTrigger trigger = (IntervalScheduleTrigger) task.getTrigger();
            triggerName = trigger.getTriggerName();
        } else {
            // If listing tasks fails, the exception is swallowed and the localized default name
            // stays in use.
            try {
                String[] existingNames= TriggerComponentsUtil.getTaskNames(triggerManager.getAllTasks());
                // Passes every existing task name to NamingManager to derive a name from the base
                // label.
                triggerName = new NamingManager(existingNames).newName(Res.getString(Res.INTERVAL_TRIGGER_NAME));
            } catch (Exception e) {
            }
        }
        panel.append(this.triggerCommon.createTriggerNamePanel(triggerName));
        panel.append(new JSeparator());
        // timer
        panel.append(createTimerComponent());
        //time
        panel.append(createTimeComponent());
        //limit
        panel.append(createLimitComponent());
        //start date and end date
        panel.append(common.createEnableDateComponent());
        //message
        MessagePane messagePane = common.createMessagePane();

        panel.append(messagePane);
        // When the message pane changes size, the wizard page is resized to fit it.
        messagePane.addResizableComponentListener(new ResizableComponentListener() {

            public void componentResized(ResizableComponentEvent e) {
                updatePageSize();
            }
        });
        // event
        for (FieldValueValidator validator : TriggerComponentsUtil.getTriggerNameValidators(this.triggerManager, loginUser)) {
            this.triggerCommon.getTriggerNameField().addFieldValueValidator(validator);
        }
        return panel;
    }

    /**
     * Returns timer component.
     * @return JPanel
     */
    private JPanel createTimerComponent() {

        // Columns: label, a fixed 15px gap, then the interval spinner, all in one row.
        FormLayout layout = new FormLayout(
                        "pref, 15px, pref",
                        "pref");
        CellConstraints cc = new CellConstraints();
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        this.timerSpinner = common.createIntervalSpinner(null);
        // append is used to obtain the label; label and spinner are then placed explicitly at
        // cells 1 and 3.
        JLabel timerLabel = builder.append(Res.getString(LocalKeys.INTERVAL_TIMER_LABEL), timerSpinner);
        timerLabel.setDisplayedMnemonic(KeyEvent.VK_M);
        builder.add(timerLabel, cc.xy(1, 1));
        builder.add(timerSpinner, cc.xy(3, 1));
        return builder.getPanel();
    }

    /**
     * Returns time component.
     * @return JPanel
     */
    private JPanel createTimeComponent() {

        // Column 2 holds the radios; columns 4 to 10 hold from label, from spinner, to label and
        // to spinner on row 5, beside the reserve button; row 1 is the heading.
        FormLayout layout = new FormLayout(
                "15dlu, pref, 15dlu, pref, 5dlu, pref, 20dlu, pref, 5dlu, pref",
                "pref, 3dlu, pref, 3dlu, pref");
        CellConstraints cc = new CellConstraints();
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        this.hour24 = new JRadioButton(new Hour24Action());
        this.reserve = new JRadioButton(new ReserveAction());
        ButtonGroup timeGroup = new ButtonGroup();
        timeGroup.add(this.hour24);
        timeGroup.add(this.reserve);

        if (task != null) {

            IntervalScheduleTrigger trigger = (IntervalScheduleTrigger) task.getTrigger();
            // Colons are stripped so that a stored "09:30" compares and seeds the spinner as
            // "0930".
            String fromTime = convertTime(trigger.getFromTime());
            String toTime = convertTime(trigger.getToTime());
            // A stored window of 0000 to 2359 is shown as all day, with the spinners parked at
            // that full range.
            if (is24(fromTime, toTime)) {
                hour24.setSelected(true);
                this.fromTimeSpinner = common.createTimeSpinner("0000");
                this.toTimeSpinner = common.createTimeSpinner("2359");
            } else {
                reserve.setSelected(true);
                this.fromTimeSpinner = common.createTimeSpinner(fromTime);
                this.toTimeSpinner = common.createTimeSpinner(toTime);
            }
        } else {
            hour24.setSelected(true);
            // A new trigger defaults to all day, with both spinners set to the current time in the
            // shared time format.
            this.fromTimeSpinner = common.createTimeSpinner(new SimpleDateFormat(ScheduleTriggerUtil.getTimeFormat()).format(new Date()));
            this.toTimeSpinner = common.createTimeSpinner(new SimpleDateFormat(ScheduleTriggerUtil.getTimeFormat()).format(new Date()));
        }
        // Links the two spinners through the shared components before they are laid out.
        common.setSpinnerTimeRelation(this.fromTimeSpinner, this.toTimeSpinner);

        builder.addLabel(Res.getString(LocalKeys.INTERVAL_TIME_LABEL), cc.xyw(1, 1, 2));
        builder.add(hour24,cc.xy(2, 3));
        builder.add(reserve,cc.xy(2, 5));

        this.fromLabel = builder.append(Res.getString(LocalKeys.INTERVAL_TIME_RESERVE_FROM), this.fromTimeSpinner);
        builder.add(this.fromLabel,cc.xy(4, 5));
        builder.add(this.fromTimeSpinner,cc.xy(6, 5));
        this.toLabel = builder.append(Res.getString(LocalKeys.INTERVAL_TIME_RESERVE_TO), this.toTimeSpinner);
        builder.add(this.toLabel,cc.xy(8, 5));
        builder.add(this.toTimeSpinner,cc.xy(10, 5));

        // Must come after the labels exist: a stored full-day window disables the spinners and
        // labels, any other window enables them.
        if (task != null) {
            IntervalScheduleTrigger trigger = (IntervalScheduleTrigger) task.getTrigger();
            String fromTime = trigger.getFromTime();
            String toTime = trigger.getToTime();
            if ("0000".equals(fromTime) && "2359".equals(toTime)) {
                setLimitComponentEnabled(false);
            } else {
                setLimitComponentEnabled(true);
            }
        }
        return builder.getPanel();
    }

    /**
     * Returns whether time is 24H.
     * @param from
     * @param to
     * @return boolean
     */
    private boolean is24(String from, String to) {
        // True only for exactly "0000" and "2359"; callers pass colon-free strings from
        // convertTime.
        boolean judge = true;
        judge &= from.equals("0000");
        judge &= to.equals("2359");
        return judge;
    }

    /**
     * Returns converted time string.
     * @param time
     * @return String
     */
    private String convertTime(String time) {

        // For example "23:59" becomes "2359", while "2359" is returned unchanged.
        if (time.contains(":")) return time.replace(":", "");
        return time;
    }

    /**
     * Returns limit component.
     * @return JPanel
     */
    private JPanel createLimitComponent() {

        // One indented column holding the heading label over the two limit radios.
        FormLayout layout = new FormLayout(
                        "15dlu, pref",
                "pref, 3dlu, pref, 3dlu, pref");
        CellConstraints cc = new CellConstraints();
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        JLabel limitLabel = new JLabel(Res.getString(LocalKeys.INTERVAL_LIMIT_LABEL));
        noWaitButton = new JRadioButton(new NoWaitAction());
        waitButton = new JRadioButton(new WaitAction());
        ButtonGroup limitGroup = new ButtonGroup();
        limitGroup.add(noWaitButton);
        limitGroup.add(waitButton);
        builder.add(limitLabel, cc.xyw(1, 1, 2));
        builder.add(noWaitButton, cc.xy(2, 3));
        builder.add(waitButton, cc.xy(2, 5));

        // An existing trigger restores its wait mode; a new one defaults to not waiting.
        if (task != null) {
            IntervalScheduleTrigger trigger = (IntervalScheduleTrigger) task.getTrigger();
            if (trigger.isWaitMode()) {
                waitButton.setSelected(true);
            } else {
                noWaitButton.setSelected(true);
            }
        } else {
            noWaitButton.setSelected(true);
        }
        return builder.getPanel();
    }


    /**
     * Returns trigger name.
     * @return String
     */
    public String getTriggerName() {
        // Returns the name field's current value as a string.
        return triggerCommon.getTriggerNameField().getValueAsString();
    }

    /**
     * Returns start date.
     * @return Date
     */
    public Date getStartDate() {
        // A date is returned only while the start calendar is enabled; null tells
        // getDescriptionMessage to leave out the start text.
        if (common.getStartCalendar().isEnabled()) {
            return common.getStartCalendar().getDate();
        }
        return null;
    }

    /**
     * Returns end date.
     * @return Date
     */
    public Date getEndDate() {

        // Same rule as getStartDate: null when the end calendar is disabled.
        if (common.getEndCalendar().isEnabled()) {
            return common.getEndCalendar().getDate();
        }

        return null;
    }

    /**
     * Returns interval time.
     * @return String
     */
    public String getIntervalTime() {

        // The spinner's time of day is formatted as HHmmss, so an interval of 1 hour 30 minutes
        // gives "013000".
        Date date = (Date) timerSpinner.getValue();
        SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
        return sdf.format(date);
    }

    /**
     * Returns from time.
     */
    public String getFromTime() {

        Date date = null;
        // All day yields today's midnight, so the result is always "0000" whatever the spinner
        // shows.
        if (hour24.isSelected()) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.clear(Calendar.SECOND);
            calendar.clear(Calendar.MILLISECOND);
            date = calendar.getTime();
        } else {
            // Reserved mode formats the spinner value, so 9:05 gives "0905".
            date = (Date) fromTimeSpinner.getValue();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("HHmm");
        return sdf.format(date);
    }

    /**
     * Returns to time.
     * @return String
     */
    public String getToTime() {

        Date date = null;
        // All day yields "2359"; seconds and milliseconds are set but dropped by the HHmm format.
        if (hour24.isSelected()) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 999);
            date = calendar.getTime();
        } else {
            date = (Date) toTimeSpinner.getValue();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("HHmm");
        return sdf.format(date);
    }

    /**
     * Returns whether to wait for completion of the previous execution.
     * @return boolean
     */
    public boolean isWaitMode() {
        // True only when the wait radio is selected; false means no-wait.
        return waitButton.isSelected();
    }

    /**
     * Returns description message.
     * @return String
     */
    public String getDescriptionMessage() {

        // Assembles the five arguments {0} to {4} (start, end, interval, time, limit) for the
        // summary template; parts that do not apply are empty strings.
        SimpleDateFormat dateFormat = new SimpleDateFormat(ScheduleTriggerUtil.getDateFormat());
        SimpleDateFormat timeFormat = new SimpleDateFormat(ScheduleTriggerUtil.getTimeFormat());

        String start = "";
        String end = "";
        String interval = "";
        String time = "";
        String limit = "";
        //interval
        Date intervalTimer = (Date) this.timerSpinner.getValue();
        // The interval uses the shared timer format rather than the HHmmss form from
        // getIntervalTime.
        interval = new SimpleDateFormat(ScheduleTriggerUtil.getTimerFormat()).format(intervalTimer);
        //start
        if (getStartDate() != null) {
            String str = Res.getString(LocalKeys.INTERVAL_MESSAGE_DESCRIPTION_START);
            start = MessageFormat.format(str, dateFormat.format(getStartDate()));
        } else {
            start = "";
        }

        //end
        if (getEndDate() != null) {
            String str = Res.getString(LocalKeys.INTERVAL_MESSAGE_DESCRIPTION_END);
            end = MessageFormat.format(str, dateFormat.format(getEndDate()));
        } else {
            end = "";
        }
        //time
        if (hour24.isSelected()) {
            time = "";
        } else {
            String startTime = timeFormat.format(fromTimeSpinner.getValue());
            String endTime = timeFormat.format(toTimeSpinner.getValue());
            time = MessageFormat.format(Res.getString(LocalKeys.INTERVAL_MESSAGE_DESCRIPTION_TIME), startTime, endTime);
        }
        //limit
        if (noWaitButton.isSelected()) {
            limit = Res.getString(LocalKeys.INTERVAL_MESSAGE_DESCRIPTION_NOWAIT);
        } else {
            limit = Res.getString(LocalKeys.INTERVAL_MESSAGE_DESCRIPTION_WAIT);
        }

        String stdMessage = Res.getString(LocalKeys.INTERVAL_MESSAGE_DESCRIPTION_LABEL);
        // The String array is taken as the Object varargs of MessageFormat.format.
        return MessageFormat.format(stdMessage, new String[] { start, end, interval, time, limit });
    }

    /**
     * Enables or disables only the from/to spinners and their labels, not the limit radios; it
     * needs createTimeComponent to have run first.
     */
    private void setLimitComponentEnabled(boolean tf) {
        fromTimeSpinner.setEnabled(tf);
        toTimeSpinner.setEnabled(tf);
        fromLabel.setEnabled(tf);
        toLabel.setEnabled(tf);
    }

    /**
     * 24 Hour Action
     */
    private class Hour24Action extends AbstractAction {

        /**
         * Sets the radio's label and its U mnemonic.
         */
        public Hour24Action() {
            putValue(AbstractAction.NAME, Res.getString(LocalKeys.INTERVAL_TIME_24_LABEL));
            putValue(AbstractAction.MNEMONIC_KEY, new Integer(KeyEvent.VK_U));
        }

        public void actionPerformed(ActionEvent e) {
            // Choosing all day greys out the window controls, then refreshes the shared expression
            // text.
            setLimitComponentEnabled(false);
            common.setExpString();
        }
    }

    /**
     * Reserve Action
     */
    private class ReserveAction extends AbstractAction {

        /**
         * Sets the radio's label and its R mnemonic.
         */
        public ReserveAction() {
            putValue(AbstractAction.NAME, Res.getString(LocalKeys.INTERVAL_TIME_RESERVE_LABEL));
            putValue(AbstractAction.MNEMONIC_KEY, new Integer(KeyEvent.VK_R));
        }

        public void actionPerformed(ActionEvent e) {
            // Choosing a reserved window makes the from/to controls editable, then refreshes the
            // expression text.
            setLimitComponentEnabled(true);
            common.setExpString();
        }
    }
    /**
     * No Wait Action
     */
    private class NoWaitAction extends AbstractAction {

        /**
         * Sets the radio's label and its N mnemonic.
         */
        public NoWaitAction() {
            putValue(AbstractAction.NAME, Res.getString(LocalKeys.INTERVAL_LIMIT_NOWAIT_LABEL));
            putValue(AbstractAction.MNEMONIC_KEY, new Integer(KeyEvent.VK_N));
        }

        public void actionPerformed(ActionEvent e) {
            // Changing the limit only refreshes the expression text; isWaitMode reads the
            // selection later.
            common.setExpString();
        }
    }

    /**
     * Wait Action.
     */
    private class WaitAction extends AbstractAction {

        /**
         * Sets the radio's label and its W mnemonic.
         */
        public WaitAction() {
            putValue(AbstractAction.NAME, Res.getString(LocalKeys.INTERVAL_LIMIT_WAIT_LABEL));
            putValue(AbstractAction.MNEMONIC_KEY, new Integer(KeyEvent.VK_W));
        }

        public void actionPerformed(ActionEvent e) {
            // Same refresh as NoWaitAction; the radio selection itself carries the chosen mode.
            common.setExpString();
        }
    }
}
