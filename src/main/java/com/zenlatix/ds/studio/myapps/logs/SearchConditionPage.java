/*
 * Lets the user edit a log search condition on one wizard page and turns the page back into a new
 * LogSearchCondition. The constructor keeps the condition, the mode and the names already in use.
 * createWizardContent builds the controls, copies the condition into them with setValues, attaches
 * the listeners and syncs the enabled states. After that, each gating check box or radio button
 * calls updateEnabled, and each edit of the name calls updateFinishButton. Finish is allowed only
 * for a non-empty name that no other condition uses. getLogSearchCondition reads the controls
 * back, and it reads a sub-control only when its gating check box is selected.
 */
package com.zenlatix.ds.studio.myapps.logs;

import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.common.logsearch.LogSearchCondition;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.wizard.AbstractWizardPage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * ログ検索条件を作成・変更・実行するウィザードページです。
 * 各条件はチェックボックスで有効にしたものだけが {@link #getLogSearchCondition()} の結果に含まれます。
 */
class SearchConditionPage extends AbstractWizardPage {

	/**
	 * SimpleDateFormat pattern for both date spinners; it shows minutes at most, so any seconds in
	 * a value stay hidden.
	 */
	private static final String DATE_FORMAT = "yyyy/MM/dd HH:mm"; // NOI18N

	private final LogSearchCondition condition;
	private final UserManager userManager;
	private final boolean search;
	/**
	 * Names the page's name must not take. It is a copy of the given names without the edited
	 * condition's own name, so keeping the current name is allowed: with names {"A", "B"} and
	 * condition "A", it holds only "B".
	 */
	private final List otherNames;

	private final JTextField nameField = new JTextField();

	private final JCheckBox timeCheck = createCheckBox(Res.CHECKBOX_TIME_TEXT, Res.CHECKBOX_TIME_MNEMONIC);
	private final JRadioButton periodRadio = new JRadioButton(ResourceManager.getString(Res.RADIO_PERIOD_TEXT));
	private final JRadioButton dateTimeRadio = new JRadioButton(ResourceManager.getString(Res.RADIO_DATE_TIME_TEXT));
	/**
	 * Whole numbers from 1 to 9999, starting at 1.
	 */
	private final JSpinner periodNumber = new JSpinner(new SpinnerNumberModel(1, 1, 9999, 1));
	/**
	 * The selected index is stored as the unit and restored with setSelectedIndex, so reordering
	 * these items changes which unit a saved condition means.
	 */
	private final JComboBox periodUnit = new JComboBox(new String[] {
			ResourceManager.getString(Res.TIME_UNIT_HOUR), ResourceManager.getString(Res.TIME_UNIT_DAY),
			ResourceManager.getString(Res.TIME_UNIT_WEEK), ResourceManager.getString(Res.TIME_UNIT_MONTH) });
	private final JSpinner fromDate = createDateSpinner();
	private final JSpinner toDate = createDateSpinner();

	private final JCheckBox resultCheck = createCheckBox(Res.CHECKBOX_RESULT_TEXT, Res.CHECKBOX_RESULT_MNEMONIC);
	private final JCheckBox succeededCheck = new JCheckBox(ResourceManager.getString(Res.CHECKBOX_SUCCEEDED));
	private final JCheckBox failedCheck = new JCheckBox(ResourceManager.getString(Res.CHECKBOX_FAILED));
	private final JCheckBox runningCheck = new JCheckBox(ResourceManager.getString(Res.CHECKBOX_RUNNING));
	private final JCheckBox exitStatusCheck = new JCheckBox(ResourceManager.getString(Res.CHECKBOX_EXIT_STATUS));
	/**
	 * Any int is allowed, starting at 0, so negative exit statuses can be searched.
	 */
	private final JSpinner exitStatus = new JSpinner(new SpinnerNumberModel(0, Integer.MIN_VALUE,
			Integer.MAX_VALUE, 1));

	private final JCheckBox userCheck = createCheckBox(Res.CHECKBOX_USER_TEXT, Res.CHECKBOX_USER_MNEMONIC);
	/**
	 * Not final because createWizardContent builds it from UserManager. setValues and
	 * updateEnabled use it, so they run only after it exists.
	 */
	private JList userList;

	private final JCheckBox scriptCheck = createCheckBox(Res.CHECKBOX_NAME_TEXT, Res.CHECKBOX_NAME_MNEMONIC);
	private final JTextField projectNameField = new JTextField();
	private final JTextField scriptNameField = new JTextField();

	private final JCheckBox idCheck = createCheckBox(Res.CHECKBOX_ID_TEXT, Res.CHECKBOX_ID_MNEMONIC);
	private final JTextField idField = new JTextField();

	/**
	 * @param condition   変更・実行する条件（新規作成の場合は <code>null</code>）
	 * @param userManager 実行ユーザの一覧を取得する <code>UserManager</code>
	 * @param search      検索実行モードの場合 <code>true</code>
	 * @param names       既存の条件名（重複する名前は受け付けない）
	 */
	SearchConditionPage(LogSearchCondition condition, UserManager userManager, boolean search, String[] names) {
		// Only static helpers can be used here, because the instance fields are not set until
		// super returns. A new condition gets the new-condition icon.
		super(getBannerTitle(condition, search), getBannerDescription(condition, search), ResourceManager
				.getImage(condition == null ? Res.NEW_CONDITION_ICON_LARGE : Res.CONDITION_ICON_LARGE));
		this.condition = condition;
		this.userManager = userManager;
		this.search = search;
		// A null names array is treated as empty. ArrayList.remove drops only the first entry
		// equal to the edited name.
		this.otherNames = new ArrayList(Arrays.asList(names == null ? new String[0] : names));
		if (condition != null) {
			this.otherNames.remove(condition.getName());
		}
	}

	private static String getBannerTitle(LogSearchCondition condition, boolean search) {
		// Search mode takes precedence over create and modify, so running a null condition also
		// gets the run title.
		if (search) {
			return ResourceManager.getString(Res.BANNER_TITLE_RUN);
		}
		return ResourceManager.getString(condition == null ? Res.BANNER_TITLE_CREATE : Res.BANNER_TITLE_MODIFY);
	}

	private static String getBannerDescription(LogSearchCondition condition, boolean search) {
		if (search) {
			return ResourceManager.getString(Res.BANNER_DESC_RUN);
		}
		return ResourceManager.getString(condition == null ? Res.BANNER_DESC_CREATE : Res.BANNER_DESC_MODIFY);
	}

	private static JCheckBox createCheckBox(com.zenlatix.ds.common.fw.log.ResourceKey text,
			com.zenlatix.ds.common.fw.log.ResourceKey mnemonic) {
		JCheckBox check = new JCheckBox(ResourceManager.getString(text));
		// The mnemonic is the first character of a separate string; an empty string makes charAt
		// throw.
		check.setMnemonic(ResourceManager.getString(mnemonic).charAt(0));
		return check;
	}

	private static JSpinner createDateSpinner() {
		// The model's default value is the current date and time, and it stays there if setValues
		// gives no date.
		JSpinner spinner = new JSpinner(new SpinnerDateModel());
		spinner.setEditor(new JSpinner.DateEditor(spinner, DATE_FORMAT));
		return spinner;
	}

	public JComponent createWizardContent() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(getContentThinBorder());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		// gridx 0 with a RELATIVE gridy puts each added component in a new row of a single column.
		// GridBagLayout copies the constraints on each add, so later changes to gbc affect only
		// the components added after them.
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(2, 5, 2, 5);

		JLabel nameLabel = new JLabel(ResourceManager.getString(Res.LABEL_NAME_TEXT));
		nameLabel.setDisplayedMnemonic(ResourceManager.getString(Res.LABEL_NAME_MNEMONIC).charAt(0));
		nameLabel.setLabelFor(nameField);
		panel.add(nameLabel, gbc);
		panel.add(nameField, gbc);

		// time
		panel.add(timeCheck, gbc);
		// The group lets only one of the two time modes be selected.
		ButtonGroup group = new ButtonGroup();
		group.add(periodRadio);
		group.add(dateTimeRadio);
		JPanel periodPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
		periodPanel.add(periodRadio);
		periodPanel.add(new JLabel(ResourceManager.getString(Res.LABEL_PERIOD_TEXT)));
		periodPanel.add(periodNumber);
		periodPanel.add(periodUnit);
		JPanel datePanel = new JPanel(new GridBagLayout());
		GridBagConstraints d = new GridBagConstraints();
		d.anchor = GridBagConstraints.WEST;
		d.insets = new Insets(0, 3, 0, 3);
		d.gridx = 0;
		d.gridy = 0;
		// The radio spans three columns in row 0, so the from and to rows, which start at column
		// 1, sit indented below it.
		d.gridwidth = 3;
		datePanel.add(dateTimeRadio, d);
		d.gridwidth = 1;
		d.gridy = 1;
		d.gridx = 1;
		// One label before and one after each spinner let a translation put text on both sides of
		// it.
		datePanel.add(new JLabel(ResourceManager.getString(Res.LABEL_FROM_1_TEXT)), d);
		d.gridx = 2;
		datePanel.add(fromDate, d);
		d.gridx = 3;
		datePanel.add(new JLabel(ResourceManager.getString(Res.LABEL_FROM_2_TEXT)), d);
		d.gridy = 2;
		d.gridx = 1;
		datePanel.add(new JLabel(ResourceManager.getString(Res.LABEL_TO_1_TEXT)), d);
		d.gridx = 2;
		datePanel.add(toDate, d);
		d.gridx = 3;
		datePanel.add(new JLabel(ResourceManager.getString(Res.LABEL_TO_2_TEXT)), d);
		panel.add(indent(periodPanel), gbc);
		panel.add(indent(datePanel), gbc);

		// result
		panel.add(resultCheck, gbc);
		JPanel resultPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
		resultPanel.add(succeededCheck);
		resultPanel.add(failedCheck);
		resultPanel.add(runningCheck);
		JPanel exitPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
		exitPanel.add(exitStatusCheck);
		exitStatus.setPreferredSize(new Dimension(70, exitStatus.getPreferredSize().height));
		exitPanel.add(exitStatus);
		panel.add(indent(resultPanel), gbc);
		panel.add(indent(exitPanel), gbc);

		// executor
		panel.add(userCheck, gbc);
		// Several users can be selected, in separate ranges; four rows show before the list
		// scrolls.
		userList = new JList(getUserNames());
		userList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		userList.setVisibleRowCount(4);
		panel.add(indent(new JScrollPane(userList)), gbc);

		// service / script name
		panel.add(scriptCheck, gbc);
		JPanel scriptPanel = new JPanel(new GridBagLayout());
		GridBagConstraints s = new GridBagConstraints();
		s.insets = new Insets(0, 3, 2, 3);
		s.anchor = GridBagConstraints.WEST;
		s.gridy = 0;
		scriptPanel.add(new JLabel(ResourceManager.getString(Res.LABEL_PROJECT_NAME_TEXT)), s);
		// Labels keep weight 0 and fields take weight 1, so only the fields grow with the page
		// width. gridx stays RELATIVE, so each field sits to the right of its label.
		s.weightx = 1;
		s.fill = GridBagConstraints.HORIZONTAL;
		scriptPanel.add(projectNameField, s);
		s.gridy = 1;
		s.weightx = 0;
		s.fill = GridBagConstraints.NONE;
		scriptPanel.add(new JLabel(ResourceManager.getString(Res.LABEL_SCRIPT_NAME_TEXT)), s);
		s.weightx = 1;
		s.fill = GridBagConstraints.HORIZONTAL;
		scriptPanel.add(scriptNameField, s);
		panel.add(indent(scriptPanel), gbc);

		// execution id
		panel.add(idCheck, gbc);
		panel.add(indent(idField), gbc);

		// An empty filler with all the vertical weight takes the spare height and keeps the rows
		// at the top.
		gbc.weighty = 1;
		panel.add(new JPanel(), gbc);

		// Values are set before the listeners are attached, so no listener fires for them.
		// updateEnabled is therefore called once by hand to match the enabled states to the loaded
		// values.
		setValues();
		addListeners();
		updateEnabled();

		JPanel content = new JPanel(new BorderLayout());
		content.add(panel, BorderLayout.CENTER);
		return content;
	}

	private static JComponent indent(JComponent comp) {
		JPanel panel = new JPanel(new BorderLayout());
		// Moves the component 20 pixels to the right so it reads as part of the check box above
		// it.
		panel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
		panel.add(comp, BorderLayout.CENTER);
		return panel;
	}

	private String[] getUserNames() {
		// Falls back in two steps: first all users, then only the current user's name, then an
		// empty list when that also fails. Only the first failure is logged.
		try {
			return userManager.selectUsers();
		} catch (Exception e) {
			Res.studio().finfo("Couldn't get the user names.", e); // NOI18N
		}
		// ユーザ一覧を取得できない場合は自分だけを候補にする
		try {
			return new String[] { userManager.getUser().getName() };
		} catch (Exception e) {
			return new String[0];
		}
	}

	/**
	 * 既存の条件の値を画面に設定する。
	 */
	private void setValues() {
		// These defaults apply to new and existing conditions alike, so turning on the time or
		// result filter starts from a period and all three result types.
		periodRadio.setSelected(true);
		succeededCheck.setSelected(true);
		failedCheck.setSelected(true);
		runningCheck.setSelected(true);
		if (condition == null) {
			nameField.setText(createDefaultName());
			return;
		}
		nameField.setText(condition.getName());

		LogSearchCondition.TimeCondition tc = condition.getTimeCondition();
		if (tc != null) {
			timeCheck.setSelected(true);
			if (tc.getType() == LogSearchCondition.TIME_CONDITION_TYPE_PERIOD) {
				periodRadio.setSelected(true);
				periodNumber.setValue(Integer.valueOf(tc.getNumber()));
				periodUnit.setSelectedIndex(tc.getUnit());
			} else {
				dateTimeRadio.setSelected(true);
				// A missing from or to date leaves that spinner at its default, the current time.
				if (tc.getFromDate() != null) {
					fromDate.setValue(tc.getFromDate().getTime());
				}
				if (tc.getToDate() != null) {
					toDate.setValue(tc.getToDate().getTime());
				}
			}
		}

		LogSearchCondition.ResultCondition rc = condition.getResultCondition();
		if (rc != null) {
			resultCheck.setSelected(true);
			// The int codes are boxed into a list so that contains can test each result type; a
			// type that is not present clears its box.
			List types = new ArrayList();
			int[] t = rc.getTypes();
			for (int i = 0; i < t.length; i++) {
				types.add(Integer.valueOf(t[i]));
			}
			succeededCheck.setSelected(types.contains(Integer.valueOf(LogSearchCondition.RESULT_CONDITION_TYPE_SUCCEEDED)));
			failedCheck.setSelected(types.contains(Integer.valueOf(LogSearchCondition.RESULT_CONDITION_TYPE_FAILED)));
			runningCheck.setSelected(types.contains(Integer.valueOf(LogSearchCondition.RESULT_CONDITION_TYPE_RUNNING)));
			if (rc.isExitStatusSpecified()) {
				exitStatusCheck.setSelected(true);
				exitStatus.setValue(Integer.valueOf(rc.getExitStatus()));
			}
		}

		LogSearchCondition.ExecutorCondition ec = condition.getExecutorCondition();
		if (ec != null) {
			userCheck.setSelected(true);
			// Selects each list entry whose name is in the condition. Names that are not in the
			// list stay unselected, and a later getLogSearchCondition leaves them out.
			List names = Arrays.asList(ec.getUserNames());
			List indices = new ArrayList();
			for (int i = 0; i < userList.getModel().getSize(); i++) {
				if (names.contains(userList.getModel().getElementAt(i))) {
					indices.add(Integer.valueOf(i));
				}
			}
			int[] selected = new int[indices.size()];
			for (int i = 0; i < selected.length; i++) {
				selected[i] = ((Integer) indices.get(i)).intValue();
			}
			userList.setSelectedIndices(selected);
		}

		LogSearchCondition.ScriptNameCondition sc = condition.getScriptNameCondition();
		if (sc != null) {
			scriptCheck.setSelected(true);
			projectNameField.setText(sc.getProjectName());
			scriptNameField.setText(sc.getScriptName());
		}

		LogSearchCondition.ExecutionIdCondition ic = condition.getExecutionIdCondition();
		if (ic != null) {
			idCheck.setSelected(true);
			idField.setText(ic.getId());
		}
	}

	/**
	 * 既存の名前と重ならない既定の名前を作る。例えば "New Search Condition" があれば "New Search Condition (2)"。
	 */
	private String createDefaultName() {
		String base = ResourceManager.getString(Res.TEXTFIELD_NAME_DEFAULT_TEXT);
		String name = base;
		// Counting starts at 2 and rises until a free name is found: if both the base and "(2)"
		// are taken, the result ends in "(3)".
		for (int i = 2; otherNames.contains(name); i++) {
			name = base + " (" + i + ")"; // NOI18N
		}
		return name;
	}

	private void addListeners() {
		ItemListener l = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				updateEnabled();
			}
		};
		// Only the controls that gate others get the listener; the three result type boxes gate
		// nothing. Both radios are listed, because a change in the group's selection fires on each
		// of them.
		AbstractButton[] buttons = { timeCheck, periodRadio, dateTimeRadio, resultCheck, exitStatusCheck,
				userCheck, scriptCheck, idCheck };
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].addItemListener(l);
		}
		nameField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				updateFinishButton();
			}

			public void removeUpdate(DocumentEvent e) {
				updateFinishButton();
			}

			public void changedUpdate(DocumentEvent e) {
				updateFinishButton();
			}
		});
	}

	private void updateEnabled() {
		// 検索実行モードでは条件名は変更できない
		nameField.setEnabled(!search);

		boolean time = timeCheck.isSelected();
		periodRadio.setEnabled(time);
		dateTimeRadio.setEnabled(time);
		// A sub-control is enabled only when its check box is selected and, for the time fields,
		// when the matching radio is selected too.
		periodNumber.setEnabled(time && periodRadio.isSelected());
		periodUnit.setEnabled(time && periodRadio.isSelected());
		fromDate.setEnabled(time && dateTimeRadio.isSelected());
		toDate.setEnabled(time && dateTimeRadio.isSelected());

		boolean result = resultCheck.isSelected();
		succeededCheck.setEnabled(result);
		failedCheck.setEnabled(result);
		runningCheck.setEnabled(result);
		exitStatusCheck.setEnabled(result);
		exitStatus.setEnabled(result && exitStatusCheck.isSelected());

		// Disabled controls keep their values, but getLogSearchCondition ignores them while their
		// check box is cleared.
		userList.setEnabled(userCheck.isSelected());
		projectNameField.setEnabled(scriptCheck.isSelected());
		scriptNameField.setEnabled(scriptCheck.isSelected());
		idField.setEnabled(idCheck.isSelected());
	}

	/**
	 * 条件名が空か、他の条件と同じ名前の場合は完了できない。
	 */
	boolean isNameAcceptable() {
		// Only the field text is trimmed, and the test uses equals, so case counts: with "B" in
		// use, " B " is refused and "b" is accepted.
		String name = nameField.getText().trim();
		return name.length() > 0 && !otherNames.contains(name);
	}

	private void updateFinishButton() {
		fireButtonEvent(isNameAcceptable() ? ButtonEvent.ENABLE_BUTTON : ButtonEvent.DISABLE_BUTTON, "FINISH"); // NOI18N
	}

	public void setupWizardButtons() {
		// Back and Next are hidden and Finish is shown, then enabled or disabled according to the
		// current name.
		fireButtonEvent(ButtonEvent.HIDE_BUTTON, "BACK"); // NOI18N
		fireButtonEvent(ButtonEvent.HIDE_BUTTON, "NEXT"); // NOI18N
		fireButtonEvent(ButtonEvent.SHOW_BUTTON, "FINISH"); // NOI18N
		updateFinishButton();
	}

	/**
	 * すべての条件のチェックが外れている場合 <code>true</code> を返す。
	 */
	boolean isAllConditionDeselected() {
		// Only the top-level check boxes count: a checked result box with no type selected still
		// returns false.
		return !timeCheck.isSelected() && !resultCheck.isSelected() && !userCheck.isSelected()
				&& !scriptCheck.isSelected() && !idCheck.isSelected();
	}

	/**
	 * 画面の内容から検索条件を作る。
	 */
	LogSearchCondition getLogSearchCondition() {
		// Builds a fresh object from the trimmed name and does not change the edited condition.
		LogSearchCondition newCondition = new LogSearchCondition(nameField.getText().trim());
		if (timeCheck.isSelected()) {
			LogSearchCondition.TimeCondition tc;
			if (periodRadio.isSelected()) {
				tc = new LogSearchCondition.TimeCondition(LogSearchCondition.TIME_CONDITION_TYPE_PERIOD);
				tc.setNumber(((Number) periodNumber.getValue()).intValue());
				tc.setUnit(periodUnit.getSelectedIndex());
			} else {
				tc = new LogSearchCondition.TimeCondition(LogSearchCondition.TIME_CONDITION_TYPE_DATE_TIME);
				tc.setFromDate(toCalendar((Date) fromDate.getValue()));
				tc.setToDate(toCalendar((Date) toDate.getValue()));
			}
			newCondition.setTimeCondition(tc);
		}
		if (resultCheck.isSelected()) {
			List types = new ArrayList();
			if (succeededCheck.isSelected()) {
				types.add(Integer.valueOf(LogSearchCondition.RESULT_CONDITION_TYPE_SUCCEEDED));
			}
			if (failedCheck.isSelected()) {
				types.add(Integer.valueOf(LogSearchCondition.RESULT_CONDITION_TYPE_FAILED));
			}
			if (runningCheck.isSelected()) {
				types.add(Integer.valueOf(LogSearchCondition.RESULT_CONDITION_TYPE_RUNNING));
			}
			// The codes are in the order succeeded, failed, running, and the array is empty when
			// the result box is checked with no type.
			int[] t = new int[types.size()];
			for (int i = 0; i < t.length; i++) {
				t[i] = ((Integer) types.get(i)).intValue();
			}
			LogSearchCondition.ResultCondition rc = new LogSearchCondition.ResultCondition(t);
			if (exitStatusCheck.isSelected()) {
				// setExitStatus is called only when its box is checked.
				rc.setExitStatus(((Number) exitStatus.getValue()).intValue());
			}
			newCondition.setResultCondition(rc);
		}
		if (userCheck.isSelected()) {
			Object[] selected = userList.getSelectedValues();
			String[] userNames = new String[selected.length];
			// The list holds Strings, so copying the Object array into a String array works; an
			// empty selection gives an empty array.
			System.arraycopy(selected, 0, userNames, 0, selected.length);
			newCondition.setExecutorCondition(new LogSearchCondition.ExecutorCondition(userNames));
		}
		if (scriptCheck.isSelected()) {
			newCondition.setScriptNameCondition(new LogSearchCondition.ScriptNameCondition(projectNameField
					.getText().trim(), scriptNameField.getText().trim()));
		}
		if (idCheck.isSelected()) {
			newCondition.setExecutionIdCondition(new LogSearchCondition.ExecutionIdCondition(idField.getText()
					.trim()));
		}
		if (condition != null) {
			// Keeps the edited condition's creation value, so an edit does not change it; for a
			// new condition this method sets none.
			newCondition.setCreated(condition.getCreated());
		}
		return newCondition;
	}

	private static Calendar toCalendar(Date date) {
		// Uses the default time zone and locale.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}
}
