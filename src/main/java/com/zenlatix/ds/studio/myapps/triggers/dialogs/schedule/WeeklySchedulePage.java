/*
 * Builds the wizard page that defines a new weekly schedule trigger or edits an existing one. The
 * page holds a name field, seven day-of-week check boxes, and the time, date-range and message
 * components shared through ScheduleCommonComponents. When a task is passed in, the form is
 * prefilled from that task's trigger name and execution days. Otherwise a name is generated from
 * the names of all existing tasks. The page registers itself as the common components'
 * DescriptionMessage, and every check box toggle calls setExpString on them. The public getters
 * read the widgets back out, and weeks is only filled during initContentPane, so getDayOfWeeks and
 * getDescriptionMessage need that step to have run first.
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
import com.zenlatix.ds.trigger.scheduler.WeeklyScheduleTrigger;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class WeeklySchedulePage extends BasicWizardPage implements DescriptionMessage {

    // UI
    private TriggerCommonComponents triggerCommon;

    /**
     * Supplies the time spinner, the start and end calendars and the message pane; the constructor
     * also hands it this page as the source of the description text.
     */
    private ScheduleCommonComponents common;

    /**
     * When non-null, its trigger is cast to WeeklyScheduleTrigger to prefill the days, so an
     * edited task must carry that trigger type.
     */
    private Task task;   // if task not null, edit task.

    /**
     * Seven boxes, where index 0 is Sunday and index 6 is Saturday; getDayOfWeeks and
     * getDescriptionMessage both rely on this order.
     */
    private JCheckBox[] weeks;

    /**
     * Used to list every existing task for name generation and to build the name validators.
     */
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
    public WeeklySchedulePage(Services services, Task task, Icon icon) throws Exception {
        super(Res.getString(LocalKeys.WEEKLY_TITLE_LABEL), //$NON-NLS-1$
                Res.getString(LocalKeys.WEEKLY_TITLE_DESCRIPTION), //$NON-NLS-1$
                icon);
        
        this.task = task;
        common = new ScheduleCommonComponents(task);
        common.setDescMessage(this);
        triggerCommon = new TriggerCommonComponents();
        
        // The login user and the trigger manager proxy are looked up once here; an exception from
        // the lookup escapes the constructor, as its throws clause allows.
        StudioService studioService = (StudioService) services.find(StudioService.class);

        loginUser = studioService.getStudioContext().getLoginInfo().getUserID();
        triggerManager = (ITriggerManager) studioService.getShell().getProxy(ITriggerManager.class);
    }

    @Override
    protected void initButtons() {
        // Sets the starting button state; statusChanged later recomputes the second flag from the
        // name field.
        setButtonsEnabled(true, true, false);
    }

    @Override
    public JComponent getDefaultFocusComponent() {
        return triggerCommon.getTriggerNameEditor();
    }

    @Override
    protected void initContentPane() {
        addComponent(createWeeklyScheduleContent());
        // Registers the name field for status monitoring, so that its validation status decides
        // the button state in statusChanged.
        monitorStatusChangeEvent(triggerCommon.getTriggerNameField());
    }

    @Override
    protected void statusChanged() {
        boolean judge = true;

        // Only the trigger name's validation status gates the second button; the day and time
        // widgets are not checked.
        judge &= (triggerCommon.getTriggerNameField().getStatus() == Status.STATUS_OK);

        setButtonsEnabled(true, judge, false);
    }

    private JPanel createWeeklyScheduleContent() {
        FormPanel panel = new FormPanel();

        // Stays empty if listing tasks or generating a name throws, because that exception is
        // swallowed below.
        String triggerName = "";
        if (task != null) {
            triggerName = task.getTrigger().getTriggerName();
        }
        else {
            try {
                String[] existingNames = TriggerComponentsUtil.getTaskNames(triggerManager.getAllTasks());
                // NamingManager is given every existing task name together with the localized base
                // name for weekly triggers.
                triggerName = new NamingManager(existingNames).newName(Res.getString(Res.WEEKLY_TRIGGER_NAME));
            }
            catch (Exception e1) {
                // ignore
            }
        }
        panel.append(triggerCommon.createTriggerNamePanel(triggerName));
        panel.append(new JSeparator());

        panel.append(createWeekComponent());
        panel.append(common.createTimeSpinnerPanel());
        panel.append(common.createEnableDateComponent());
        MessagePane messagePane = common.createMessagePane();
        panel.append(messagePane);
        // Recomputes the page size whenever the message pane resizes, so the page follows the
        // length of the description.
        messagePane.addResizableComponentListener(new ResizableComponentListener() {

            public void componentResized(ResizableComponentEvent e) {
                updatePageSize();
            }
        });

        // The validators are built from the trigger manager and the login user, and are added to
        // the name field after its panel exists.
        for (FieldValueValidator validator : TriggerComponentsUtil.getTriggerNameValidators(triggerManager, loginUser)) {
            triggerCommon.getTriggerNameField().addFieldValueValidator(validator);
        }
        return panel;
    }

    private JPanel createWeekComponent() {

        // Nine columns: the label, then four day columns with gaps between them. Two rows hold the
        // days: Sunday to Wednesday in row 1 and Thursday to Saturday in row 3, under columns 3, 5
        // and 7.
        FormLayout layout = new FormLayout("pref, 10dlu, pref, 15dlu, pref, 15dlu, pref, 15dlu, pref", "pref, 2dlu, pref");
        CellConstraints cc = new CellConstraints();
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);

        JLabel weekLabel = new JLabel(Res.getString(LocalKeys.WEEKLY_WEEK_LABEL));
        weeks = new JCheckBox[7];
        weeks[0] = new JCheckBox(Res.getString(LocalKeys.WEEKLY_WEEK_SUN_LABEL)); 
        weeks[1] = new JCheckBox(Res.getString(LocalKeys.WEEKLY_WEEK_MON_LABEL));
        weeks[2] = new JCheckBox(Res.getString(LocalKeys.WEEKLY_WEEK_TUE_LABEL));
        weeks[3] = new JCheckBox(Res.getString(LocalKeys.WEEKLY_WEEK_WED_LABEL));
        weeks[4] = new JCheckBox(Res.getString(LocalKeys.WEEKLY_WEEK_THU_LABEL));
        weeks[5] = new JCheckBox(Res.getString(LocalKeys.WEEKLY_WEEK_FRI_LABEL));
        weeks[6] = new JCheckBox(Res.getString(LocalKeys.WEEKLY_WEEK_SAT_LABEL));
        // Each day has its own mnemonic key, so Thursday uses U and Saturday uses A, because T and
        // S are already used by Tuesday and Sunday.
        weeks[0].setMnemonic(KeyEvent.VK_S);
        weeks[1].setMnemonic(KeyEvent.VK_M);
        weeks[2].setMnemonic(KeyEvent.VK_T);
        weeks[3].setMnemonic(KeyEvent.VK_W);
        weeks[4].setMnemonic(KeyEvent.VK_U);
        weeks[5].setMnemonic(KeyEvent.VK_F);
        weeks[6].setMnemonic(KeyEvent.VK_A);
        
        // Each toggle calls setExpString, so the description is refreshed when the day selection
        // changes.
        for (int i = 0; i < weeks.length; i++) {
            weeks[i].addActionListener(new ActionListener() {
                
                public void actionPerformed(ActionEvent e) {
                    common.setExpString();
                }
            });
        }

        builder.add(weekLabel, cc.xy(1, 1));
        builder.add(weeks[0], cc.xy(3, 1));
        builder.add(weeks[1], cc.xy(5, 1));
        builder.add(weeks[2], cc.xy(7, 1));
        builder.add(weeks[3], cc.xy(9, 1));
        builder.add(weeks[4], cc.xy(3, 3));
        builder.add(weeks[5], cc.xy(5, 3));
        builder.add(weeks[6], cc.xy(7, 3));

        // Stays null for a new task. Sunday is then preselected, and also when an edited trigger
        // returns null.
        int[] executionWeeks = null;
        if (task != null) {
            WeeklyScheduleTrigger weeklyTrigger = (WeeklyScheduleTrigger) task.getTrigger();
            executionWeeks = weeklyTrigger.getExecutionWeeks();
        }
        if (executionWeeks == null) {
            weeks[0].setSelected(true);
        }
        else {
            for (int executionWeek : executionWeeks) {
                // Values are Calendar day constants. For example, {MONDAY, FRIDAY} checks weeks[1]
                // and weeks[5], while an unknown value checks Sunday instead.
                switch (executionWeek) {
                case Calendar.SUNDAY:
                    weeks[0].setSelected(true);
                    break;
                case Calendar.MONDAY:
                    weeks[1].setSelected(true);
                    break;
                case Calendar.TUESDAY:
                    weeks[2].setSelected(true);
                    break;
                case Calendar.WEDNESDAY:
                    weeks[3].setSelected(true);
                    break;
                case Calendar.THURSDAY:
                    weeks[4].setSelected(true);
                    break;
                case Calendar.FRIDAY:
                    weeks[5].setSelected(true);
                    break;
                case Calendar.SATURDAY:
                    weeks[6].setSelected(true);
                    break;
                default:
                    weeks[0].setSelected(true);
                    break;
                }
            }
        }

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
        // The start calendar's enabled state decides whether a start date exists; when it is
        // disabled the result is null.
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
        // Same rule for the end date: a disabled end calendar means no end date and a null result.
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

        // Only hours and minutes of the spinner value are kept, in the default time zone. For
        // example, 9:05 PM becomes "2105".
        Date date = (Date) common.getTimeSpinner().getModel().getValue();
        SimpleDateFormat sdf = new SimpleDateFormat("HHmm");
        return sdf.format(date);
    }

    /**
     * Execution Day of Week. 1(Sunday) - 7(Saturday)
     *
     * @return dayOfWeeks int[]
     */
    public int[] getDayOfWeeks() {

        // Maps check box index i to i+1, which matches Calendar.SUNDAY (1) through
        // Calendar.SATURDAY (7). For example, Monday and Friday checked gives [2, 6], and no box
        // checked gives an empty array.
        List<Integer> dayOfWeekList = new ArrayList<Integer>();
        if (weeks[0].isSelected()) {
            dayOfWeekList.add(1);
        }
        if (weeks[1].isSelected()) {
            dayOfWeekList.add(2);
        }
        if (weeks[2].isSelected()) {
            dayOfWeekList.add(3);
        }
        if (weeks[3].isSelected()) {
            dayOfWeekList.add(4);
        }
        if (weeks[4].isSelected()) {
            dayOfWeekList.add(5);
        }
        if (weeks[5].isSelected()) {
            dayOfWeekList.add(6);
        }
        if (weeks[6].isSelected()) {
            dayOfWeekList.add(7);
        }

        int i = 0;
        int[] dayOfWeeks = new int[dayOfWeekList.size()];
        for (int dayOfWeek : dayOfWeekList) {
            dayOfWeeks[i] = dayOfWeek;
            i++;
        }
        // The list is already ascending because boxes are visited in index order, so the sort
        // keeps that order.
        Arrays.sort(dayOfWeeks);

        return dayOfWeeks;
    }

    public String getDescriptionMessage() {
        // Start and end dates use the pattern from ScheduleTriggerUtil, while the time is
        // formatted separately by common.formatTime.
        SimpleDateFormat sdf = new SimpleDateFormat(ScheduleTriggerUtil.getDateFormat());

        String start = "";
        String end = "";
        String time = "";
        StringBuilder weeksBuilder = new StringBuilder("");

        // When the start or end calendar is disabled, its phrase stays empty, so that part drops
        // out of the message.
        if (getStartDate() != null) {
            String str = Res.getString(LocalKeys.WEEKLY_MESSAGE_DESCRIPTION_START); //$NON-NLS-1$
            start = MessageFormat.format(str, sdf.format(getStartDate()));
        }
        else {
            start = "";
        }

        if (getEndDate() != null) {
            String str = Res.getString(LocalKeys.WEEKLY_MESSAGE_DESCRIPTION_END); //$NON-NLS-1$
            end = MessageFormat.format(str, sdf.format(getEndDate()));
        }
        else {
            end = "";
        }

        time = common.formatTime(getTime());

        // comma-separated short names of the selected days
        Calendar calendar = Calendar.getInstance();
        // Each selected day moves the calendar to that weekday and formats it with "E", the
        // locale's short day name. A comma is placed before every name after the first, so Sunday
        // and Wednesday give "Sun,Wed" in an English locale.
        boolean appendComma = false;
        if (weeks[0].isSelected()) {
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            weeksBuilder.append(new SimpleDateFormat("E").format(calendar.getTime()));
            appendComma = true;
        }
        if (weeks[1].isSelected()) {
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            if (appendComma) {
                weeksBuilder.append(","); //$NON-NLS-1$
            }
            weeksBuilder.append(new SimpleDateFormat("E").format(calendar.getTime()));
            appendComma = true;
        }
        if (weeks[2].isSelected()) {
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
            if (appendComma) {
                weeksBuilder.append(","); //$NON-NLS-1$
            }
            weeksBuilder.append(new SimpleDateFormat("E").format(calendar.getTime()));
            appendComma = true;
        }
        if (weeks[3].isSelected()) {
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
            if (appendComma) {
                weeksBuilder.append(","); //$NON-NLS-1$
            }
            weeksBuilder.append(new SimpleDateFormat("E").format(calendar.getTime()));
            appendComma = true;
        }
        if (weeks[4].isSelected()) {
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
            if (appendComma) {
                weeksBuilder.append(","); //$NON-NLS-1$
            }
            weeksBuilder.append(new SimpleDateFormat("E").format(calendar.getTime()));
            appendComma = true;
        }
        if (weeks[5].isSelected()) {
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
            if (appendComma) {
                weeksBuilder.append(","); //$NON-NLS-1$
            }
            weeksBuilder.append(new SimpleDateFormat("E").format(calendar.getTime()));
            appendComma = true;
        }
        if (weeks[6].isSelected()) {
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
            if (appendComma) {
                weeksBuilder.append(","); //$NON-NLS-1$
            }
            weeksBuilder.append(new SimpleDateFormat("E").format(calendar.getTime()));
        }

        String stdMessage = Res.getString(LocalKeys.WEEKLY_MESSAGE_DESCRIPTION_LABEL);
        // The placeholders are {0} start phrase, {1} end phrase, {2} time and {3} the day list.
        return MessageFormat.format(stdMessage, new String[] { start, end, time, weeksBuilder.toString() });
    }

}
