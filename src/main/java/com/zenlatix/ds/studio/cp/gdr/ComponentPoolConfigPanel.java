/*
 * Builds a Swing tab for editing a connection pool's settings: an enabled flag, initial and
 * maximum capacity with a limited/unlimited choice, lifetime and timeout. The constructor builds
 * the controls and takes the enabled state from the controller. initialize then loads values from
 * getPoolInfo, runs both fire methods and only afterwards attaches listeners, so loading does not
 * count as an edit. Every field edit is parsed, range-checked and written into editingPoolInfo's
 * PoolConf, with an error dialog on bad input. The restart button pushes that conf to the
 * controller, restarts the pool and refreshes the connection count label.
 */
package com.zenlatix.ds.studio.cp.gdr;

import com.zenlatix.ds.common.dp.connection.PoolConf;
import com.zenlatix.ds.common.dp.connection.PoolInfo;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.MultilineLabel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

@SuppressWarnings("nls")
public class ComponentPoolConfigPanel extends JPanel {

	/**
	 * Resolved once at class load and used both as field captions and as arguments to the parse
	 * error messages.
	 */
	private static final String poolInitialCapacity = ResourceManager.getString(Res.LABEL_POOL_INITIALCAPACITY_TEXT);
	private static final String poolMaxCapacity = ResourceManager.getString(Res.LABEL_POOL_MAXCAPACITY_TEXT);
	private static final String pooledLifetime = ResourceManager.getString(Res.LABEL_POOL_LIFETIME_TEXT);
	private static final String poolTimeout = ResourceManager.getString(Res.LABEL_POOL_TIMEOUT_TEXT);

	private static final String millisec = ResourceManager.getString(Res.LABEL_UNIT_MILLISEC);

	/**
	 * The order must match INDEX_LIMITED and INDEX_UNLIMITED, because the selection is always read
	 * back by index.
	 */
	private static final String[] limitTypeStringArray = {
		ResourceManager.getString(Res.LABEL_POOL_MAX_LIMITED_TEXT),
		ResourceManager.getString(Res.LABEL_POOL_MAX_UNLIMITED_TEXT),
	};

	private static final int INDEX_LIMITED = 0;
	private static final int INDEX_UNLIMITED = 1;
	/**
	 * Shown in the max field and written to the conf while unlimited is selected.
	 */
	private static final int UNLIMITED_MAX_CAPACITY = 0;


	private final GlobalDataResourceController gdrController;
	/**
	 * Working copy that every listener writes into; within this class its conf reaches the
	 * controller only through updatePoolConf.
	 */
	private PoolInfo editingPoolInfo;
	private String editingType;
	/**
	 * Last positive limit, put back into the max field when the user switches from unlimited to
	 * limited.
	 */
	private int lastMaxCapacity;
	/**
	 * When true, the restart panel is shown and pool state is read live from the controller
	 * instead of from editingPoolInfo.
	 */
	private boolean pooled = false;
	private final boolean canModify;

	private JLabel currentConnectionSizeLabel;
	private JButton restartButton;
	private JTextField poolInitialCapacityField;
	private JTextField poolMaxCapacityField;
	private JTextField poolLifetimeField;
	private JTextField poolTimeoutField;
	private JCheckBox poolEnabledCheckBox;
	private JComboBox poolMaxLimitTypeComboBox;

	/**
	 * Set by the listeners, which exist only after initialize, and never reset here; read through
	 * hasValueChanged.
	 */
	private boolean valueChanged = false;

	/**
	 * FormLayout specs in which the 5dlu entries are gaps. For example, the capacity pane puts
	 * labels in column 3, fields in column 5 and the combo in column 7, and the message spans
	 * columns 2 to 7.
	 */
	private static final String columnsPoolEnabledPane = "5dlu, pref, 5dlu, 100dlu, 5dlu";
	private static final String rowsPoolEnabledPane = "5dlu, pref, 5dlu";
	private static final String columnsRestartPane = "5dlu, 35dlu, 105dlu, 5dlu, 60dlu, 5dlu";
	private static final String rowsRestartPane = "5dlu, pref, 5dlu, pref, 5dlu";
	private static final String columnsCapacityPane = "5dlu, 35dlu, 70dlu, 5dlu, 40dlu, 5dlu, 40dlu, 5dlu";
	private static final String rowsCapacityPane = "5dlu, pref, 5dlu, pref, 3dlu, pref, 5dlu";
	private static final String columnsLifetimePane = "5dlu, 35dlu, 70dlu, 5dlu, 70dlu, 5dlu, 30dlu, 5dlu";
	private static final String rowsLifetimePane = "5dlu, pref, 5dlu, pref, 3dlu, pref, 5dlu";

