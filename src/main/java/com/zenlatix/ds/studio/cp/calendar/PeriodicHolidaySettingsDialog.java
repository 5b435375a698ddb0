/*
 * Shows an internal-frame form for creating or editing a PeriodicHoliday, which has a name, a
 * repeat pattern and a period. The constructor first builds the widgets, then wires the listeners,
 * then fills the form from the given holiday or from defaults. When root is false, every input and
 * the OK button are disabled. OK builds a HolidayPattern and a HolidayPeriod from the widgets,
 * stores them into the held holiday, calls calculate() and closes the dialog. Cancel, or closing
 * the frame, sets the holiday to null, so the caller learns the outcome from getPeriodicHoliday().
 */
package com.zenlatix.ds.studio.cp.calendar;

import com.zenlatix.ds.common.calendar.HolidayPattern;
import com.zenlatix.ds.common.calendar.HolidayPeriod;
import com.zenlatix.ds.common.calendar.PeriodicHoliday;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.gui.comp.calendar.JCalendarField;
import com.zenlatix.ds.studio.StudioInternalFrame;
import com.zenlatix.ds.studio.StudioManager;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Calendar;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

class PeriodicHolidaySettingsDialog extends StudioInternalFrame {

    /**
     * When false, initialize() ends with disableAll(), which turns the dialog into a read-only
     * view of the given holiday.
     */
    private final boolean root;

    /**
     * Serves as both input and result: the holiday to edit (null for a new one), replaced or
     * updated on OK, and set to null on cancel or close.
     */
    private PeriodicHoliday holiday = null;

    private JTextField nameField;

    private JRadioButton monthRadioButton;

    private JRadioButton yearRadioButton;

    private JRadioButton dateRadioButton;

    private JRadioButton dayOfWeekRadioButton;

    /**
     * Holds the date/day-of-week radio panel first and, second, whichever of the month or year
     * settings panels matches the interval radio; the Month and Year listeners swap that second
     * child.
     */
    private JPanel patternSettingsPanel;

    private JPanel dateOrDayOfWeekRadioPanel;

    private JPanel monthPatternSettingsPanel;

    private JPanel yearPatternSettingsPanel;

    /**
     * Widgets ending in _date_month, _dow_month, _date_year and _dow_year feed, respectively, the
     * four branches of createHolidayDefinition, one for each combination of the interval radio and
     * the date/day-of-week radio.
     */
    private JTextField monthField_date_month;

    private JTextField monthField_dow_month;

    private PeriodicHolidayComboBox dayCombo_date_month;

    private PeriodicHolidayComboBox dayOfWeekCombo_dow_month;

    private PeriodicHolidayComboBox occurrenceCombo_dow_month;

    private PeriodicHolidayComboBox monthCombo_date_year;

    private PeriodicHolidayComboBox monthCombo_dow_year;

    private PeriodicHolidayComboBox dayCombo_date_year;

    private PeriodicHolidayComboBox occurrenceCombo_dow_year;

    private PeriodicHolidayComboBox dayOfWeekCombo_dow_year;

    private JCalendarField startDateField;

    private JCalendarField endDateField;

    private JRadioButton forRadioButton;

    private JRadioButton endDateRadioButton;

    private JTextField timesField;

    private JButton okButton;

    private JButton cancelButton;

    /**
     * Opens an editable form for a brand-new holiday, with no initial holiday and root set to
     * true.
     */
    PeriodicHolidaySettingsDialog(StudioManager studioManager, DataSpiderInternalFrame ownerFrame) {
        this(studioManager, ownerFrame, null, true);
    }

    /**
     * The call order matters: listeners need the widgets that initGUI creates, and initialize must
     * run after addListeners so that selecting the Year radio from a stored holiday fires the
     * listener that swaps in the year panel.
     */
    PeriodicHolidaySettingsDialog(StudioManager studioManager, DataSpiderInternalFrame ownerFrame, PeriodicHoliday holiday, boolean root) {
        super(studioManager, ResourceManager.getString(Res.TITLE_PERIODIC_HOLIDAY_SETTINGS), false, true, false, false);
        setOwnerFrame(ownerFrame);

        setFrameIcon(ResourceManager.getImage(Res.ICON_HOLIDAY_SETTINGS_SMALL));

        this.holiday = holiday;

        this.root = root;

        initGUI();
        addListeners();
        initialize();
    }

    /**
     * Returns the name field as the component that should receive focus.
     */
    protected Component getRequestFocusComponent() {
        return nameField;
    }

    /**
     * Read this after the dialog has closed: it holds the built holiday after a successful OK, and
     * null after cancel or close.
     */
    PeriodicHoliday getPeriodicHoliday() {
        return this.holiday;
    }

    private void initGUI() {
        JPanel rootPanel = new JPanel();
        rootPanel.setLayout(new BoxLayout(rootPanel, BoxLayout.Y_AXIS));
        rootPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

        rootPanel.add(createTopPanel());
        rootPanel.add(createPatternPanel());
        rootPanel.add(createPeriodPanel());
        rootPanel.add(createBottomPanel());

        getContentPane().add(rootPanel);

        // Makes Enter trigger OK from most fields in the dialog.
        getRootPane().setDefaultButton(okButton);

        pack();
        nameField.requestFocus();
    }

