/*
 * Builds the internal frame that shows and changes the repository database settings, and serves as
 * the controller that its four tab panels call back into. The current values are read from the
 * DatabaseManager into a shared RepositoryDatabaseSettingsModel, one section at a time, when that
 * section's tab is first selected. The panels edit the model, and any property change enables
 * Apply. Apply or OK then writes back only the changed properties, restarts the pool or asks for a
 * reboot as needed. Repository cleanup runs on a worker thread while a second thread drives a
 * progress dialog on the event thread.
 */
package com.zenlatix.ds.studio.cp.db;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.modules.DatabaseManager;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.kernel.modules.SystemManager;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.gui.comp.SwingUtil;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioInternalFrame;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.common.comp.ProgressMonitorDialog;
import com.zenlatix.ds.studio.common.help.HelpCommand;
import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RepositoryDatabaseManager
		extends StudioInternalFrame
		implements RepositoryDatabaseManagerController
{
	/**
	 * Button widths in pixels, visible to the whole package; BUTTON_WIDTH_SMALL fixes the width of
	 * OK, Cancel and Apply below.
	 */
	static final int BUTTON_WIDTH_SMALL = 100;
	static final int BUTTON_WIDTH_LARGE = 175;

	private static final String HELP_ACTION = "help";
	/**
	 * Tab positions. initGUI adds the panels in this order and TabbedPaneChangeListener maps the
	 * selected index back to a section to load, so the two must agree.
	 */
	private static final int INDEX_TAB_CONNECTION_SETTINGS = 0;
	private static final int INDEX_TAB_CONNECTION_CAPACITY = 1;
	private static final int INDEX_TAB_RECONNECT_SETTINGS = 2;
	private static final int INDEX_TAB_OTHER = 3;

	private final LaunchManager launchManager;
	private final StudioContext studioContext;
	/**
	 * Server-side module behind every read and write of the settings, and behind test connect,
	 * release and cleanup.
	 */
	private final DatabaseManager databaseManager;
	private final FileManager fileManager;
	private final SystemManager systemManager;
	private final RepositoryDatabaseSettingsModel model;
	/**
	 * Whether the logged-in user is root, decided by the launcher when the frame is created;
	 * panels read it through isRoot().
	 */
	private final boolean root;
	
	private JTabbedPane tabbedPane;
	private JButton applyButton;
	private RepositoryDatabaseInfoPanel connectionSettingsPanel;
	private RepositoryDatabaseInfoPanel connectionCapacityPanel;
	private RepositoryDatabaseInfoPanel reconnectSettingsPanel;
	private RepositoryDatabaseInfoPanel otherPanel;
	/**
	 * Each flag is set once its model section has been read, so selecting the tab again does not
	 * reload it and overwrite edits that have not been applied.
	 */
	private boolean connectionSettingsInited;
	private boolean connectionCapacityInited;
	private boolean reconnectSettingsInited;
	/**
	 * Most recent progress thread; it is written and read only inside the synchronized show and
	 * dispose methods.
	 */
	private ProgressMonitorThread monitorThread;

	public RepositoryDatabaseManager(
			StudioManager studioManager,
			LaunchManager launchManager,
			StudioContext studioContext,
			DatabaseManager databaseManager,
			FileManager fileManager,
			SystemManager systemManager,
			boolean root)
	{
		super(studioManager, ResourceManager.getString(Res.TITLE_REPOSITORYDATABASE),
				false, true, false, true);

		Assert.notNull(launchManager, "LaunchManager");
		Assert.notNull(studioContext, "StudioContext");
		Assert.notNull(databaseManager, "DatabaseManager");
		Assert.notNull(fileManager, "FileManager");
		Assert.notNull(systemManager, "SystemManager");

		this.launchManager = launchManager;
		this.studioContext = studioContext;
		this.databaseManager = databaseManager;
		this.fileManager = fileManager;
		this.systemManager = systemManager;
		// The model must exist before initGUI, because createMessagePanel reads its availability
		// and the panels are handed this controller.
		this.model = createModel();
		this.root = root;
		// Order matters: initGUI creates the panels that initConnectionSettings initializes, and
		// listeners are attached only after the first tab's section has been loaded.
		initGUI();
		initConnectionSettings();
		addListeners();
	}

	@Override
	public void dispose()
	{
		connectionSettingsPanel.terminate();
		connectionCapacityPanel.terminate();
		reconnectSettingsPanel.terminate();
		otherPanel.terminate();
		super.dispose();
	}


	@Override
	public boolean isRoot()
	{
		return root;
	}

	@Override
	public RepositoryDatabaseSettingsModel getModel()
	{
		return model;
	}

	/**
	 * Returns true only if the DatabaseManager test returns normally; any exception is shown in an
	 * error dialog and reported as false instead of being thrown.
	 */
	@Override
	public boolean testConnect(
			String type, String jarClassPath, String url, String user, String password)
	{
		try {
			databaseManager.testConnect(type, jarClassPath, url, user, password);
			return true;
		}
		catch (Exception e) {
			new ErrorDialog(this,
					ResourceManager.getString(Res.ERROR_TITLE),
					ResourceManager.getString(Res.ERROR_TEST_CONNECT_MESSAGE),
					e, true).show();
			return false;
		}
	}

	/**
	 * A failure is shown in an error dialog and then reported as 0.
	 */
	@Override
	public int getCurrentConnectionSize()
	{
		try {
			return databaseManager.getCurrentConnectionSize();
		}
		catch (Exception e) {
			new ErrorDialog(this,
					ResourceManager.getString(Res.ERROR_TITLE),
					ResourceManager.getString(Res.ERROR_CURRENT_CONNECTION_SIZE_MESSAGE),
					e, true).show();
			return 0;
		}
	}

	/**
	 * Errors are shown in a dialog and not rethrown.
	 */
	@Override
	public void release()
	{
		try {
			databaseManager.release();
		}
		catch (Exception e) {
			new ErrorDialog(this,
					ResourceManager.getString(Res.ERROR_TITLE),
					ResourceManager.getString(Res.ERROR_RELEASE_MESSAGE),
					e, true).show();
		}
	}

	@Override
	public String[] getAvailableTypes()
	{
		return databaseManager.getAvailableTypes();
	}

	@Override
	public boolean isRepositoryAvailable()
	{
		return databaseManager.isAvailable();
	}

	/**
	 * Returns at once. The progress dialog is started first, then RepositoryCleanupThread does the
	 * work off the event thread and stops the monitor when it finishes.
	 */
	@Override
	public void cleanupRepository()
	{
		showProgressMonitor(ResourceManager.getString(Res.PROGRESS_MONITOR_CLEANUP_MESSAGE));
		new RepositoryCleanupThread().start();
	}


	@Override
	public StudioContext getStudioContext()
	{
		return studioContext;
	}

	@Override
	public StudioManager getStudioManager()
	{
		return studioManager;
	}

	@Override
	public FileManager getFileManager()
	{
		return fileManager;
	}

	@Override
	public SystemManager getSystemManager()
	{
		return systemManager;
	}

	/**
	 * Applies pending changes and then closes the frame; the frame closes even if a pool restart
	 * failed, because doApplyChanges only reports that failure in a dialog.
	 */
	private class OKAction
			extends AbstractAction
	{
		private OKAction()
		{
			super(UIManager.getString("OptionPane.okButtonText"));
		}

		@Override
		public void actionPerformed(ActionEvent event)
		{
			applyChanges();
			dispose();
		}
	}

	/**
	 * Closes the frame without writing the model back to the DatabaseManager.
	 */
	private class CancelAction
			extends AbstractAction
	{
		private CancelAction()
		{
			super(UIManager.getString("OptionPane.cancelButtonText"));
		}

		@Override
		public void actionPerformed(ActionEvent event)
		{
			dispose();
		}
	}

	private class ApplyAction
			extends AbstractAction
	{
		private ApplyAction()
		{
			super(ResourceManager.getString(Res.BUTTON_APPLY_TEXT));
			// Pressing the resource's mnemonic key with the platform modifier triggers Apply.
			putValue(MNEMONIC_KEY, new Integer(ResourceManager.
					getMnemonic(Res.BUTTON_APPLY_MNEMONIC)));
		}

		@Override
		public void actionPerformed(ActionEvent event)
		{
			applyChanges();
		}
	}

	/**
	 * Bound to F1 in initGUI; opens this control panel's help page through the studio's Help
	 * launcher.
	 */
	private class HelpAction
			extends AbstractAction
	{
		@Override
		public void actionPerformed(ActionEvent event)
		{
			studioManager.launch(
					"Help",
					new HelpCommand("studio.control_panel.repository_database", false));
		}
	}

	/**
	 * Apply is disabled after every apply until the next model change enables it again; the reboot
	 * notice appears only when a connection setting changed.
	 */
	private void applyChanges()
	{
		boolean needsReboot = doApplyChanges();
		applyButton.setEnabled(false);
		if (needsReboot) {
			new RebootMessageDialog(this).show();
		}
	}

	/**
	 * Walks the changed property names and pushes each value to the DatabaseManager. Type,
	 * jarClassPath, url, user and password mark a reboot, the four pool settings mark a pool
	 * restart, and the test and reconnect settings need neither. Names not listed are skipped. For
	 * example, if url and poolMaxCapacity changed, both are set, the pool restarts once, and the
	 * method returns true.
	 */
	private boolean doApplyChanges()
	{
		boolean needsReboot = false;
		boolean needsRestart = false;

		Set changedPropertySet = model.getChangedPropertySet();
		Iterator it = changedPropertySet.iterator();
		while (it.hasNext()) {
			String name = (String)it.next();
			if (name.equals("type")) {
				String type = model.getType();
				databaseManager.setType(type);
				needsReboot = true;
				continue;
			}
			if (name.equals("jarClassPath")) {
				String jarClassPath = model.getJarClassPath();
				databaseManager.setJarClassPath(jarClassPath);
				needsReboot = true;
				continue;
			}
			if (name.equals("url")) {
				String url = model.getURL();
				databaseManager.setURL(url);
				needsReboot = true;
				continue;
			}
			if (name.equals("user")) {
				String user = model.getUser();
				databaseManager.setUser(user);
				needsReboot = true;
				continue;
			}
			if (name.equals("password")) {
				String password = model.getPassword();
				databaseManager.setPassword(password);
				needsReboot = true;
				continue;
			}
			if (name.equals("poolInitialCapacity")) {
				int poolInitialCapacity = model.getPoolInitialCapacity();
				databaseManager.setPoolInitialCapacity(poolInitialCapacity);
				needsRestart = true;
				continue;
			}
			if (name.equals("poolMaxCapacity")) {
				int poolMaxCapacity = model.getPoolMaxCapacity();
				databaseManager.setPoolMaxCapacity(poolMaxCapacity);
				needsRestart = true;
				continue;
			}
			if (name.equals("poolGCInterval")) {
				long poolGCInterval = model.getPoolGCInterval();
				databaseManager.setPoolGCInterval(poolGCInterval);
				needsRestart = true;
				continue;
			}
			if (name.equals("pooledObjectLifetime")) {
				long pooledObjectLifetime = model.getPooledObjectLifetime();
				databaseManager.setPooledObjectLifetime(pooledObjectLifetime);
				needsRestart = true;
				continue;
			}
			if (name.equals("testConnectCount")) {
				int testConnectCount = model.getTestConnectCount();
				databaseManager.setTestConnectCount(testConnectCount);
				continue;
			}
			if (name.equals("testConnectInterval")) {
				long testConnectInterval = model.getTestConnectInterval();
				databaseManager.setTestConnectInterval(testConnectInterval);
				continue;
			}
			if (name.equals("reconnectCount")) {
				int reconnectCount = model.getReconnectCount();
				databaseManager.setReconnectCount(reconnectCount);
				continue;
			}
			if (name.equals("reconnectInterval")) {
				long reconnectInterval = model.getReconnectInterval();
				databaseManager.setReconnectInterval(reconnectInterval);
				continue;
			}
		}
		// The change set is cleared before the restart, so a failed restart does not cause these
		// names to be sent again on the next apply.
		model.initChangedPropertySet();

		// The pool restarts once, after all values are set, however many pool settings changed; a
		// failure is shown in a dialog and does not change the return value.
		if (needsRestart) {
			try {
				databaseManager.restart();
			}
			catch (Exception e) {
				new ErrorDialog(this,
						ResourceManager.getString(Res.ERROR_TITLE),
						ResourceManager.getString(Res.ERROR_RESTART_MESSAGE),
						e, true).show();
			}
		}
		return needsReboot;
	}

	private RepositoryDatabaseSettingsModel createModel()
	{
		// Availability is read once here, so the message at the top of the window shows this
		// snapshot for the life of the frame.
		boolean available = databaseManager.isAvailable();
		return new RepositoryDatabaseSettingsModel(available);
	}

	/**
	 * Both the constructor and the tab listener call this, and the flag makes the load happen only
	 * once: the connection values are copied into the model before the panel displays them.
	 */
	private void initConnectionSettings()
	{
		if (connectionSettingsInited) {
			return;
		}

		String type = databaseManager.getType();
		String jarClassPath = databaseManager.getJarClassPath();
		String url = databaseManager.getURL();
		String user = databaseManager.getUser();
		String password = databaseManager.getPassword();
		model.initConnectionSettings(type, jarClassPath, url, user, password);

		connectionSettingsInited = true;
		connectionSettingsPanel.initialize();
	}

	/**
	 * Loads the initial and maximum pool sizes, the GC interval and the object lifetime the first
	 * time the capacity tab is selected.
	 */
	private void initConnectionCapacity()
	{
		if (connectionCapacityInited) {
			return;
		}

		int initCapacity = databaseManager.getPoolInitialCapacity();
		int maxCapacity = databaseManager.getPoolMaxCapacity();
		long gcInterval = databaseManager.getPoolGCInterval();
		long lifetime = databaseManager.getPooledObjectLifetime();
		model.initConnectionCapacity(initCapacity, maxCapacity, gcInterval, lifetime);

		connectionCapacityInited = true;
		connectionCapacityPanel.initialize();
	}

	/**
	 * Loads the test-connect and reconnect counts and intervals the first time the reconnect tab
	 * is selected.
	 */
	private void initReconnectSettings()
	{
		if (reconnectSettingsInited) {
			return;
		}

		int testConnectCount = databaseManager.getTestConnectCount();
		long testConnectInterval = databaseManager.getTestConnectInterval();
		int reconnectCount = databaseManager.getReconnectCount();
		long reconnectInterval = databaseManager.getReconnectInterval();
		model.initReconnectSettings(testConnectCount, testConnectInterval,
				reconnectCount, reconnectInterval);

		reconnectSettingsInited = true;
		reconnectSettingsPanel.initialize();
	}

	private void initGUI()
	{
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes F1 trigger HelpAction from any focused
		// component inside the frame.
		getActionMap().put(HELP_ACTION, new HelpAction());
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),
				HELP_ACTION);

		// Each panel receives this frame twice: once as its owning frame and once as its
		// controller.
		connectionSettingsPanel = new ConnectionSettingsPanel(this, launchManager, this);
		connectionCapacityPanel = new ConnectionCapacityPanel(this, launchManager, this);
		reconnectSettingsPanel = new ReconnectSettingsPanel(this, launchManager, this);
		otherPanel = new OtherPanel(this, launchManager, this);
		tabbedPane = new JTabbedPane();
		// The insertion positions match the INDEX_TAB_ constants that the tab listener switches
		// on.
		tabbedPane.add(connectionSettingsPanel, INDEX_TAB_CONNECTION_SETTINGS);
		tabbedPane.add(connectionCapacityPanel, INDEX_TAB_CONNECTION_CAPACITY);
		tabbedPane.add(reconnectSettingsPanel, INDEX_TAB_RECONNECT_SETTINGS);
		tabbedPane.add(otherPanel, INDEX_TAB_OTHER);

		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		panel.add(createMessagePanel(), BorderLayout.NORTH);
		panel.add(tabbedPane, BorderLayout.CENTER);
		panel.add(createButtonPanel(), BorderLayout.SOUTH);
		getContentPane().add(panel);
		setSize(500, 575);
	}

	private JPanel createMessagePanel()
	{
		// Chooses the available or not-available message from the model's snapshot and fills in
		// the product abbreviation.
		String message = model.isAvailable() ?
				ResourceManager.getString(Res.LABEL_REPOSITORY_AVAILABLE_TEXT,
						LocalSystem.getProductionAbbreviation()) :
				ResourceManager.getString(Res.LABEL_REPOSITORY_NOT_AVAILABLE_TEXT,
						LocalSystem.getProductionAbbreviation());
		MultilineLabel messageLabel = new MultilineLabel(message);
		JLabel iconLabel = new JLabel(ResourceManager.getRepositoryDatabaseIcon());

		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(new EmptyBorder(5, 0, 5, 0));
		panel.add(iconLabel, BorderLayout.WEST);
		panel.add(messageLabel, BorderLayout.CENTER);
		return panel;
	}

	private JPanel createButtonPanel()
	{
		// Each button keeps its computed height but is forced to BUTTON_WIDTH_SMALL, so the three
		// buttons have equal widths.
		JButton okButton = new JButton(new OKAction())
		{
			@Override
			public Dimension getPreferredSize()
			{
				Dimension pref = super.getPreferredSize();
				return new Dimension(BUTTON_WIDTH_SMALL, pref.height);
			}
		};

		JButton cancelButton = new JButton(new CancelAction())
		{
			@Override
			public Dimension getPreferredSize()
			{
				Dimension pref = super.getPreferredSize();
				return new Dimension(BUTTON_WIDTH_SMALL, pref.height);
			}
		};

		applyButton = new JButton(new ApplyAction())
		{
			@Override
			public Dimension getPreferredSize()
			{
				Dimension pref = super.getPreferredSize();
				return new Dimension(BUTTON_WIDTH_SMALL, pref.height);
			}
		};
		// Stays disabled until the model reports its first change.
		applyButton.setEnabled(false);

		// Right-aligned with no horizontal gap from the layout; the 5-pixel struts give the
		// spacing between the buttons.
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 5));
		panel.add(okButton);
		panel.add(Box.createHorizontalStrut(5));
		panel.add(cancelButton);
		panel.add(Box.createHorizontalStrut(5));
		panel.add(applyButton);
		return panel;
	}

	private void addListeners()
	{
		model.addPropertyChangeListener(new RepositoryDatabaseSettingsModelPropertyChangeListener());
		tabbedPane.addChangeListener(new TabbedPaneChangeListener());
	}

	/**
	 * Synchronized with disposeProgressMonitor, so the field is not replaced while the cleanup
	 * thread is stopping the current monitor.
	 */
	private synchronized void showProgressMonitor(String message)
	{
		monitorThread = new ProgressMonitorThread(message);
		monitorThread.start();
	}

	/**
	 * Stops the current monitor thread; its loop ends after at most one 100 ms sleep, and the
	 * dialog is then closed on the event thread.
	 */
	private synchronized void disposeProgressMonitor()
	{
		if (monitorThread != null) {
			monitorThread.setCompleted(true);
		}
	}

	/**
	 * Any property change, whatever its name or value, enables Apply.
	 */
	private class RepositoryDatabaseSettingsModelPropertyChangeListener
			implements PropertyChangeListener
	{
		@Override
		public void propertyChange(PropertyChangeEvent event)
		{
			applyButton.setEnabled(true);
		}
	}

	/**
	 * Loads the selected tab's section on demand; the other tab at index 3 has no section here and
	 * is ignored.
	 */
	private class TabbedPaneChangeListener
			implements ChangeListener
	{
		@Override
		public void stateChanged(ChangeEvent event)
		{
			int index = tabbedPane.getSelectedIndex();
			switch (index) {
			case INDEX_TAB_CONNECTION_SETTINGS:
				initConnectionSettings();
				break;
			case INDEX_TAB_CONNECTION_CAPACITY:
				initConnectionCapacity();
				break;
			case INDEX_TAB_RECONNECT_SETTINGS:
				initReconnectSettings();
				break;
			}
		}
	}

	/**
	 * Polls its completed flag every 100 ms and queues one dialog increase on the event thread on
	 * each pass. It queues the dialog's dispose once the flag is set or the thread is interrupted.
	 * The dialog itself is created in the constructor, on the thread that calls
	 * showProgressMonitor.
	 */
	private class ProgressMonitorThread
			extends Thread
	{
		private boolean completed = false;
		private ProgressMonitorDialog dialog;
		private Runnable startup;
		private Runnable update;
		private Runnable finish;

		private ProgressMonitorThread(String message)
		{
			dialog = new ProgressMonitorDialog(RepositoryDatabaseManager.this, message);
			startup = new Runnable()
			{
				@Override
				public void run()
				{
					dialog.showDialog();
				}
			};
			update = new Runnable()
			{
				@Override
				public void run()
				{
					dialog.increase();
				}
			};
			finish = new Runnable()
			{
				@Override
				public void run()
				{
					dialog.dispose();
				}
			};
		}

		/**
		 * Called from the cleanup thread through disposeProgressMonitor.
		 */
		private synchronized void setCompleted(boolean completed)
		{
			this.completed = completed;
		}

		@Override
		public void run()
		{
			// invokeLater runs tasks in the order they were queued, so the dialog is shown before
			// its first increase.
			SwingUtilities.invokeLater(startup);
			while (!completed) {
				try {
					SwingUtilities.invokeLater(update);
					Thread.sleep(100);
				}
				catch (InterruptedException ie) {
					break;
				}
			}
			SwingUtilities.invokeLater(finish);
		}
	}

	/**
	 * Runs the server-side cleanup off the event thread. On success it passes the deleted count to
	 * a completion dialog; on failure it shows an error dialog instead.
	 */
	private class RepositoryCleanupThread
			extends Thread
	{
		private RepositoryCleanupThread()
		{
			super("RepositoryCleanupThread");
		}

		@Override
		public void run()
		{
			boolean succeeded = false;
			int deleted = 0;
			try {
				deleted = databaseManager.cleanupRepository();
				succeeded = true;
			}
			catch (final Exception e) {
				handleError(e);
				succeeded = false;
			}
			// Reached on both paths, so the progress monitor is stopped before the completion
			// dialog is queued.
			disposeProgressMonitor();
			if (succeeded) {
				showCompletionDialog(deleted);
			}
		}

		/**
		 * The dialog is built inside invokeLater because this method runs on the worker thread.
		 */
		private void handleError(final Exception e)
		{
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					new ErrorDialog(
							RepositoryDatabaseManager.this,
							ResourceManager.getString(Res.ERROR_TITLE),
							ResourceManager.getString(Res.ERROR_CLEANUP_MESSAGE),
							e, true).show();
				}
			});
		}

		private void showCompletionDialog(final int deleted)
		{
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					CleanupCompletionDialog dialog = new CleanupCompletionDialog(deleted);
					launchManager.showInternalDialog(dialog, LaunchManager.LOCATION_CENTER);
				}
			});
		}
	}

	/**
	 * Small frame owned by the manager that reports the count returned by cleanup; for example, 12
	 * is passed as the string "12" into the message resource.
	 */
	private class CleanupCompletionDialog
			extends StudioInternalFrame
	{
		private JButton okButton;

		private CleanupCompletionDialog(int deleted)
		{
			super(RepositoryDatabaseManager.this.studioManager,
					ResourceManager.getString(Res.CLEANUP_COMPLETION_TITLE),
					RepositoryDatabaseManager.this, false, true, false, false);
			initGUI(deleted);
		}

		@Override
		protected Component getRequestFocusComponent() {
			return okButton;
		}

		private void ok() {
			this.dispose();
		}

		private void initGUI(int deleted) {
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(createMessagePanel(deleted), BorderLayout.CENTER);
			getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
			pack();
		}

		private JPanel createMessagePanel(int deleted) {
			JPanel panel = new JPanel();
			JLabel label = new JLabel(ResourceManager.getString(
					Res.CLEANUP_COMPLETION_MESSAGE, String.valueOf(deleted)));
			panel.add(label);
			panel.setBorder(new EmptyBorder(10, 10, 10, 10));
			return panel;
		}

		private JPanel createButtonPanel() {
			okButton = new JButton(SwingResources.OK_BUTTON_TEXT);
			okButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent event) {
					ok();
				}
			});
			SwingUtil.addEnterKeyListener(okButton);

			JPanel panel = new JPanel();
			panel.setLayout(new FlowLayout(FlowLayout.CENTER));
			panel.add(okButton);
			return panel;
		}
	}
}