	public ComponentPoolConfigPanel(GlobalDataResourceController gdrController, PoolInfo poolInfo, String type, boolean pooled, boolean canModify) {
		Assert.notNull(gdrController, "GlobalDataResourceController");
		Assert.notNull(poolInfo, "PoolInfo");
		this.gdrController = gdrController;
		this.editingPoolInfo = poolInfo;
		this.editingType = type;
		this.pooled = pooled;
		this.canModify = canModify;
		initGUI();
		// Listeners are not attached yet, so the fire call syncs the controls and the edited pool
		// type by hand. The combo starts at its first item, so an enabled pool is typed
		// TYPE_LIMITED here until initialize reads the real type.
		poolEnabledCheckBox.setSelected(!isPoolDisabled());
		firePoolEnabledCheckBoxChanged();
	}

	protected void initialize() {
		// When pooled, this is a fresh PoolInfo from the controller, so the loaded values may
		// differ from editingPoolInfo, which remains the object that edits go into.
		PoolInfo info = getPoolInfo();
		PoolConf conf = info.getConf();
		poolInitialCapacityField.setText(String.valueOf(conf.getInitialCapacity()));
		poolMaxCapacityField.setText(String.valueOf(conf.getMaxCapacity()));
		// Seeds the remembered limit, so that switching from unlimited back to limited restores
		// the loaded value.
		lastMaxCapacity = conf.getMaxCapacity();
		poolLifetimeField.setText(String.valueOf(conf.getLifetime()));
		poolTimeoutField.setText(String.valueOf(conf.getTimeout()));
		// pool type: 0 = not pooled, 1 = pooled without max limit, 2 = pooled with max limit
		switch (info.getType()) {
			case PoolInfo.TYPE_DISABLED:
				poolEnabledCheckBox.setSelected(false);
				break;
			case PoolInfo.TYPE_UNLIMITED:
				poolEnabledCheckBox.setSelected(true);
				poolMaxLimitTypeComboBox.setSelectedIndex(INDEX_UNLIMITED);
				break;
			case PoolInfo.TYPE_LIMITED:
				poolEnabledCheckBox.setSelected(true);
				poolMaxLimitTypeComboBox.setSelectedIndex(INDEX_LIMITED);
				break;
			default:
				break;
		}
		// Programmatic selection fires nothing yet, so both handlers run explicitly. The limit
		// type goes first so the max field and the type are settled before the enabled handler
		// reads the combo index.
		firePoolMaxLimitTypeComboBoxChanged();
		firePoolEnabledCheckBoxChanged();

		// Attached last so that the setText and setSelected calls above neither mark valueChanged
		// nor trigger validation dialogs.
		addListeners();
		// Runs after the fire calls, so when canModify is true the controls follow the pool state,
		// and the max capacity field stays disabled when the mode is unlimited. When canModify is
		// false, everything is disabled regardless of the pool state.
		setEnabled();
	}
	/**
	 * No-argument overload, separate from JComponent.setEnabled(boolean). It changes only the
	 * controls' enabled flags, not their editable flags or the panel itself. Example: with
	 * canModify false and the pool selected, every control ends up disabled, the checkbox
	 * included.
	 */
	private void setEnabled() {
		boolean enabled = canModify && poolEnabledCheckBox.isSelected();
		poolEnabledCheckBox.setEnabled(canModify);
		restartButton.setEnabled(enabled);
		poolInitialCapacityField.setEnabled(enabled);
		poolMaxCapacityField.setEnabled(enabled && poolMaxLimitTypeComboBox.getSelectedIndex() != INDEX_UNLIMITED);
		poolMaxLimitTypeComboBox.setEnabled(enabled);
		poolLifetimeField.setEnabled(enabled);
		poolTimeoutField.setEnabled(enabled);
	}