    private JPanel createTopPanel() {
        nameField = new JTextField(16);
        JLabel nameLabel = new JLabel(ResourceManager.getString(Res.LABEL_NAME_TEXT));
        nameLabel.setDisplayedMnemonic(ResourceManager.getMnemonic(Res.LABEL_NAME_MNEMONIC));
        nameLabel.setLabelFor(nameField);
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        topPanel.add(nameLabel);
        topPanel.add(nameField);
        // Caps the height at the preferred height so the vertical BoxLayout in initGUI does not
        // stretch this row when the frame grows; the other section panels use the same cap.
        topPanel.setMaximumSize(new Dimension(topPanel.getMaximumSize().width, topPanel.getPreferredSize().height));
        return topPanel;
    }

    private JPanel createPatternPanel() {
        // Creates the settings panel first and keeps it in the field, because the interval radio
        // listeners rearrange it later.
        patternSettingsPanel = createPatternSettingsPanel();
        JPanel patternPanel = new JPanel();
        patternPanel.setLayout(new BoxLayout(patternPanel, BoxLayout.X_AXIS));
        patternPanel.setBorder(new TitledBorder(ResourceManager.getString(Res.BORDER_TITLE_PATTERN)));
        patternPanel.add(createPatternIntervalPanel());
        patternPanel.add(new JSeparator(SwingConstants.VERTICAL));
        patternPanel.add(patternSettingsPanel);
        patternPanel.setMaximumSize(new Dimension(patternPanel.getMaximumSize().width, patternPanel.getPreferredSize().height));
        return patternPanel;
    }

    private JPanel createPatternIntervalPanel() {
        monthRadioButton = new JRadioButton(ResourceManager.getString(Res.RADIO_MONTH_TEXT));
        monthRadioButton.setMnemonic(ResourceManager.getMnemonic(Res.RADIO_MONTH_MNEMONIC));
        // Month interval is the default, which matches the month settings panel that
        // createPatternSettingsPanel adds at first.
        monthRadioButton.setSelected(true);
        yearRadioButton = new JRadioButton(ResourceManager.getString(Res.RADIO_YEAR_TEXT));
        yearRadioButton.setMnemonic(ResourceManager.getMnemonic(Res.RADIO_YEAR_MNEMONIC));
        ButtonGroup radioGroup = new ButtonGroup();
        radioGroup.add(monthRadioButton);
        radioGroup.add(yearRadioButton);

        String columnDefinition = "40dlu";
        String rowDefinition = "pref, 3dlu, pref";
        CellConstraints cc = new CellConstraints();
        FormLayout layout = new FormLayout(columnDefinition, rowDefinition);
        PanelBuilder builder = new PanelBuilder(layout);
        builder.add(monthRadioButton, cc.xy(1, 1));
        builder.add(yearRadioButton, cc.xy(1, 3));
        JPanel patternIntervalPanel = builder.getPanel();
        patternIntervalPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        // Caps the width instead, so the horizontal BoxLayout of the pattern panel gives the spare
        // width to the settings side.
        patternIntervalPanel.setMaximumSize(new Dimension(patternIntervalPanel.getPreferredSize().width, patternIntervalPanel.getMaximumSize().height));
        return patternIntervalPanel;
    }

    private JPanel createPatternSettingsPanel() {
        dateRadioButton = new JRadioButton(ResourceManager.getString(Res.RADIO_DATE_TEXT));
        dateRadioButton.setMnemonic(ResourceManager.getMnemonic(Res.RADIO_DATE_MNEMONIC));
        dateRadioButton.setSelected(true);
        dayOfWeekRadioButton = new JRadioButton(ResourceManager.getString(Res.RADIO_DAYOFWEEK_TEXT));
        dayOfWeekRadioButton.setMnemonic(ResourceManager.getMnemonic(Res.RADIO_DAYOFWEEK_MNEMONIC));
        ButtonGroup radioGroup = new ButtonGroup();
        radioGroup.add(dateRadioButton);
        radioGroup.add(dayOfWeekRadioButton);

        String columnDefinition = "45dlu";
        String rowDefinition = "pref, 3dlu, pref";
        CellConstraints cc = new CellConstraints();
        FormLayout layout = new FormLayout(columnDefinition, rowDefinition);
        PanelBuilder builder = new PanelBuilder(layout);
        builder.add(dateRadioButton, cc.xy(1, 1));
        builder.add(dayOfWeekRadioButton, cc.xy(1, 3));
        // Kept in a field so the interval listeners can re-add it as the first child after
        // removeAll().
        dateOrDayOfWeekRadioPanel = builder.getPanel();
        dateOrDayOfWeekRadioPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        dateOrDayOfWeekRadioPanel.setMaximumSize(new Dimension(dateOrDayOfWeekRadioPanel.getPreferredSize().width, dateOrDayOfWeekRadioPanel.getMaximumSize().height));

        monthPatternSettingsPanel = createMonthPatternSettingsPanel();
        // The year panel is built now but is only added to the container when the Year radio
        // becomes selected.
        yearPatternSettingsPanel = createYearPatternSettingsPanel();
        // This local shadows the field of the same name; createPatternPanel stores the returned
        // panel into the field.
        JPanel patternSettingsPanel = new JPanel();
        patternSettingsPanel.setLayout(new BoxLayout(patternSettingsPanel, BoxLayout.X_AXIS));
        patternSettingsPanel.add(dateOrDayOfWeekRadioPanel);
        patternSettingsPanel.add(monthPatternSettingsPanel);
        return patternSettingsPanel;
    }

