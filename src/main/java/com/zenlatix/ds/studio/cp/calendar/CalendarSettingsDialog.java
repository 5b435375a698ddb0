/*
 * Edits and saves a custom holiday calendar inside an internal frame. The dialog shows a name
 * field, a choice of whether to merge the manager's base calendar, a month calendar of single-day
 * holidays and a list of periodic holidays. The constructor builds the components, installs
 * listeners and then loads any existing calendar, in that order. Base-calendar dates and each
 * periodic holiday's calculated dates are merged into the JCalendar's custom holiday array, and
 * createCustomCalendar later reads that array back. ok() adds or updates the calendar through the
 * CalendarManager, and the root flag decides whether editing controls are enabled.
 */
package com.zenlatix.ds.studio.cp.calendar;

import com.zenlatix.ds.common.calendar.CustomCalendar;
import com.zenlatix.ds.common.calendar.CustomCalendarInfo;
import com.zenlatix.ds.common.calendar.HolidayCalendar;
import com.zenlatix.ds.common.calendar.PeriodicHoliday;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.io.InvalidFileNameException;
import com.zenlatix.ds.common.kernel.modules.CalendarManager;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.gui.comp.calendar.JCalendar;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.gui.comp.fieldeditor.TextFieldFieldEditor;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeEvent;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeListener;
import com.zenlatix.ds.gui.core.model.field.FieldValueValidator;
import com.zenlatix.ds.gui.core.model.field.StringField;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioInternalFrame;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.trigger.ITriggerManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * Internal-frame dialog whose result is read through getReturnValue once it has been disposed.
 */
public class CalendarSettingsDialog extends StudioInternalFrame {

    // variables.
    private final LaunchManager launchManager;
    /**
     * Source of the base calendar and of existing names, and the target of add and update in ok().
     */
    private final CalendarManager calendarManager;
    /**
     * Used only after updating an existing calendar, where all tasks are reset.
     */
    private final ITriggerManager triggerManager;
	/**
	 * Combo entry for not using the base calendar, and the string compared against to detect that
	 * choice.
	 */
	private static final String NO_HOLIDAYS = ResourceManager.getString(Res.COMBO_BASE_CALENDAR_NO_HOLIDAYS);
    static final String OK = "OK";
    /**
     * Set to OK only on a successful save; cancel() and frame closing leave it null.
     */
    private String retValue = null;
    
    // components.
    private StringField nameField = new NameField();
    private TextFieldFieldEditor nameFieldEditor;
    private JComboBox baseCalendarCombo;
    private JButton okButton;
	private JButton cancelButton;
    private JCalendar calendar;
    private JList periodicHolidayList;
    private DefaultListModel periodicHolidayListModel;

    /**
     * Taken from the CalendarManager in the constructor; its name is the second combo entry and
     * its dates are merged in when that entry is selected.
     */
    private HolidayCalendar baseCalendar;
    /**
     * Calendar being edited, or null when creating a new one; also used by the duplicate-name
     * check to allow keeping its own name.
     */
    private CustomCalendar customCalendar;
    /**
     * When false, name, base choice, OK and the actions that override isEnabled are disabled, so
     * the dialog is read-only apart from periodic-holiday details.
     */
    private final boolean root;
    
    public CalendarSettingsDialog(StudioManager studioManager,
    		                      LaunchManager launchManager, 
    		                      DataSpiderInternalFrame owner, 
                                  CalendarManager calendarManager, 
                                  CustomCalendar customCalendar,
                                  ITriggerManager triggerManager,
                                  boolean root) throws Exception {
        // Registers the owner frame and checks the three managers for null before any field is
        // assigned.
        super(studioManager, ResourceManager.getString(Res.TITLE_CALENDAR_SETTINGS), false, true, false, true);    
        setOwnerFrame(owner);
        Assert.notNull(launchManager, "LaunchManager");
        Assert.notNull(calendarManager, "CalendarManager");
        Assert.notNull(triggerManager, "ITriggerManager");
        this.launchManager = launchManager;
        this.calendarManager = calendarManager;
        this.triggerManager = triggerManager;
        this.baseCalendar = calendarManager.getBaseCalendar();
        this.customCalendar = customCalendar;
        this.root = root;

        setFrameIcon(ResourceManager.getImage(Res.ICON_HOLIDAY_SETTINGS_SMALL));        

        // initGUI must run first because addListeners attaches to the combo, OK and cancel buttons
        // it creates; initialize runs last so that the values it sets fire the listeners already
        // installed.
        initGUI();
        addListeners();
        initialize();
    }