	protected void terminate() {
	}
	
	boolean hasValueChanged() {
		return valueChanged;
	}

	private void initGUI() {
		setName(ResourceManager.getString(Res.TAB_POOL_CONFIG_TITLE));
		setBorder(new EmptyBorder(10, 10, 10, 10));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		add(createPoolEnabledCheckPanel());
		// Built even when not pooled, because restartButton and currentConnectionSizeLabel are
		// used by the enable logic whether or not the panel is added.
		JPanel restartPanel = createRestartPanel();
		if (pooled) {
			add(restartPanel);
		}
		add(createCapacityPanel());
		add(createLifetimePanel());
		// Glue takes the leftover vertical space, so the height-capped panels stay packed at the
		// top.
		add(Box.createVerticalGlue());
	}

	private JPanel createPoolEnabledCheckPanel() {
		poolEnabledCheckBox = new JCheckBox();

		MultilineLabel message = new MultilineLabel(ResourceManager.getString(Res.LABEL_POOL_USECHECKBOX_TEXT));
		CellConstraints cc = new CellConstraints();
		FormLayout layout = new FormLayout(columnsPoolEnabledPane, rowsPoolEnabledPane);
		PanelBuilder builder = new PanelBuilder(layout);
		builder.add(poolEnabledCheckBox, cc.xy(2, 2));
		builder.add(message, cc.xy(4, 2));
		JPanel panel = builder.getPanel();
		// Caps the height at the preferred height, so BoxLayout can widen the panel but not
		// stretch it vertically.
		panel.setMaximumSize(new Dimension(panel.getMaximumSize().width, panel.getPreferredSize().height));
		return panel;
	}

	/**
	 * Drives both the controls and the model: it sets the conf's disabled flag and the pool type,
	 * which for an enabled pool follows the combo index.
	 */
	private void firePoolEnabledCheckBoxChanged() {
		boolean enabled = poolEnabledCheckBox.isSelected();
		restartButton.setEnabled(enabled);

		poolInitialCapacityField.setEditable(enabled);
		poolInitialCapacityField.setEnabled(enabled);
		poolMaxCapacityField.setEditable(enabled && poolMaxLimitTypeComboBox.getSelectedIndex() != INDEX_UNLIMITED);
		poolMaxCapacityField.setEnabled(enabled && poolMaxLimitTypeComboBox.getSelectedIndex() != INDEX_UNLIMITED);
		poolMaxLimitTypeComboBox.setEnabled(enabled);
		poolLifetimeField.setEditable(enabled);
		poolLifetimeField.setEnabled(enabled);
		poolTimeoutField.setEditable(enabled);
		poolTimeoutField.setEnabled(enabled);

		// Runs in both states, so re-enabling the pool also clears the disabled flag.
		editingPoolInfo.getConf().setPoolDisabled(!enabled);
		if (!enabled) {
			editingPoolInfo.setType(PoolInfo.TYPE_DISABLED);
		}
		else {
			switch (poolMaxLimitTypeComboBox.getSelectedIndex()) {
				case INDEX_LIMITED:
					editingPoolInfo.setType(PoolInfo.TYPE_LIMITED);
					break;
				case INDEX_UNLIMITED:
					editingPoolInfo.setType(PoolInfo.TYPE_UNLIMITED);
					break;
				default:
					break;
			}
		}
	}


	private JPanel createRestartPanel() {
		String titleString = ResourceManager.getString(Res.TITLE_CONNECTION_RELEASE_TEXT);
		MultilineLabel message = new MultilineLabel(ResourceManager.getString(Res.LABEL_CONNECTION_RELEASE_TEXT));
		restartButton = new JButton(new RestartAction());
		// Creates the label on the first call; later calls only refresh its text.
		updateCurrentConnectionSizeLabel();
		CellConstraints cc = new CellConstraints();
		FormLayout layout = new FormLayout(columnsRestartPane, rowsRestartPane);
		PanelBuilder builder = new PanelBuilder(layout);
		builder.add(message, cc.xyw(2, 2, 4));
		builder.add(currentConnectionSizeLabel, cc.xy(3, 4));
		builder.add(restartButton, cc.xy(5, 4));
		JPanel panel = builder.getPanel();
		panel.setBorder(new TitledBorder(titleString));
		panel.setMaximumSize(new Dimension(panel.getMaximumSize().width, panel.getPreferredSize().height));
		return panel;
	}