    private JPanel createMonthPatternSettingsPanel() {
        JLabel everyLabel_date_month = new JLabel(ResourceManager.getString(Res.LABEL_EVERY_TEXT));
        // Plain text with a default of "1"; createHolidayDefinition parses it as an integer when
        // OK is pressed.
        monthField_date_month = new JTextField("1");
        JLabel monthLabel_date_month = new JLabel(ResourceManager.getString(Res.LABEL_MONTH_TEXT));
        dayCombo_date_month = new PeriodicHolidayComboBox(new DayComboBoxModel());
        JLabel dayLabel_date_month = new JLabel(ResourceManager.getString(Res.LABEL_DAY_TEXT));

        JLabel everyLabel_dow_month = new JLabel(ResourceManager.getString(Res.LABEL_EVERY_TEXT));
        monthField_dow_month = new JTextField("1");
        JLabel monthLabel_dow_month = new JLabel(ResourceManager.getString(Res.LABEL_MONTH_TEXT));
        occurrenceCombo_dow_month = new PeriodicHolidayComboBox(new OccurrenceComboBoxModel());
        dayOfWeekCombo_dow_month = new PeriodicHolidayComboBox(new DayOfWeekComboBoxModel());

        // Odd-numbered columns hold the widgets and even columns are 3dlu gaps; row 1 is the
        // date-based line and row 3 is the day-of-week line.
        String columnDefinition = "pref, 3dlu, 20dlu, 3dlu, pref, 3dlu, 30dlu, 3dlu, pref";
        String rowDefinition = "pref, 3dlu, pref";
        CellConstraints cc = new CellConstraints();
        FormLayout layout = new FormLayout(columnDefinition, rowDefinition);
        PanelBuilder builder = new PanelBuilder(layout);
        builder.add(everyLabel_date_month, cc.xy(1, 1));
        builder.add(monthField_date_month, cc.xy(3, 1));
        builder.add(monthLabel_date_month, cc.xy(5, 1));
        builder.add(dayCombo_date_month, cc.xy(7, 1));
        builder.add(dayLabel_date_month, cc.xy(9, 1));

        builder.add(everyLabel_dow_month, cc.xy(1, 3));
        builder.add(monthField_dow_month, cc.xy(3, 3));
        builder.add(monthLabel_dow_month, cc.xy(5, 3));
        builder.add(occurrenceCombo_dow_month, cc.xy(7, 3));
        builder.add(dayOfWeekCombo_dow_month, cc.xy(9, 3));

        JPanel monthPatternSettingsPanel = builder.getPanel();
        monthPatternSettingsPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        return monthPatternSettingsPanel;
    }

    private JPanel createYearPatternSettingsPanel() {
        monthCombo_date_year = new PeriodicHolidayComboBox(new MonthComboBoxModel());
        dayCombo_date_year = new PeriodicHolidayComboBox(new DayComboBoxModel());
        JLabel dayLabel_date_year = new JLabel(ResourceManager.getString(Res.LABEL_DAY_TEXT));

        monthCombo_dow_year = new PeriodicHolidayComboBox(new MonthComboBoxModel());
        occurrenceCombo_dow_year = new PeriodicHolidayComboBox(new OccurrenceComboBoxModel());
        dayOfWeekCombo_dow_year = new PeriodicHolidayComboBox(new DayOfWeekComboBoxModel());

        String columnDefinition = "30dlu, 3dlu, 25dlu, 3dlu, 25dlu, 3dlu, 50dlu";
        String rowDefinition = "pref, 3dlu, pref";
        CellConstraints cc = new CellConstraints();
        FormLayout layout = new FormLayout(columnDefinition, rowDefinition);
        PanelBuilder builder = new PanelBuilder(layout);
        builder.add(monthCombo_date_year, cc.xy(1, 1));
        builder.add(dayCombo_date_year, cc.xy(3, 1));
        builder.add(dayLabel_date_year, cc.xy(5, 1));

        builder.add(monthCombo_dow_year, cc.xy(1, 3));
        // Spans columns 3 to 5, the space taken by the day combo, the gap and the day label in row
        // 1, so the occurrence names get a wider cell.
        builder.add(occurrenceCombo_dow_year, cc.xyw(3, 3, 3));
        builder.add(dayOfWeekCombo_dow_year, cc.xy(7, 3));

        JPanel yearPatternSettingsPanel = builder.getPanel();
        yearPatternSettingsPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        return yearPatternSettingsPanel;
    }

