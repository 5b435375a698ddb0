/*
 * First wizard page, where the user picks one of five schedule kinds with radio buttons. Each
 * button's action stores the chosen type and calls dialog.setSchedulePage with it, so the dialog
 * can switch the page that follows. initButtons does the same for daily, matching the radio
 * preselected in initContentPane.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.schedule;

import com.zenlatix.ds.gui.comp.form.FormPanel;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardPage;
import com.zenlatix.ds.trigger.scheduler.ScheduleTrigger;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

public class ScheduleChooseTypePage extends BasicWizardPage {

    /**
     * Type stored by the most recent radio action, and returned by getScheduleType.
     */
    private int selected;

    private JRadioButton dailyRadio;

    private JRadioButton weeklyRadio;

    private JRadioButton monthlyRadio;

    private JRadioButton yearlyRadio;

    private JRadioButton intervalRadio;

    private ButtonGroup group;

    /**
     * Wizard dialog that is told about every type change.
     */
    private ScheduleTriggerWizardDialog dialog;

    public ScheduleChooseTypePage(ScheduleTriggerWizardDialog dialog, Icon icon) {
        super(Res.getString(LocalKeys.CHOOSE_PAGE_TITLE),
                Res.getString(LocalKeys.CHOOSE_PAGE_DESC), icon);
        this.dialog = dialog;
    }

    /**
     * All five buttons share one ButtonGroup, so choosing one clears the others; daily starts
     * selected.
     */
    protected void initContentPane() {
        FormPanel panel = new FormPanel();
        this.dailyRadio = new JRadioButton(new DailyAction());
        this.weeklyRadio = new JRadioButton(new WeeklyAction());
        this.monthlyRadio = new JRadioButton(new MonthlyAction());
        this.yearlyRadio = new JRadioButton(new YearlyAction());
        this.intervalRadio = new JRadioButton(new IntervalAction());

        group = new ButtonGroup();
        group.add(dailyRadio);
        group.add(weeklyRadio);
        group.add(monthlyRadio);
        group.add(yearlyRadio);
        group.add(intervalRadio);

        dailyRadio.setSelected(true);

        panel.append(dailyRadio);
        panel.append(weeklyRadio);
        panel.append(monthlyRadio);
        panel.append(yearlyRadio);
        panel.append(intervalRadio);

        this.addComponent(panel);
    }

    /**
     * Turns the first flag off and the second on. Also sets the daily page in the dialog up front,
     * since setSelected on the preselected radio fires no action.
     */
    protected void initButtons() {
        this.setButtonsEnabled(false, true, false);
        this.dialog.setSchedulePage(ScheduleTrigger.SCHEDULE_TYPE_DAILY);
    }

    /**
     * Focus starts on the preselected daily button.
     */
    public JComponent getDefaultFocusComponent() {
        return this.dailyRadio;
    }

    public int getScheduleType() {
        return this.selected;
    }

    /**
     * Each action names its button, sets a mnemonic letter (D, W, M, Y or I) and, when chosen,
     * records its ScheduleTrigger type before passing it to the dialog.
     */
    private class DailyAction extends AbstractAction {

        public DailyAction() {
            this.putValue(Action.NAME, Res.getString(LocalKeys.CHOOSE_BODY_DAILY_LABEL));
            this.putValue(Action.MNEMONIC_KEY, new Integer('D'));
        }

        public void actionPerformed(ActionEvent e) {
            selected = ScheduleTrigger.SCHEDULE_TYPE_DAILY;
            dialog.setSchedulePage(ScheduleTrigger.SCHEDULE_TYPE_DAILY);
        }
    }

    private class WeeklyAction extends AbstractAction {

        public WeeklyAction() {
            this.putValue(Action.NAME, Res.getString(LocalKeys.CHOOSE_BODY_WEEKLY_LABEL));
            this.putValue(Action.MNEMONIC_KEY, new Integer('W'));
        }

        public void actionPerformed(ActionEvent e) {
            selected = ScheduleTrigger.SCHEDULE_TYPE_WEEKLY;
            dialog.setSchedulePage(ScheduleTrigger.SCHEDULE_TYPE_WEEKLY);
        }
    }

    private class MonthlyAction extends AbstractAction {

        public MonthlyAction() {
            this.putValue(Action.NAME, Res.getString(LocalKeys.CHOOSE_BODY_MONTHLY_LABEL));
            this.putValue(Action.MNEMONIC_KEY, new Integer('M'));
        }

        public void actionPerformed(ActionEvent e) {
            selected = ScheduleTrigger.SCHEDULE_TYPE_MONTHLY;
            dialog.setSchedulePage(ScheduleTrigger.SCHEDULE_TYPE_MONTHLY);
        }
    }

    private class YearlyAction extends AbstractAction {

        public YearlyAction() {
            this.putValue(Action.NAME, Res.getString(LocalKeys.CHOOSE_BODY_YEARLY_LABEL));
            this.putValue(Action.MNEMONIC_KEY, new Integer('Y'));
        }

        public void actionPerformed(ActionEvent e) {
            selected = ScheduleTrigger.SCHEDULE_TYPE_YEARLY;
            dialog.setSchedulePage(ScheduleTrigger.SCHEDULE_TYPE_YEARLY);
        }
    }

    private class IntervalAction extends AbstractAction {

        public IntervalAction() {
            this.putValue(Action.NAME, Res.getString(LocalKeys.CHOOSE_BODY_INTERVAL_LABEL));
            this.putValue(Action.MNEMONIC_KEY, new Integer('I'));
        }

        public void actionPerformed(ActionEvent e) {
            selected = ScheduleTrigger.SCHEDULE_TYPE_INTERVAL;
            dialog.setSchedulePage(ScheduleTrigger.SCHEDULE_TYPE_INTERVAL);
        }
    }
}