	private void updateCurrentConnectionSizeLabel() {
		if (currentConnectionSizeLabel == null) {
			currentConnectionSizeLabel = new JLabel();
		}
		// When pooled, this asks the controller on every call, so the count reflects the live
		// pool.
		int size = getPoolInfo().getCurrentLoad();
		currentConnectionSizeLabel.setText(
			ResourceManager.getString(
				Res.LABEL_CONNECTION_SIZE_TEXT,
				String.valueOf(size)
			));
	}

	/**
	 * Falls back to editingPoolInfo when not pooled, or when the controller call throws, in which
	 * case an error dialog is shown first.
	 */
	private PoolInfo getPoolInfo() {
		PoolInfo info = editingPoolInfo;
		if (pooled) {
			try {
				String name = editingPoolInfo.getName();
				info = gdrController.getPoolInfo(name, editingType);
			}
			catch (Exception e) {
				new ErrorDialog(
					(Frame)null,
					ResourceManager.getString(Res.ERROR_TITLE),
					ResourceManager.getString(Res.ERROR_GETPOOLINFO_MESSAGE),
					e,
					true
				).show();
			}
		}
		return info;
	}


	private JPanel createCapacityPanel() {
		String titleString = ResourceManager.getString(Res.TITLE_POOL_CAPACITY_TEXT);
		MultilineLabel message = new MultilineLabel(ResourceManager.getString(Res.LABEL_POOL_CAPACITY_TEXT));
		JLabel initial = new JLabel(poolInitialCapacity);
		JLabel max = new JLabel(poolMaxCapacity);
		poolInitialCapacityField = new JTextField();
		poolMaxCapacityField = new JTextField();
		// Items follow limitTypeStringArray, so index 0 means limited and index 1 means unlimited.
		poolMaxLimitTypeComboBox = new JComboBox(limitTypeStringArray);
		poolMaxLimitTypeComboBox.setEditable(false);
		CellConstraints cc = new CellConstraints();
		FormLayout layout = new FormLayout(columnsCapacityPane, rowsCapacityPane);
		PanelBuilder builder = new PanelBuilder(layout);
		builder.add(message, cc.xyw(2, 2, 6));
		builder.add(initial, cc.xy(3, 4));
		builder.add(poolInitialCapacityField, cc.xy(5, 4));
		builder.add(max, cc.xy(3, 6));
		builder.add(poolMaxCapacityField, cc.xy(5, 6));
		builder.add(poolMaxLimitTypeComboBox, cc.xy(7, 6));
		JPanel panel = builder.getPanel();
		panel.setBorder(new TitledBorder(titleString));
		panel.setMaximumSize(new Dimension(panel.getMaximumSize().width, panel.getPreferredSize().height));
		return panel;
	}

	/**
	 * The unlimited branch keeps the previously remembered limit when the field holds empty or
	 * non-numeric text. Only a positive value is remembered, so a 0 left
	 * from a previous unlimited state never replaces the saved limit.
	 */
	private void firePoolMaxLimitTypeComboBoxChanged() {
		// Worked example: with a limit of 20, switching to unlimited saves 20, shows 0 and sets
		// conf max to 0; switching back writes 20 into the field and the conf again.
		switch (poolMaxLimitTypeComboBox.getSelectedIndex()) {
			case INDEX_LIMITED:
				poolMaxCapacityField.setText(String.valueOf(lastMaxCapacity));
				editingPoolInfo.setType(PoolInfo.TYPE_LIMITED);
				editingPoolInfo.getConf().setMaxCapacity(lastMaxCapacity);
				poolMaxCapacityField.setEditable(true);
				poolMaxCapacityField.setEnabled(true);
				break;
			case INDEX_UNLIMITED:
				try {
					int max = Integer.parseInt(poolMaxCapacityField.getText());
					if (max > 0) {
						lastMaxCapacity = max;
					}
				}
				catch (NumberFormatException e) {
					// keep the previously remembered limit
				}
				// Once listeners are attached, this setText also runs the max field listener, and
				// the 0 passes because checkPoolCapacities returns early for unlimited.
				poolMaxCapacityField.setText(String.valueOf(UNLIMITED_MAX_CAPACITY));
				editingPoolInfo.setType(PoolInfo.TYPE_UNLIMITED);
				editingPoolInfo.getConf().setMaxCapacity(UNLIMITED_MAX_CAPACITY);
				poolMaxCapacityField.setEditable(false);
				poolMaxCapacityField.setEnabled(false);
				break;
			default:
				break;
		}
	}