    private JPanel createPeriodPanel() {
        startDateField = new JCalendarField();
        JLabel startDateLabel = new JLabel(ResourceManager.getString(Res.LABEL_START_DATE_TEXT));
        startDateLabel.setDisplayedMnemonic(ResourceManager.getMnemonic(Res.LABEL_START_DATE_MNEMONIC));
        startDateLabel.setLabelFor(startDateField);

        forRadioButton = new JRadioButton(ResourceManager.getString(Res.RADIO_FOR_TEXT));
        forRadioButton.setMnemonic(ResourceManager.getMnemonic(Res.RADIO_FOR_MNEMONIC));
        // "For N times" is the default end condition, and the times field defaults to "10" below.
        forRadioButton.setSelected(true);
        endDateRadioButton =  new JRadioButton(ResourceManager.getString(Res.RADIO_END_DATE_TEXT));
        endDateRadioButton.setMnemonic(ResourceManager.getMnemonic(Res.RADIO_END_DATE_MNEMONIC));
        ButtonGroup radioGroup = new ButtonGroup();
        radioGroup.add(forRadioButton);
        radioGroup.add(endDateRadioButton);

        timesField = new JTextField("10");
        JLabel timesLabel = new JLabel(ResourceManager.getString(Res.LABEL_TIMES_TEXT));
        endDateField = new JCalendarField();

        String columnDefinition = "40dlu, 3dlu, 73dlu, 3dlu, pref, 3dlu, 30dlu, 3dlu, 40dlu";
        String rowDefinition = "pref, 3dlu, pref";
        CellConstraints cc = new CellConstraints();
        FormLayout layout = new FormLayout(columnDefinition, rowDefinition);
        PanelBuilder builder = new PanelBuilder(layout);
        builder.add(startDateLabel, cc.xy(1, 1));
        builder.add(startDateField, cc.xy(3, 1));
        builder.add(forRadioButton, cc.xy(5, 1));
        builder.add(timesField, cc.xy(7, 1));
        builder.add(timesLabel, cc.xy(9, 1));

        builder.add(endDateRadioButton, cc.xy(5, 3));
        // Spans columns 7 to 9 so the end-date field lines up under both the times field and its
        // label.
        builder.add(endDateField, cc.xyw(7, 3, 3));

        JPanel periodPanel = builder.getPanel();
        periodPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

        JPanel outerPeriodPanel = new JPanel();
        outerPeriodPanel.setBorder(new TitledBorder(ResourceManager.getString(Res.BORDER_TITLE_PERIOD)));
        // A 1x1 GridLayout lets the inner form fill the space inside the titled border.
        outerPeriodPanel.setLayout(new GridLayout(1, 1));
        outerPeriodPanel.add(periodPanel);
        outerPeriodPanel.setMaximumSize(new Dimension(outerPeriodPanel.getMaximumSize().width, outerPeriodPanel.getPreferredSize().height));
        return outerPeriodPanel;
    }