	/**
	 * The name editor is returned as the component that receives focus.
	 */
	protected Component getRequestFocusComponent() {
		return nameFieldEditor;
	}
	
    /**
     * Returns OK after ok() saved the calendar, otherwise null.
     */
    String getReturnValue() {
        return retValue;
    }

    private void initGUI() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        
        panel.add(createTopPanel(), BorderLayout.NORTH);
        panel.add(createCenterPanel(), BorderLayout.CENTER);
        panel.add(createBottomPanel(), BorderLayout.SOUTH);

        // Makes OK the root pane's default button.
        getRootPane().setDefaultButton(okButton);
        getContentPane().add(panel);
        setSize(600, 400);
    }


    private JPanel createTopPanel() {
        JLabel nameLabel = new JLabel(ResourceManager.getString(Res.LABEL_NAME_TEXT));
        nameLabel.setDisplayedMnemonic(ResourceManager.getMnemonic(Res.LABEL_NAME_MNEMONIC));
        nameFieldEditor = new TextFieldFieldEditor(nameField);
        nameFieldEditor.setColumns(20);
        nameLabel.setLabelFor(nameFieldEditor);

        JPanel namePanel = new JPanel();
        namePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        namePanel.add(nameLabel);
        namePanel.add(nameFieldEditor);

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
                
        panel.add(namePanel);
        panel.add(new JSeparator());
        
        return panel;
    }


    private JPanel createCenterPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        
        panel.add(createBaseCalendarPanel(), BorderLayout.NORTH);
        panel.add(createCalendarSettingsPanel(), BorderLayout.CENTER);

        return panel;
    }
    

    private JPanel createBaseCalendarPanel() {
        JLabel baseCalendarLabel = new JLabel(ResourceManager.getString(Res.LABEL_BASE_CALENDAR_TEXT));
        baseCalendarLabel.setDisplayedMnemonic(ResourceManager.getMnemonic(Res.LABEL_BASE_CALENDAR_MNEMONIC));
        // The model lists NO_HOLIDAYS first, so a new calendar starts with no base calendar
        // selected.
        baseCalendarCombo = new JComboBox(new BaseCalendarComboBoxModel());
        baseCalendarLabel.setLabelFor(baseCalendarCombo);
        JPanel westPanel = new JPanel();
        westPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        westPanel.add(baseCalendarLabel);
        westPanel.add(baseCalendarCombo);
     
        JButton resetButton = new JButton(new ResetAction());
        JPanel eastPanel = new JPanel();
        eastPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        eastPanel.add(resetButton);
        
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        panel.add(westPanel, BorderLayout.WEST);
        panel.add(Box.createHorizontalGlue(), BorderLayout.CENTER);
        panel.add(eastPanel, BorderLayout.EAST);

        return panel;
    }


    private JPanel createCalendarSettingsPanel() {
        JPanel panel = new JPanel();
        // Calendar on the left and periodic-holiday list on the right, in equal-width cells.
        panel.setLayout(new GridLayout(1, 2, 5, 5));

        panel.add(createCalendarPanel());
        panel.add(createPeriodicHolidaysPanel());
                
        return panel;
    }


    private JPanel createCalendarPanel() {
        calendar = new JCalendar();
        calendar.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        JPanel calendarPanel = new JPanel();
        calendarPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        calendarPanel.setLayout(new GridLayout(1, 1));
        calendarPanel.add(calendar);

        // Both buttons act on the JCalendar's currently selected date and are disabled when root
        // is false.
        JButton holidayButton = new JButton(new SetAsHolidayAction());
        JButton workdayButton = new JButton(new SetAsWorkdayAction());
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridLayout(1, 2, 5, 5));
        buttonPanel.add(holidayButton);
        buttonPanel.add(workdayButton);
        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        bottomPanel.add(buttonPanel);

        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(ResourceManager.getString(Res.BORDER_TITLE_CALENDAR)));
        panel.setLayout(new BorderLayout());
        
        panel.add(calendarPanel, BorderLayout.CENTER);
        panel.add(bottomPanel, BorderLayout.SOUTH);

        return panel;
    }
    

    private JPanel createPeriodicHolidaysPanel() {
    	periodicHolidayListModel = new DefaultListModel();
        periodicHolidayList = new JList(periodicHolidayListModel);
        // Single selection, because modify and delete act only on getSelectedValue.
        periodicHolidayList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        JScrollPane scrollPane = new JScrollPane(periodicHolidayList);
        JPanel listPanel = new JPanel();
        listPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        listPanel.setLayout(new GridLayout(1, 1));
        listPanel.add(scrollPane);
        
		JButton addButton = new JButton(new AddPeriodicHolidayAction());
		JButton modifyButton = new JButton(new ModifyPeriodicHolidayAction());
        JButton deleteButton = new JButton(new DeletePeriodicHolidayAction());
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridLayout(1, 3, 5, 5));
        buttonPanel.add(addButton);
		buttonPanel.add(modifyButton);
        buttonPanel.add(deleteButton);
        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        bottomPanel.add(buttonPanel);

        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(ResourceManager.getString(Res.BORDER_TITLE_PERIODIC)));
        panel.setLayout(new BorderLayout());
        
        panel.add(listPanel, BorderLayout.CENTER);
        panel.add(bottomPanel, BorderLayout.SOUTH);
                
        return panel;
    }

    
    private JPanel createBottomPanel() {
        okButton = new JButton(SwingResources.OK_BUTTON_TEXT);
        cancelButton = new JButton(SwingResources.CANCEL_BUTTON_TEXT);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridLayout(1, 2, 5, 5));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        panel.add(buttonPanel);
        
        return panel;        
    }

    
    private void addListeners() {
        addInternalFrameListener(new CalendarSettingsDialogListener());
        baseCalendarCombo.addItemListener(new BaseCalendarComboBoxItemListener());
        okButton.addActionListener(new OKButtonListener());
        CancelButtonListener cancelListener = new CancelButtonListener();
        cancelButton.addActionListener(cancelListener);
        // Besides a click, pressing Enter while the cancel button has focus also cancels.
        cancelButton.addKeyListener(cancelListener);
		// Rechecks OK enablement on every name change, so typing an existing or invalid name
		// disables OK right away.
		nameField.addFieldValueChangeListener(new FieldValueChangeListener() {
			public void fieldValueChanged(FieldValueChangeEvent e) {
                toggleOKButtonEnabled();
			}
		});
    }
    
    
    private void initialize() {
		// A new calendar returns here before the root check and only gets an OK-button check; with
		// an empty name this leaves OK disabled.
		if (customCalendar == null) {
            toggleOKButtonEnabled();
			return;
		}
        // Setting the value fires the change listener, which re-runs toggleOKButtonEnabled.
        nameField.setValue(customCalendar.getName());
        // Selecting the base entry fires the combo item listener, which merges the base dates into
        // the JCalendar; the next step then replaces the whole holiday array with the stored one,
        // so the stored list is what the user sees.
        if (customCalendar.isBaseCalendarUsed())
            baseCalendarCombo.setSelectedItem(baseCalendar.getName());
        calendar.setCustomHolidays(customCalendar.getHolidays());
		PeriodicHoliday[] periodicHolidays = customCalendar.getPeriodicHolidays();
		// Each stored periodic holiday is calculated before it enters the list model, and modify
		// and delete later read getCalculatedHolidays from these same entries to remove their
		// dates.
		for (int i = 0, length = periodicHolidays.length; i < length; i++) {
			periodicHolidays[i].calculate();
			periodicHolidayListModel.addElement(periodicHolidays[i]);
		}
        // Read-only mode disables the name, base choice and OK; the action-backed buttons disable
        // themselves through isEnabled.
        if (!root) {
            nameFieldEditor.setEnabled(false);
            baseCalendarCombo.setEnabled(false);
            okButton.setEnabled(false);
        } else {
            toggleOKButtonEnabled();
        }
    }
    
    
    private void showCreatePeriodicHolidayDialog() {
    	PeriodicHolidaySettingsDialog dialog = new PeriodicHolidaySettingsDialog(studioManager, this);
    	launchManager.showInternalDialog(dialog, LaunchManager.LOCATION_CENTER);
    	// A null result leaves both the calendar and the list unchanged; otherwise the holiday's
    	// calculated dates are appended to the custom holidays and the holiday is appended to the
    	// list.
    	PeriodicHoliday holiday = dialog.getPeriodicHoliday();
    	if (holiday != null) {
			addCalendarHolidays(holiday.getCalculatedHolidays());
    		periodicHolidayListModel.addElement(holiday);
    	}
    }


    private void showModifyPeriodicHolidayDialog() {
    	PeriodicHoliday holiday = (PeriodicHoliday)periodicHolidayList.getSelectedValue();
		if (holiday == null)
			return;
		// The calculated dates are captured before the dialog runs, so that if the holiday
		// changes, exactly its old dates can be removed before the new ones are added.
		Date[] original = holiday.getCalculatedHolidays();
    	// root is passed on so that the same dialog can serve as the details view when editing is
    	// off.
    	PeriodicHolidaySettingsDialog dialog = new PeriodicHolidaySettingsDialog(studioManager, this, holiday, root);
    	launchManager.showInternalDialog(dialog, LaunchManager.LOCATION_CENTER);
    	PeriodicHoliday modified = dialog.getPeriodicHoliday();
		if (modified != null) {
			removeCalendarHolidays(original);
			addCalendarHolidays(modified.getCalculatedHolidays());
		}
    }
    
    
    private void deletePeriodicHoliday() {
    	PeriodicHoliday holiday = (PeriodicHoliday)periodicHolidayList.getSelectedValue();
		if (holiday == null)
			return;
		String holidayName = holiday.getName();
		String title = ResourceManager.getString(Res.DIALOG_TITLE_DELETE_HOLIDAY);
		String message = ResourceManager.getString(Res.DIALOG_MESSAGE_DELETE, holidayName);
        DeleteConfDialog dialog = new DeleteConfDialog(studioManager, this, title, message);
        launchManager.showInternalDialog(dialog, LaunchManager.LOCATION_CENTER);
        // A non-null return value means the user confirmed; only then are the holiday's dates
        // removed from the calendar and the entry removed from the list.
        if (dialog.getReturnValue() != null) {
			removeCalendarHolidays(holiday.getCalculatedHolidays());
    		periodicHolidayListModel.removeElement(holiday);
        }
    }


	private void reset() {
		String title = ResourceManager.getString(Res.TITLE_RESET);
		String message = ResourceManager.getString(Res.MESSAGE_RESET);
        DeleteConfDialog dialog = new DeleteConfDialog(studioManager, this, title, message);
        launchManager.showInternalDialog(dialog, LaunchManager.LOCATION_CENTER);
        if (dialog.getReturnValue() != null) {
			// Clears the periodic holidays and all custom dates, then restores only the base dates
			// if the base calendar is still selected, since the combo selection itself does not
			// change here and no item event would re-add them.
			periodicHolidayListModel.removeAllElements();
			calendar.setCustomHolidays(new Date[0]);
			String item = (String)baseCalendarCombo.getSelectedItem();
			if (!item.equals(NO_HOLIDAYS)) {
				Date[] dates = baseCalendar.getHolidays();
				calendar.setCustomHolidays(dates);
			}
        }
	}

	
	private void ok() {
		String name = nameFieldEditor.getText();
		// An empty name returns without saving or closing; a blank name never gets this far
		// through the button because OK stays disabled for it.
		if (name == null || name.equals(""))
			return;
        try {
            CustomCalendar	newCalendar = createCustomCalendar(name);
            if (customCalendar == null) {
                calendarManager.addCustomCalendar(newCalendar);
            } else {
                // The update is keyed by the calendar's name as loaded, so a rename replaces the
                // old entry rather than adding a second one.
                calendarManager.updateCustomCalendar(customCalendar.getName(), newCalendar);
                triggerManager.resetAllTasks(0);
            }
		} catch (Exception e) {
			// On any failure the error dialog is shown and the dialog stays open with retValue
			// still null, so the user can correct the input and retry.
			new ErrorDialog(this, ResourceManager.getString(Res.ERROR_TITLE),
                            ResourceManager.getString(Res.ERROR_MESSAGE), e, true).show();
			return;
		}
		// Reached only when the save above succeeded, so the caller receives OK only then.
		retValue = OK;
		dispose();
	}
	
	
	/**
	 * Shared by the cancel button, Enter on it and frame closing, so every path that closes
	 * without saving yields null.
	 */
	private void cancel() {
		retValue = null;
		dispose();
	}


    /**
     * Builds a new calendar entirely from the UI state. The custom holidays read back already
     * include the merged base and periodic dates, because those were added into the JCalendar's
     * array. The base calendar counts as used when the combo's selected item equals the base
     * calendar's name.
     */
    private CustomCalendar createCustomCalendar(String name) {
        CustomCalendar customCalendar = new CustomCalendar(name);
        customCalendar.setBaseCalendarUsed(baseCalendar.getName().equals(baseCalendarCombo.getSelectedItem()));
        customCalendar.setHolidays(calendar.getCustomHolidays());    
        int size = periodicHolidayListModel.getSize();
        PeriodicHoliday[] periodicHolidays = new PeriodicHoliday[size];
        for (int i = 0; i < size; i++) {
            periodicHolidays[i] = (PeriodicHoliday)periodicHolidayListModel.elementAt(i);
        }
        customCalendar.setPeriodicHolidays(periodicHolidays);
        return customCalendar;
    }
    
    
	/**
	 * Appends without removing duplicates: existing [a, b] plus [b, c] gives [a, b, b, c].
	 */
	private void addCalendarHolidays(Date[] dates) {
		ArrayList existing = new ArrayList(Arrays.asList(calendar.getCustomHolidays()));
		ArrayList newDates = new ArrayList(Arrays.asList(dates));
		existing.addAll(newDates);
		calendar.setCustomHolidays((Date[])existing.toArray(new Date[0]));
	}

	
    /**
     * ArrayList.remove drops only the first equal date per call, so a date added twice survives
     * one removal: [a, b, b, c] minus [b] gives [a, b, c]. This keeps a date owned by two sources
     * present after only one of them is removed.
     */
    private void removeCalendarHolidays(Date[] dates) {
        ArrayList list = new ArrayList(Arrays.asList(calendar.getCustomHolidays()));
        List removeList = Arrays.asList(dates);
        for (Iterator it = removeList.iterator(); it.hasNext(); )
            list.remove(it.next());
        calendar.setCustomHolidays((Date[])list.toArray(new Date[0]));
    }


    /**
     * True when another stored calendar already has this name. When editing, an unchanged name
     * never matches: editing A while B exists, typing B returns true and typing A returns false. A
     * lookup failure shows an error and returns true, which blocks saving.
     */
    private boolean sameNameExists(String name) {
        try {
	        CustomCalendarInfo[] infos = calendarManager.getCustomCalendarInfos();
	        for (CustomCalendarInfo info : infos) {
                if (customCalendar == null) {			
                    if (info.getName().equals(name))
                        return true;
                } else {
                    String oldName = customCalendar.getName();
                    if (!oldName.equals(name))
                        if (info.getName().equals(name))
                            return true;
                }
	        }
	        return false;
        } catch (Exception e) {
            new ErrorDialog(this, ResourceManager.getString(Res.ERROR_TITLE),
            ResourceManager.getString(Res.ERROR_MESSAGE), e, true).show();
            return true;
        }
    }


    /**
     * The name must pass FilePath's file-name check; the checked exception becomes a false result.
     */
    private static boolean isValidFileName(String name) {
        try {
            FilePath.checkValidFileName(name);
        } catch (InvalidFileNameException ifne) {
            return false;
        }
        return true;
    }
    
    
    /**
     * Applies the validator's rules to the button: a blank after trimming, a duplicate or an
     * invalid file name disables OK, and only a name passing all three enables it.
     */
    private void toggleOKButtonEnabled() {
        String name = nameField.getValue(); 
        if (name == null ||
            name.trim().equals("")) {
            okButton.setEnabled(false);
            return;
        }
        if (sameNameExists(name)) {
            okButton.setEnabled(false);
            return;
        }
        if (!isValidFileName(name)) {
            okButton.setEnabled(false);
            return;
        }
        okButton.setEnabled(true);
    }

    
    private class NameField extends StringField {
    	
    	NameField() {
    		super("name");
    		addFieldValueValidator(new FieldValueValidator() {
				// Checks empty, then duplicate, then invalid characters, and returns the first
				// error found so the message matches the first failing rule.
				public Status validate(Object newValue) {
					String value = (String)newValue;
					if (value == null || value.trim().equals("")) {
						return new Status(Status.ERROR, ResourceManager.getString(Res.NAME_ERROR_EMPTY));
					}
					if (sameNameExists(value)) {
						return new Status(Status.ERROR, ResourceManager.getString(Res.NAME_ERROR_DUPLICATE));
					}
					if (!isValidFileName(value)) {
                        return new Status(Status.ERROR, ResourceManager.getString(Res.NAME_ERROR_INVALID_CHAR));
                    }
					return Status.STATUS_OK;
				}
    		});
    	}
    }


    private class BaseCalendarComboBoxModel extends DefaultComboBoxModel {

		private BaseCalendarComboBoxModel() {
            // Exactly two entries: index 0 for no base calendar and index 1 for the base
            // calendar's name.
            super(new String[] {NO_HOLIDAYS, baseCalendar.getName()});
        }
    }


    private class CalendarSettingsDialogListener implements InternalFrameListener {

        public void internalFrameActivated(InternalFrameEvent e) {
        }

        public void internalFrameClosed(InternalFrameEvent e) {
        }

        /**
         * Closing the frame is treated exactly like Cancel.
         */
        public void internalFrameClosing(InternalFrameEvent e) {
            cancel();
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


    private class BaseCalendarComboBoxItemListener implements ItemListener {

        public void itemStateChanged(ItemEvent e) {
            int state = e.getStateChange();
            // Only SELECTED events are handled, since a switch also fires DESELECTED for the old
            // item and handling both would apply each change twice. Choosing NO_HOLIDAYS removes
            // one copy of each base date; choosing the base calendar appends them.
            if (state == ItemEvent.SELECTED) {
                String item = (String)e.getItem();
				if (item.equals(NO_HOLIDAYS)) {
					Date[] dates = baseCalendar.getHolidays();
					removeCalendarHolidays(dates);
				} else {
					Date[] dates = baseCalendar.getHolidays();
					addCalendarHolidays(dates);
				}
            }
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
            if (e.getKeyCode() == KeyEvent.VK_ENTER)
                cancel();
        }
    }
    
    
	private class SetAsHolidayAction extends AbstractAction {

        private SetAsHolidayAction() {
            super(ResourceManager.getString(Res.ACTION_HOLIDAY));
            // Mnemonics come from resources as chars and are boxed into Integer for MNEMONIC_KEY.
            putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(
                                               Res.ACTION_HOLIDAY_MNEMONIC)));
		}

        public void actionPerformed(ActionEvent e) {
            Date selectedDate = calendar.getSelectedDate();
            calendar.addCustomHoliday(selectedDate);
        }
        
        /**
         * Overriding isEnabled ties the button's state to root; setEnabled on this action has no
         * effect on it.
         */
        public boolean isEnabled() {
            return root;
        }
	}
	
	
	private class SetAsWorkdayAction extends AbstractAction {

        private SetAsWorkdayAction() {
            super(ResourceManager.getString(Res.ACTION_WORKDAY));
            putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(
                                               Res.ACTION_WORKDAY_MNEMONIC)));
		}

        public void actionPerformed(ActionEvent e) {
            Date selectedDate = calendar.getSelectedDate();
            // Removes the selected date from the custom holidays, turning it back into a workday.
            calendar.removeCustomHoliday(selectedDate);
        }
        
        public boolean isEnabled() {
            return root;
        }
	}
	
	
	private class AddPeriodicHolidayAction extends AbstractAction {

        private AddPeriodicHolidayAction() {
            super(ResourceManager.getString(Res.ACTION_ADD));
            putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(
                                               Res.ACTION_ADD_MNEMONIC)));
		}

        public void actionPerformed(ActionEvent e) {
            showCreatePeriodicHolidayDialog();
        }
        
        public boolean isEnabled() {
            return root;
        }
	}
	
	
	/**
	 * This action does not override isEnabled, so it stays usable when root is false; its label
	 * and mnemonic then switch to the details variant.
	 */
	private class ModifyPeriodicHolidayAction extends AbstractAction {

		private ModifyPeriodicHolidayAction() {
			String name = root ? ResourceManager.getString(Res.ACTION_MODIFY) :
                                 ResourceManager.getString(Res.ACTION_DETAILS);
            char mnemonic = root ? ResourceManager.getMnemonic(Res.ACTION_MODIFY_MNEMONIC) :
                                   ResourceManager.getMnemonic(Res.ACTION_DETAILS_MNEMONIC);
			putValue(NAME, name);
			putValue(MNEMONIC_KEY, new Integer(mnemonic));
		}

		public void actionPerformed(ActionEvent e) {
			showModifyPeriodicHolidayDialog();
		}
	}


	private class DeletePeriodicHolidayAction extends AbstractAction {

        private DeletePeriodicHolidayAction() {
            super(ResourceManager.getString(Res.ACTION_DELETE));
            putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(
                                               Res.ACTION_DELETE_MNEMONIC)));
		}

        public void actionPerformed(ActionEvent e) {
            deletePeriodicHoliday();
        }
        
        public boolean isEnabled() {
            return root;
        }
	}
    
    
	private class ResetAction extends AbstractAction {

        private ResetAction() {
            super(ResourceManager.getString(Res.ACTION_RESET));
		}

        public void actionPerformed(ActionEvent e) {
            reset();
        }
        
        /**
         * Disabled for non-root users like the other editing actions.
         */
        public boolean isEnabled() {
            return root;
        }
	}
}