	private JPanel createLifetimePanel() {
		String titleString = ResourceManager.getString(Res.TITLE_POOL_LIFETIME_TEXT);
		MultilineLabel message = new MultilineLabel(ResourceManager.getString(Res.LABEL_POOL_LIFETIME_MESSAGE));
		JLabel lifetime = new JLabel(pooledLifetime);
		JLabel interval = new JLabel(poolTimeout);
		JLabel millisec1 = new JLabel(millisec);
		JLabel millisec2 = new JLabel(millisec);
		poolLifetimeField = new JTextField();
		poolTimeoutField = new JTextField();
		CellConstraints cc = new CellConstraints();
		FormLayout layout = new FormLayout(columnsLifetimePane, rowsLifetimePane);
		PanelBuilder builder = new PanelBuilder(layout);
		builder.add(message, cc.xyw(2, 2, 6));
		builder.add(lifetime, cc.xy(3, 4));
		builder.add(poolLifetimeField, cc.xy(5, 4));
		builder.add(millisec1, cc.xy(7, 4));
		builder.add(interval, cc.xy(3, 6));
		builder.add(poolTimeoutField, cc.xy(5, 6));
		builder.add(millisec2, cc.xy(7, 6));
		JPanel panel = builder.getPanel();
		panel.setBorder(new TitledBorder(titleString));
		// Unlike the other panels, this one gets a fixed 500x500 maximum rather than a height
		// capped at its preferred size.
		panel.setMaximumSize(new Dimension(500, 500));
		panel.setSize(500, 500);
		return panel;
	}

	/**
	 * Each text field gets a ConnectionCapacityDocumentListener subclass, so every keystroke or
	 * setText re-parses and validates the whole field text.
	 */
	private void addListeners() {
		poolEnabledCheckBox.addChangeListener(new PoolEnabledCheckBoxChangeListener());
		poolMaxLimitTypeComboBox.addItemListener(new PoolMaxLimitedTypeComboBoxItemListener());
		poolInitialCapacityField.getDocument().addDocumentListener(new PoolInitialCapacityFieldDocumentListener());
		poolMaxCapacityField.getDocument().addDocumentListener(new PoolMaxCapacityFieldDocumentListener());
		poolLifetimeField.getDocument().addDocumentListener(new PooledObjectLifetimeFieldDocumentListener());
		poolTimeoutField.getDocument().addDocumentListener(new PoolGCIntervalFieldDocumentListener());
	}

	/**
	 * Sends the edited conf under editingType; a failure is shown in a dialog and not rethrown, so
	 * the caller carries on.
	 */
	private void updatePoolConf() {
		try {
			gdrController.updatePool(editingPoolInfo.getConf(), editingType);
		}
		catch (Exception e) {
			new ErrorDialog((Frame)null,
				ResourceManager.getString(Res.ERROR_TITLE),
				ResourceManager.getString(Res.ERROR_UPDATEPOOL_MESSAGE),
				e,
				true
			).show();
		}
	}

	/**
	 * When the controller lookup throws, the failure is only logged and false is returned, so the
	 * checkbox starts selected.
	 */
	private boolean isPoolDisabled() {
		String moduleName = null;
		String resourceName = null;
		try {
			moduleName = editingPoolInfo.getConf().getModuleName();
			resourceName = editingPoolInfo.getConf().getResourceName();
			return gdrController.isPoolDisabled(moduleName, resourceName);
		}
		catch (Exception e) {
			Res.studio().finfo("Failed to get attribute KEY_POOL_DISABLED. moduleName=" + moduleName + ", resourceName=" + resourceName, e);
		}
		return false;
	}