    private JPanel createBottomPanel() {
        okButton = new JButton(SwingResources.OK_BUTTON_TEXT);
        cancelButton = new JButton(SwingResources.CANCEL_BUTTON_TEXT);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridLayout(1, 2, 5, 5));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        bottomPanel.add(buttonPanel);
        bottomPanel.setMaximumSize(new Dimension(bottomPanel.getMaximumSize().width, bottomPanel.getPreferredSize().height));
        return bottomPanel;
    }

    private void addListeners() {
        addInternalFrameListener(new PeriodicHolidaySettingsDialogListener());

        monthRadioButton.addChangeListener(new MonthRadioButtonChangeListener());
        yearRadioButton.addChangeListener(new YearRadioButtonChangeListener());

        dateRadioButton.addChangeListener(new DateRadioButtonChangeListener());
        dayOfWeekRadioButton.addChangeListener(new DayOfWeekRadioButtonChangeListener());

        // One instance serves both end radios because toggleEndFieldsEnabled reads the state of
        // both buttons whichever one changed.
        EndRadioButtonChangeListener endRadioButtonChangeListener = new EndRadioButtonChangeListener();
        forRadioButton.addChangeListener(endRadioButtonChangeListener);
        endDateRadioButton.addChangeListener(endRadioButtonChangeListener);

        okButton.addActionListener(new OKButtonListener());

        CancelButtonListener cancelListener = new CancelButtonListener();
        cancelButton.addActionListener(cancelListener);
        // Also registered as a key listener, so pressing Enter while the Cancel button has focus
        // cancels.
        cancelButton.addKeyListener(cancelListener);
    }

    private void initialize() {
        // New holiday: the enabled fields must match the radios that are selected by default (Date
        // and For), since no change event has put them in line yet.
        if (holiday == null) {
            // set default status
            setDateFieldsEnabled(true);
            setDayOfWeekFieldsEnabled(false);
            toggleEndFieldsEnabled();

        } else {
            // set holiday's status
            nameField.setText(holiday.getName());
            initializeHolidayPattern(holiday.getHolidayPattern());
            initializeHolidayPeriod(holiday.getHolidayPeriod());
        }

        // Runs after the values are filled in, so a read-only view still shows the holiday's
        // settings.
        if (root == false) {
            disableAll();
        }
    }

    /**
     * Sets the radios and then copies the definition into the combination's widgets, turning the
     * stored values into combo indices.
     */
    private void initializeHolidayPattern(HolidayPattern pattern) {
        Assert.notNull(pattern, "HolidayPattern");

        boolean monthPattern = pattern.isMonthPattern();
        boolean dateBase = pattern.isDateBase();

        monthRadioButton.setSelected(monthPattern);
        yearRadioButton.setSelected(!monthPattern);
        dateRadioButton.setSelected(dateBase);
        dayOfWeekRadioButton.setSelected(!dateBase);

        // Enabled state is set directly here instead of relying on the radio listeners, which may
        // not fire when the stored choice equals the current selection.
        setDateFieldsEnabled(dateBase);
        setDayOfWeekFieldsEnabled(!dateBase);

        if (dateBase) {
            HolidayPattern.DateBaseDefinition definition = (HolidayPattern.DateBaseDefinition) pattern.getDefinition();
            int month = definition.getMonth();
            int date = definition.getDate();
            // In the month pattern the month value is shown as plain text in the text field; only
            // the year pattern uses a month combo.
            if (monthPattern) {
                monthField_date_month.setText(String.valueOf(month));
                // Day combos hold 1..31 starting at index 0, so date 15 maps to index 14.
                dayCombo_date_month.setSelectedIndex(date - 1);
            } else {
                // Month combos list Calendar.JANUARY (0) through DECEMBER (11) in order, so the
                // month value is used directly as the index; for example, Calendar.MARCH (2) maps
                // to index 2.
                monthCombo_date_year.setSelectedIndex(month);
                dayCombo_date_year.setSelectedIndex(date - 1);
            }

        } else {
            HolidayPattern.DayOfWeekBaseDefinition definition = (HolidayPattern.DayOfWeekBaseDefinition) pattern.getDefinition();
            int month = definition.getMonth();
            int occurrence = definition.getOccurrence();
            int dayOfWeek = definition.getDayOfWeek();
            if (monthPattern) {
                monthField_dow_month.setText(String.valueOf(month));
                // Occurrence values 1..5 sit at indices 0..4, and Calendar.SUNDAY (1) to SATURDAY
                // (7) sit at 0..6, so Calendar.WEDNESDAY (4) maps to index 3.
                occurrenceCombo_dow_month.setSelectedIndex(occurrence - 1);
                dayOfWeekCombo_dow_month.setSelectedIndex(dayOfWeek - 1);
            } else {
                monthCombo_dow_year.setSelectedIndex(month);
                occurrenceCombo_dow_year.setSelectedIndex(occurrence - 1);
                dayOfWeekCombo_dow_year.setSelectedIndex(dayOfWeek - 1);
            }
        }
    }

    private void initializeHolidayPeriod(HolidayPeriod period) {
        Assert.notNull(period, "HolidayPeriod");

        startDateField.setDate(period.getStartDate());

        // Type 1 means a repetition count and type 2 means an end date, the same codes
        // createEndCondition writes; any other type leaves the radios as they are.
        HolidayPeriod.EndCondition condition = period.getEndCondition();
        switch (condition.getType()) {
            case 1:
                forRadioButton.setSelected(true);
                timesField.setText(String.valueOf(condition.getRepetition()));
                break;
            case 2:
                endDateRadioButton.setSelected(true);
                endDateField.setDate(condition.getEndDate());
                break;
        }
        // Called after the radio is selected so the times and end-date fields match the restored
        // choice.
        toggleEndFieldsEnabled();
    }

    /**
     * Covers the date widgets of both the month and year panels, so the correct state holds
     * whichever panel is showing after a later swap.
     */
    private void setDateFieldsEnabled(boolean enabled) {
        monthField_date_month.setEnabled(enabled);
        monthField_date_month.setEditable(enabled);
        dayCombo_date_month.setEnabled(enabled);
        monthCombo_date_year.setEnabled(enabled);
        dayCombo_date_year.setEnabled(enabled);
    }

    private void setDayOfWeekFieldsEnabled(boolean enabled) {
        monthField_dow_month.setEnabled(enabled);
        monthField_dow_month.setEditable(enabled);
        dayOfWeekCombo_dow_month.setEnabled(enabled);
        occurrenceCombo_dow_month.setEnabled(enabled);
        monthCombo_dow_year.setEnabled(enabled);
        occurrenceCombo_dow_year.setEnabled(enabled);
        dayOfWeekCombo_dow_year.setEnabled(enabled);
    }

    /**
     * Two separate checks; the ButtonGroup keeps exactly one radio selected once one is, so only
     * one branch applies, and with neither selected nothing changes.
     */
    private void toggleEndFieldsEnabled() {
        if (forRadioButton.isSelected()) {
            timesField.setEnabled(true);
            timesField.setEditable(true);
            endDateField.setEnabled(false);
        }
        if (endDateRadioButton.isSelected()) {
            timesField.setEnabled(false);
            timesField.setEditable(false);
            endDateField.setEnabled(true);
        }
    }

    /**
     * Disables OK as well, so a read-only dialog can only be cancelled or closed, and both of
     * those leave the holiday null.
     */
    private void disableAll() {
        nameField.setEnabled(false);
        monthRadioButton.setEnabled(false);
        yearRadioButton.setEnabled(false);
        dateRadioButton.setEnabled(false);
        dayOfWeekRadioButton.setEnabled(false);
        setDateFieldsEnabled(false);
        setDayOfWeekFieldsEnabled(false);
        forRadioButton.setEnabled(false);
        endDateRadioButton.setEnabled(false);
        timesField.setEnabled(false);
        startDateField.setEnabled(false);
        endDateField.setEnabled(false);
        okButton.setEnabled(false);
    }

    /**
     * Any failure while parsing, validating or calculating leaves the dialog open so the user can
     * correct the input; this method shows no message.
     */
    private void ok() {
        try {
            this.holiday = createPeriodicHoliday();
            // If calculate() throws, the holiday has already been assigned here; when editing, its
            // name, pattern and period have already been replaced.
            this.holiday.calculate();
        } catch (Exception e) {
            return;
        }
        dispose();
    }

    private void cancel() {
        // A null result tells the caller that nothing was confirmed, even in read-only mode where
        // a holiday was passed in.
        this.holiday = null;
        dispose();
    }

    private PeriodicHoliday createPeriodicHoliday() {
        // The pattern and period are built before the holiday is touched, so a parse or validation
        // error thrown here leaves an existing holiday unchanged.
        HolidayPattern pattern = createHolidayPattern();
        HolidayPeriod period = createHolidayPeriod();
        // An existing holiday is updated in place rather than replaced, so other references to it
        // see the new values.
        PeriodicHoliday periodicHoliday = this.holiday != null ? this.holiday : new PeriodicHoliday();
        periodicHoliday.setName(nameField.getText());
        periodicHoliday.setHolidayPattern(pattern);
        periodicHoliday.setHolidayPeriod(period);
        return periodicHoliday;
    }

    private HolidayPattern createHolidayPattern() {
        boolean monthPattern = monthRadioButton.isSelected();
        boolean dateBase = dateRadioButton.isSelected();

        // The two radio flags pick one of four definition shapes: date or day-of-week, each within
        // a month or a year interval.
        HolidayPattern pattern = new HolidayPattern(monthPattern, dateBase);
        pattern.setDefinition(createHolidayDefinition(monthPattern, dateBase));

        return pattern;
    }

    private HolidayPattern.HolidayDefinition createHolidayDefinition(boolean monthPattern, boolean dateBase) {
        HolidayPattern.HolidayDefinition definition = null;
        if (monthPattern && dateBase) {
            // Throws NumberFormatException for blank or non-numeric text such as "abc", which ok()
            // catches to keep the dialog open.
            int month = new Integer(monthField_date_month.getText()).intValue();
            Assert.notLessThan(1, month, "month");
            int date = dayCombo_date_month.getSelectedIntValue();
            return new HolidayPattern.DateBaseDefinition(month, date);

        } else if (monthPattern && !dateBase) {
            int month = new Integer(monthField_dow_month.getText()).intValue();
            Assert.notLessThan(1, month, "month");
            int occurrence = occurrenceCombo_dow_month.getSelectedIntValue();
            int dayOfWeek = dayOfWeekCombo_dow_month.getSelectedIntValue();
            return new HolidayPattern.DayOfWeekBaseDefinition(month, occurrence, dayOfWeek);

        } else if (!monthPattern && dateBase) {
            // Only this combination runs a month-length check, because the user can pair any month
            // with any day up to 31.
            int month = monthCombo_date_year.getSelectedIntValue();
            int date = dayCombo_date_year.getSelectedIntValue();
            // check date and month
            checkMonthAndDate(month, date);
            return new HolidayPattern.DateBaseDefinition(month, date);

        } else if (!monthPattern && !dateBase) {
            // No month/date check is needed here, since the occurrence and weekday combos can only
            // hold the listed values.
            int month = monthCombo_dow_year.getSelectedIntValue();
            int occurrence = occurrenceCombo_dow_year.getSelectedIntValue();
            int dayOfWeek = dayOfWeekCombo_dow_year.getSelectedIntValue();
            return new HolidayPattern.DayOfWeekBaseDefinition(month, occurrence, dayOfWeek);
        }
        // The four branches cover every combination of the two flags, so this null return is not
        // reached in practice.
        return definition;
    }

    private HolidayPeriod createHolidayPeriod() {
        HolidayPeriod period = new HolidayPeriod(startDateField.getDate());
        period.setEndCondition(createEndCondition());
        return period;
    }

    /**
     * Writes type 1 with a count or type 2 with an end date, which initializeHolidayPeriod reads
     * back; the times text is parsed with new Integer and may throw NumberFormatException.
     */
    private HolidayPeriod.EndCondition createEndCondition() {
        HolidayPeriod.EndCondition condition = null;

        if (forRadioButton.isSelected()) {
            condition = new HolidayPeriod.EndCondition(1);
            condition.setRepetition(new Integer(timesField.getText()).intValue());
        }
        if (endDateRadioButton.isSelected()) {
            condition = new HolidayPeriod.EndCondition(2);
            condition.setEndDate(endDateField.getDate());
        }
        return condition;
    }

    /**
     * The month uses the 0-based Calendar constants that the month combo yields. February rejects
     * 30 and 31 but accepts 29 so leap years work, and 30-day months reject 31; for example, APRIL
     * (3) with 31 throws. All other months pass.
     */
    private static void checkMonthAndDate(final int month, final int date) {
        switch (month) {
            case Calendar.FEBRUARY:
                if (date == 30 || date == 31) {
                    throw new IllegalArgumentException("invalid date: month=" + month + ", date=" + date);
                }
                break;

            case Calendar.APRIL:
            case Calendar.JUNE:
            case Calendar.SEPTEMBER:
            case Calendar.NOVEMBER:
                if (date == 31) {
                    throw new IllegalArgumentException("invalid date: month=" + month + ", date=" + date);
                }
        }
    }

    /**
     * Combo box whose items are ComboBoxItems, so the selection can be read back as an int.
     */
    private class PeriodicHolidayComboBox extends JComboBox {

        private PeriodicHolidayComboBox(ComboBoxModel model) {
            super(model);
        }

        /**
         * Every model in this dialog is non-empty, and DefaultComboBoxModel selects its first item
         * when filled, so there is always an item to cast.
         */
        private int getSelectedIntValue() {
            ComboBoxItem item = (ComboBoxItem) getSelectedItem();
            return item.getValue();
        }
    }

    /**
     * Pairs the int value handed to the pattern definitions with its label; the combo's default
     * renderer shows the label through toString().
     */
    private class ComboBoxItem {

        private final int value;

        private final String displayedName;

        private ComboBoxItem(int value, String displayedName) {
            Assert.notNullNorBlank(displayedName, "displayed name");
            this.value = value;
            this.displayedName = displayedName;
        }

        private int getValue() {
            return this.value;
        }

        public String toString() {
            return displayedName;
        }
    }

    private class DayComboBoxModel extends DefaultComboBoxModel {

        /**
         * Used only to read the range of the DATE field while the list of days is built.
         */
        private Calendar calendar = Calendar.getInstance();

        private DayComboBoxModel() {
            int minimum = calendar.getMinimum(Calendar.DATE);
            int maximum = calendar.getMaximum(Calendar.DATE);
            // Loops up to and including the maximum; with the Gregorian range 1..31, values 1 to
            // 31 fill indices 0 to 30, which is the date - 1 mapping used in
            // initializeHolidayPattern.
            for (int i = minimum; i < maximum + 1; i++) {
                addElement(new ComboBoxItem(i, String.valueOf(i)));
            }
        }
    }

    private class MonthComboBoxModel extends DefaultComboBoxModel {

        private MonthComboBoxModel() {
            // Order matters: items run in Calendar constant order, so each item's index equals its
            // month value.
            super(new ComboBoxItem[] {
                new ComboBoxItem(Calendar.JANUARY, ResourceManager.getString(Res.COMBO_MONTH_JAN)),
                new ComboBoxItem(Calendar.FEBRUARY, ResourceManager.getString(Res.COMBO_MONTH_FEB)),
                new ComboBoxItem(Calendar.MARCH, ResourceManager.getString(Res.COMBO_MONTH_MAR)),
                new ComboBoxItem(Calendar.APRIL, ResourceManager.getString(Res.COMBO_MONTH_APR)),
                new ComboBoxItem(Calendar.MAY, ResourceManager.getString(Res.COMBO_MONTH_MAY)),
                new ComboBoxItem(Calendar.JUNE, ResourceManager.getString(Res.COMBO_MONTH_JUN)),
                new ComboBoxItem(Calendar.JULY, ResourceManager.getString(Res.COMBO_MONTH_JUL)),
                new ComboBoxItem(Calendar.AUGUST, ResourceManager.getString(Res.COMBO_MONTH_AUG)),
                new ComboBoxItem(Calendar.SEPTEMBER, ResourceManager.getString(Res.COMBO_MONTH_SEP)),
                new ComboBoxItem(Calendar.OCTOBER, ResourceManager.getString(Res.COMBO_MONTH_OCT)),
                new ComboBoxItem(Calendar.NOVEMBER, ResourceManager.getString(Res.COMBO_MONTH_NOV)),
                new ComboBoxItem(Calendar.DECEMBER, ResourceManager.getString(Res.COMBO_MONTH_DEC))
            });
        }
    }

    private class DayOfWeekComboBoxModel extends DefaultComboBoxModel {

        private DayOfWeekComboBoxModel() {
            // Items run from SUNDAY (1) to SATURDAY (7), so each item's index is its value minus
            // 1.
            super(new ComboBoxItem[] {
                new ComboBoxItem(Calendar.SUNDAY, ResourceManager.getString(Res.COMBO_DAYOFWEEK_SUN)),
                new ComboBoxItem(Calendar.MONDAY, ResourceManager.getString(Res.COMBO_DAYOFWEEK_MON)),
                new ComboBoxItem(Calendar.TUESDAY, ResourceManager.getString(Res.COMBO_DAYOFWEEK_TUE)),
                new ComboBoxItem(Calendar.WEDNESDAY, ResourceManager.getString(Res.COMBO_DAYOFWEEK_WED)),
                new ComboBoxItem(Calendar.THURSDAY, ResourceManager.getString(Res.COMBO_DAYOFWEEK_THU)),
                new ComboBoxItem(Calendar.FRIDAY, ResourceManager.getString(Res.COMBO_DAYOFWEEK_FRI)),
                new ComboBoxItem(Calendar.SATURDAY, ResourceManager.getString(Res.COMBO_DAYOFWEEK_SAT))
            });
        }
    }

    /**
     * Shared by both occurrence combos; values 1..5 sit at indices 0..4.
     */
    private static final int[] OCCURRENCE_VALUES = new int[] { 1, 2, 3, 4, 5};

    private class OccurrenceComboBoxModel extends DefaultComboBoxModel {

        private OccurrenceComboBoxModel() {
            super(new ComboBoxItem[] {
                new ComboBoxItem(OCCURRENCE_VALUES[0], ResourceManager.getString(Res.COMBO_OCCURRENCE_1ST)),
                new ComboBoxItem(OCCURRENCE_VALUES[1], ResourceManager.getString(Res.COMBO_OCCURRENCE_2ND)),
                new ComboBoxItem(OCCURRENCE_VALUES[2], ResourceManager.getString(Res.COMBO_OCCURRENCE_3RD)),
                new ComboBoxItem(OCCURRENCE_VALUES[3], ResourceManager.getString(Res.COMBO_OCCURRENCE_4TH)),
                new ComboBoxItem(OCCURRENCE_VALUES[4], ResourceManager.getString(Res.COMBO_OCCURRENCE_5TH))
            });
        }
    }

    private class PeriodicHolidaySettingsDialogListener implements InternalFrameListener {

        /**
         * Closing the frame from its title bar is treated the same as Cancel, leaving a null
         * result.
         */
        public void internalFrameClosing(InternalFrameEvent e) {
            cancel();
        }

        public void internalFrameActivated(InternalFrameEvent e) {
        }

        public void internalFrameClosed(InternalFrameEvent e) {
        }

        public void internalFrameDeactivated(InternalFrameEvent e) {
        }

        public void internalFrameDeiconified(InternalFrameEvent e) {
        }

        public void internalFrameIconified(InternalFrameEvent e) {
        }

        public void internalFrameOpened(InternalFrameEvent e) {
        }
    }

    private class MonthRadioButtonChangeListener implements ChangeListener {

        public void stateChanged(ChangeEvent e) {
            // Change events also fire for rollover and press, not only selection; the guard and
            // the fact that re-adding the panels always gives the same result make repeated calls
            // harmless.
            if (monthRadioButton.isSelected()) {
                // Removing all children and re-adding them keeps the radio panel first and puts
                // the month panel second.
                patternSettingsPanel.removeAll();
                patternSettingsPanel.add(dateOrDayOfWeekRadioPanel);
                patternSettingsPanel.add(monthPatternSettingsPanel);
                // Revalidating and repainting is needed for the swapped panel to be laid out and
                // drawn.
                PeriodicHolidaySettingsDialog.this.revalidate();
                PeriodicHolidaySettingsDialog.this.repaint();
            }
        }
    }

    private class YearRadioButtonChangeListener implements ChangeListener {

        public void stateChanged(ChangeEvent e) {
            // Mirrors the month listener, placing the year settings panel second instead.
            if (yearRadioButton.isSelected()) {
                patternSettingsPanel.removeAll();
                patternSettingsPanel.add(dateOrDayOfWeekRadioPanel);
                patternSettingsPanel.add(yearPatternSettingsPanel);
                PeriodicHolidaySettingsDialog.this.revalidate();
                PeriodicHolidaySettingsDialog.this.repaint();
            }
        }
    }

    private class DateRadioButtonChangeListener implements ChangeListener {

        public void stateChanged(ChangeEvent e) {
            // The two base radios share a ButtonGroup, so a switch fires this listener and the
            // day-of-week listener and enables one set of fields while disabling the other.
            boolean selected = dateRadioButton.isSelected();
            setDateFieldsEnabled(selected);
        }
    }

    private class DayOfWeekRadioButtonChangeListener implements ChangeListener {

        public void stateChanged(ChangeEvent e) {
            boolean selected = dayOfWeekRadioButton.isSelected();
            setDayOfWeekFieldsEnabled(selected);
        }
    }

    private class EndRadioButtonChangeListener implements ChangeListener {

        public void stateChanged(ChangeEvent e) {
            // Also fires on rollover and press; toggleEndFieldsEnabled reads only the selection,
            // so extra calls do no harm.
            toggleEndFieldsEnabled();
        }
    }

    private class OKButtonListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            ok();
        }
    }

    private class CancelButtonListener extends KeyAdapter implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            cancel();
        }

        public void keyPressed(KeyEvent e) {
            // Reacts only to Enter; other keys are ignored, and a mouse click reaches cancel()
            // through actionPerformed.
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                cancel();
            }
        }
    }
}