	/**
	 * Both bounds are inclusive. The IllegalStateException is caught by the field listeners and
	 * shown as a parse error dialog.
	 */
	private void checkIntRange(int value, int min, int max) throws Exception {
		if (min <= value && value <= max) {
			return;
		}
		throw new IllegalStateException(
			"input value was expected to be between "
			+ min + " and " + max + ", but was [" + value + "]");
	}

	private void checkLongRange(long value, long min, long max) throws Exception {
		if (min <= value && value <= max) {
			return;
		}
		throw new IllegalStateException(
			"input value was expected to be between "
			+ min + " and " + max + ", but was [" + value + "]");
	}

	/**
	 * Skipped while unlimited because the max field then holds 0. Both fields are parsed here, so
	 * non-numeric text in either one throws NumberFormatException. Example: initial 10 with max 5
	 * throws, while 5 and 5 passes.
	 */
	private void checkPoolCapacities() throws Exception {
		if (poolMaxLimitTypeComboBox.getSelectedIndex() == INDEX_UNLIMITED) {
			return;
		}
		int initial = Integer.parseInt(poolInitialCapacityField.getText());
		int max = Integer.parseInt(poolMaxCapacityField.getText());
		if (max < initial) {
			throw new IllegalStateException(
				"initial [" + initial + "], max [" + max + "]"
			);
		}
	}

	private class RestartAction extends AbstractAction {

		private RestartAction() {
			super(ResourceManager.getString(Res.BUTTON_RELEASE_TEXT));
		}

		public void actionPerformed(ActionEvent event) {
			// Pushes pending edits first, so the restarted pool uses them.
			updatePoolConf();
			try {
				gdrController.restartPool(editingPoolInfo.getName(), editingType);
			}
			catch (Exception e) {
				new ErrorDialog((Frame)null,
					ResourceManager.getString(Res.ERROR_TITLE),
					ResourceManager.getString(Res.ERROR_RESTARTPOOL_MESSAGE),
					e,
					true
				).show();
			}
			// Runs even after a failed restart, so the label always shows whatever count the
			// controller reports.
			updateCurrentConnectionSizeLabel();
		}

	}


	private class PoolEnabledCheckBoxChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			// A button ChangeListener can also fire for model changes other than selection, so the
			// handler re-derives everything from isSelected rather than assuming a toggle.
			firePoolEnabledCheckBoxChanged();
			valueChanged = true;
		}

	}


	private class PoolMaxLimitedTypeComboBoxItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			firePoolMaxLimitTypeComboBoxChanged();
			valueChanged = true;
		}

	}


	/**
	 * Refreshes the connection count label whenever it receives an action event.
	 */
	private class UpdateCurrentConnectionSizeLabelTimerTaskListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			updateCurrentConnectionSizeLabel();
		}

	}


	/**
	 * Typing "12" runs updateModel for "1" and then for "12"; a setText runs it once for the
	 * removal and once for the insert.
	 */
	private abstract class ConnectionCapacityDocumentListener implements DocumentListener {
		public void insertUpdate(DocumentEvent event) {
			valueChanged = true;
			updateModel();
		}

		public void removeUpdate(DocumentEvent event) {
			valueChanged = true;
			updateModel();
		}

		public void changedUpdate(DocumentEvent event) {
			// This is not supported in plane text
		}

		abstract protected void updateModel();
	}


	private class PoolInitialCapacityFieldDocumentListener extends ConnectionCapacityDocumentListener {
		protected void updateModel() {
			int capacity = 0;
			try {
				String capacityString = poolInitialCapacityField.getText();
				// Empty text leaves the conf at its previous value, so clearing a field before
				// retyping shows no dialog.
				if (capacityString == null || capacityString.equals("")) {
					return;
				}
				capacity = Integer.parseInt(capacityString);
				// Negative numbers fail this check, while text beyond int range, such as
				// 3000000000, already fails in parseInt; both end in the parse dialog.
				checkIntRange(capacity, 0, Integer.MAX_VALUE);
			}
			catch (Exception e) {
				new ErrorDialog((Frame)null,
					ResourceManager.getString(Res.ERROR_TITLE),
					ResourceManager.getString(Res.ERROR_PARSE_INT_MESSAGE, poolInitialCapacity),
					e,
					true
				).show();
				return;
			}

			try {
				// Cross-field check: with max 5, typing 10 here shows the init/max dialog and the
				// conf keeps its old initial capacity.
				checkPoolCapacities();
			}
			catch (Exception e) {
				new ErrorDialog(
					(Frame)null,
					ResourceManager.getString(Res.ERROR_TITLE),
					ResourceManager.getString(Res.ERROR_ILLEGAL_INIT_MAX_MESSAGE),
					e,
					true
				).show();
				return;
			}

			// Reached only when parsing, the range check and the cross-field check have all
			// passed.
			editingPoolInfo.getConf().setInitialCapacity(capacity);
		}

	}


	private class PoolMaxCapacityFieldDocumentListener extends ConnectionCapacityDocumentListener {
		protected void updateModel() {
			int capacity = 0;
			try {
				String capacityString = poolMaxCapacityField.getText();
				if (capacityString == null || capacityString.equals("")) {
					return;
				}
				capacity = Integer.parseInt(capacityString);
				checkIntRange(capacity, 0, Integer.MAX_VALUE);
			}
			catch (Exception e) {
				new ErrorDialog((Frame)null,
					ResourceManager.getString(Res.ERROR_TITLE),
					ResourceManager.getString(Res.ERROR_PARSE_INT_MESSAGE, poolMaxCapacity),
					e,
					true
				).show();
				return;
			}

			try {
				// Example: with initial 10, typing "50" into max first fails at "5" and shows the
				// dialog, then passes at "50".
				checkPoolCapacities();
			}
			catch (Exception e) {
				new ErrorDialog(
					(Frame)null,
					ResourceManager.getString(Res.ERROR_TITLE),
					ResourceManager.getString(Res.ERROR_ILLEGAL_INIT_MAX_MESSAGE),
					e,
					true
				).show();
				return;
			}

			editingPoolInfo.getConf().setMaxCapacity(capacity);
		}

	}


	private class PooledObjectLifetimeFieldDocumentListener extends ConnectionCapacityDocumentListener {
		protected void updateModel() {
			long lifetime = 0;
			try {
				String lifetimeString = poolLifetimeField.getText();
				if (lifetimeString == null || lifetimeString.equals("")) {
					return;
				}
				lifetime = Long.parseLong(lifetimeString);
				// Lifetime must be at least 1, so 0 is rejected here, unlike the capacities and
				// the timeout, which accept 0.
				checkLongRange(lifetime, 1, Long.MAX_VALUE);
			}
			catch (Exception e) {
				new ErrorDialog((Frame)null,
					ResourceManager.getString(Res.ERROR_TITLE),
					ResourceManager.getString(Res.ERROR_PARSE_LIFETIME_MESSAGE),
					e,
					true
				).show();
				return;
			}
			editingPoolInfo.getConf().setLifetime(lifetime);
		}

	}


	private class PoolGCIntervalFieldDocumentListener extends ConnectionCapacityDocumentListener {
		protected void updateModel() {
			long timeout = 0;
			try {
				String timeoutString = poolTimeoutField.getText();
				if (timeoutString == null || timeoutString.equals("")) {
					return;
				}
				timeout = Long.parseLong(timeoutString);
				// Timeout accepts 0 and any larger long; values beyond long range fail in
				// parseLong.
				checkLongRange(timeout, 0, Long.MAX_VALUE);
			}
			catch (Exception e) {
				new ErrorDialog((Frame)null,
					ResourceManager.getString(Res.ERROR_TITLE),
					ResourceManager.getString(Res.ERROR_PARSE_LONG_MESSAGE, poolTimeout),
					e,
					true
				).show();
				return;
			}
			editingPoolInfo.getConf().setTimeout(timeout);
		}

	}
}
