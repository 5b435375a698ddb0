/*
 * Asks where a project snapshot should be uploaded: into one of the given existing projects,
 * picked from a combo box, or into a new project whose name is typed and checked. The constructor
 * builds the components, attaches the listeners and then sets the starting state. The radio-button
 * listeners keep the combo box, the name editor and OK enabled or disabled to match the selection,
 * and they record the choice in returnValue. getReturnValue and getRepositoryPath then report the
 * kind of target chosen and its path.
 */
package com.zenlatix.ds.studio.myapps.projects.dialogs;

import com.zenlatix.ds.common.fw.DataSpiderSystem;
import com.zenlatix.ds.common.fw.util.NamingManager;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.io.InvalidFileNameException;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.SwingUtil;
import com.zenlatix.ds.gui.comp.fieldeditor.TextFieldFieldEditor;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.field.FieldValueValidator;
import com.zenlatix.ds.gui.core.model.field.StringField;
import com.zenlatix.ds.studio.StudioInternalFrame;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.StudioResources;
import com.zenlatix.ds.studio.common.explorer.StudioFile;
import com.zenlatix.ds.studio.myapps.projects.MyProjectsFile;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class SnapshotUploadConfDialog extends StudioInternalFrame {

	/**
	 * Result codes from getReturnValue: COMMIT_TO when the existing-project choice was last
	 * selected, NEW_PROJECT for the new-project choice, and CANCEL (zero) when nothing was chosen
	 * or the dialog was cancelled or closed.
	 */
	public static final int COMMIT_TO	= 0x00000008;
	public static final int NEW_PROJECT	= 0x00000040;

	public static final int CANCEL = 0x00000000;

	private final static Dimension BUTTON_SIZE = new Dimension(80, 21);

	/**
	 * Four columns: a 10dlu indent, a label column at its preferred width, a 5dlu gap and a 100dlu
	 * input column. Labels go in column 2 and the combo box or name editor in column 4.
	 */
	private final static String columns =
		"10dlu, pref, 5dlu, 100dlu";

	private final static String rows =
		"pref";

	private final static FormLayout formlayout =
		new FormLayout(columns, rows);

	private JRadioButton commitToRadioButton;
	private JRadioButton newProjectRadioButton;

	private JComboBox commitToComboBox;

	private StringField newNameField;
	private TextFieldFieldEditor newNameFieldEditor;

	private JButton okButton;
	private JButton cancelButton;

	/**
	 * Starts at CANCEL and changes only in the radio listeners (to COMMIT_TO or NEW_PROJECT) and
	 * in cancel. ok leaves it as the listeners last set it.
	 */
	private int returnValue = CANCEL;

	/**
	 * projectName fills the message and seeds the proposed new name. files supplies the combo
	 * entries and the names given to NamingManager, and its entries are cast to MyProjectsFile for
	 * the duplicate check.
	 */
	private final String projectName;
	private final StudioFile[] files;

	public SnapshotUploadConfDialog(
			StudioManager studioManager,
			DataSpiderInternalFrame owner,
			String projectName,
			StudioFile[] myProjectsFiles)
		{
		super(studioManager, ResourceManager.getString(Res.UPLOAD_CONF_TITLE), owner, false, true, false, false);
		this.projectName = projectName;
		this.files = myProjectsFiles;

		// Order matters. When there are no files, initialize selects the new-project radio button.
		// That selection only enables the name editor, sets returnValue and validates the proposed
		// name because addListeners has already attached the change listeners.
		initGUI();
		addListeners();
		initialize();
	}

	public int getReturnValue() {
		return returnValue;
	}

	/**
	 * For the existing-project choice, returns the absolute path of the selected combo entry. For
	 * the new-project choice, returns the login user's default project directory joined by
	 * SEPARATOR to the typed name, so directory D and name P give D + SEPARATOR + P. Returns null
	 * if neither radio button is selected, and exceptions from the user lookup propagate.
	 */
	public String getRepositoryPath() throws Exception {
		if (commitToRadioButton.isSelected()) {
			StudioFile file = (StudioFile) commitToComboBox.getSelectedItem();
			return file.getAbsolutePath();
		}
		else if (newProjectRadioButton.isSelected()) {
			String userName = getLoginUserName();
			return DataSpiderSystem.getDefaultProjectDirectory(userName) + DataSpiderSystem.SEPARATOR + newNameField.getValue();
		}
		return null;
	}

	private String getLoginUserName() throws Exception {
		// Gets the UserManager proxy from the studio shell and returns the current user's name,
		// which picks that user's default project directory.
		DataSpiderShell shell = studioManager.getStudioContext().getShell();
		UserManager userManager = (UserManager) shell.getProxy(UserManager.class);
		return userManager.getUser().getName();
	}

	/**
	 * Closes without touching returnValue, so the result is whichever choice the radio listeners
	 * recorded last.
	 */
	private void ok() {
		dispose();
	}

	private void cancel() {
		// The reset is needed because a radio listener may already have set COMMIT_TO or
		// NEW_PROJECT before the user cancelled.
		returnValue = CANCEL;
		dispose();
	}

	private void initGUI() {
		setFrameIcon(getStudioResources().getProjectSmallIcon());
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(createMessagePanel(), BorderLayout.NORTH);
		contentPane.add(createCenterPanel(), BorderLayout.CENTER);
		contentPane.add(createBottomPanel(), BorderLayout.SOUTH);

		// pack sizes the frame to the preferred sizes of the message, centre and button panels.
		pack();
		getRootPane().setDefaultButton(okButton);
	}

	private JPanel createMessagePanel() {
		JLabel messageLabel = new JLabel(ResourceManager.getString(Res.SNAPSHOT_UPLOAD_CONF_MESSAGE, projectName));

		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(1, 1));
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));

		panel.add(messageLabel);

		return panel;
	}

	private JPanel createCenterPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setBorder(new EmptyBorder(5, 20, 5, 20));

		panel.add(createCommitToPanel());
		panel.add(Box.createVerticalStrut(5));

		panel.add(createNewProjectPanel());
		panel.add(Box.createVerticalStrut(5));

		return panel;
	}

	private JPanel createCommitToPanel() {
		// Commit to
		commitToRadioButton = new JRadioButton(ResourceManager.getString(Res.RADIO_COMMITTO));
		commitToRadioButton.setMnemonic(ResourceManager.getMnemonic(Res.RADIO_COMMITTO_MNEMONIC));
		JLabel commitToLabel = new JLabel(ResourceManager.getString(Res.LABEL_COMMITTO));
		// The combo box holds the StudioFile array itself, and CommitToComboBoxRenderer shows each
		// entry by its name.
		commitToComboBox = new JComboBox(files);
		commitToComboBox.setRenderer(new CommitToComboBoxRenderer());
		PanelBuilder builder = new PanelBuilder(formlayout);
		CellConstraints cc = new CellConstraints();
		builder.add(commitToLabel, cc.xy(2, 1));
		builder.add(commitToComboBox, cc.xy(4, 1));
		// The label and combo box sit in a one-row form panel, stacked under the radio button in a
		// two-row grid so the input appears indented beneath its choice.
		JPanel commitToComboBoxPanel = builder.getPanel();

		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(2, 1));
		panel.add(commitToRadioButton);
		panel.add(commitToComboBoxPanel);

		return panel;
	}

	private JPanel createNewProjectPanel() {
		// New project
		newProjectRadioButton = new JRadioButton(ResourceManager.getString(Res.RADIO_NEWPROJECT));
		newProjectRadioButton.setMnemonic(ResourceManager.getMnemonic(Res.RADIO_NEWPROJECT_MNEMONIC));
		JLabel newNameLabel = new JLabel(ResourceManager.getString(Res.LABEL_NEWNAME));
		// NewNameField checks every value it receives and turns OK on or off to match.
		newNameField = new NewNameField();
		newNameFieldEditor = new TextFieldFieldEditor(newNameField);
		PanelBuilder builder = new PanelBuilder(formlayout);
		CellConstraints cc = new CellConstraints();
		builder.add(newNameLabel, cc.xy(2, 1));
		builder.add(newNameFieldEditor, cc.xy(4, 1));
		JPanel newNamePanel = builder.getPanel();

		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(2, 1));
		panel.add(newProjectRadioButton);
		panel.add(newNamePanel);

		return panel;
	}

	private JPanel createBottomPanel() {
		okButton = new JButton(new OKAction());
		cancelButton = new JButton(new CancelAction());
		okButton.setPreferredSize(BUTTON_SIZE);
		cancelButton.setPreferredSize(BUTTON_SIZE);
		SwingUtil.addEnterKeyListener(okButton);
		SwingUtil.addEnterKeyListener(cancelButton);

		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		panel.add(okButton);
		panel.add(cancelButton);

		return panel;
	}

	private StudioResources getStudioResources() {
		return studioManager.getStudioContext().getStudioResources();
	}

	private void initialize() {
		// The ButtonGroup makes the two choices exclusive; neither is selected at first unless the
		// no-files branch below selects one.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(commitToRadioButton);
		buttonGroup.add(newProjectRadioButton);

		NamingManager namingManager = new NamingManager(getNames());
		// Fills the editor with a name that NamingManager proposes from projectName, given the
		// names of the existing projects.
		newNameFieldEditor.setText(namingManager.newName(projectName));

		// With no existing projects, only the new-project choice is possible. OK is first
		// disabled, and selecting that radio button then triggers its listener, which enables the
		// editor and sets OK from validation of the proposed name. Otherwise nothing is selected,
		// and OK, the combo box and the editor stay disabled until the user picks a choice.
		if (files == null || files.length == 0) {
			// no commit to
			okButton.setEnabled(false);
			commitToRadioButton.setEnabled(false);
			commitToComboBox.setEnabled(false);

			newProjectRadioButton.setSelected(true);
			newNameFieldEditor.requestFocus();
		} else {
			okButton.setEnabled(false);
			commitToComboBox.setEnabled(false);
			newNameFieldEditor.setEnabled(false);
		}
	}

	/**
	 * Collects the existing project names in the order of files, for NamingManager to avoid or
	 * build on.
	 */
	private String[] getNames() {
		List<String> list = new ArrayList<String>();
		for (StudioFile file : files) {
			list.add(file.getName());
		}
		return list.toArray(new String[list.size()]);
	}

	//--------------------------------------------------------
	// Listener
	//--------------------------------------------------------

	private void addListeners() {
		addInternalFrameListener(new SnapshotUploadConfDialogListener());
		commitToRadioButton.addChangeListener(new CommitToRadioButtonChangeListener());
		newProjectRadioButton.addChangeListener(new NewProjectRadioButtonChangeListener());
	}

	//--------------------------------------------------------
	// Handler
	//--------------------------------------------------------

	private class CommitToRadioButtonChangeListener implements ChangeListener {
		/**
		 * A ChangeListener fires on every button model change, such as rollover, arm or press, not
		 * only on selection, so this re-reads isSelected each time and reapplies the same state.
		 * When deselected, it disables OK only if the new-project choice is not the one now
		 * selected, so it doesn't override the OK state that choice's validation set.
		 */
		@Override
		public void stateChanged(ChangeEvent event) {
			if (commitToRadioButton.isSelected()) {
				commitToComboBox.setEnabled(true);
				commitToComboBox.requestFocus();
				okButton.setEnabled(true);
				returnValue = COMMIT_TO;
			} else {
				commitToComboBox.setEnabled(false);
				if (!newProjectRadioButton.isSelected()) {
					okButton.setEnabled(false);
				}
			}
		}
	}

	private class NewProjectRadioButtonChangeListener implements ChangeListener {
		/**
		 * On deselection this only disables the name editor, and OK is left to the other listener.
		 * Because the name is revalidated on selection, a proposed name that is empty, has invalid
		 * characters or duplicates a project keeps OK off.
		 */
		@Override
		public void stateChanged(ChangeEvent event) {
			if (newProjectRadioButton.isSelected()) {
				newNameFieldEditor.setEnabled(true);
				newNameFieldEditor.requestFocus();
				// OK follows the name validator, run again here for the current text.
				returnValue = NEW_PROJECT;
				NewNameField field = (NewNameField) newNameField;
				field.setOKButtonEnabled(field.validateName(newNameField.getValue()));
			} else {
				newNameFieldEditor.setEnabled(false);
			}
		}
	}

	private class SnapshotUploadConfDialogListener implements InternalFrameListener {
		@Override
		public void internalFrameActivated(InternalFrameEvent event) {}
		@Override
		public void internalFrameClosed(InternalFrameEvent event) {}
		/**
		 * Closing the frame counts as cancelling, so returnValue is reset to CANCEL.
		 */
		@Override
		public void internalFrameClosing(InternalFrameEvent event) {
			cancel();
		}
		@Override
		public void internalFrameDeactivated(InternalFrameEvent event) {}
		@Override
		public void internalFrameDeiconified(InternalFrameEvent event) {}
		@Override
		public void internalFrameIconified(InternalFrameEvent event) {}
		@Override
		public void internalFrameOpened(InternalFrameEvent event) {}
	}

	//--------------------------------------------------------
	// Action
	//--------------------------------------------------------

	private class OKAction extends AbstractAction {
		private OKAction() {
			// The button text comes from the look and feel's standard OptionPane OK label.
			super(UIManager.getString("OptionPane.okButtonText"));
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			ok();
		}
	}

	private class CancelAction extends AbstractAction {
		private CancelAction() {
			super(UIManager.getString("OptionPane.cancelButtonText"));
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			cancel();
		}
	}

	//--------------------------------------------------------
	// Inner Class
	//--------------------------------------------------------

	private class CommitToComboBoxRenderer extends DefaultListCellRenderer {
		/**
		 * Shows a StudioFile by its name and a String entry as the no-existing-project text. Any
		 * other value keeps the default renderer's text.
		 */
		@Override
		public Component getListCellRendererComponent(
				JList list,
				Object value,
				int index,
				boolean isSelected,
				boolean hasFocus)
			{
			super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);

			if (value instanceof StudioFile) {
				StudioFile file = (StudioFile) value;
				setText(file.getName());
			}
			else if (value instanceof String) {
				setText(ResourceManager.getString(Res.COMBOBOX_NO_EXISTING_PROJECT_AVAILABLE));
			}

			return this;
		}
	}

	private class NewNameField extends StringField {
		NewNameField() {
			// The validator runs for each new value, returns the status and enables OK only when
			// that status is Status.STATUS_OK.
			super("New Project Name");
			addFieldValueValidator(new FieldValueValidator() {
				@Override
				public Status validate(Object newValue) {
					String value = (String) newValue;
					Status status = validateName(value);
					setOKButtonEnabled(status);
					return status;
				}
			});
		}

		/**
		 * Checks in order and returns the first failure: null or empty, then a name that
		 * FilePath.checkValidFileName rejects, then a duplicate. Only a name that passes all three
		 * checks yields Status.STATUS_OK.
		 */
		private Status validateName(String name) {
			if (name == null || name.length() == 0) {
				return new Status(Status.ERROR, ResourceManager.getString(Res.ERROR_PROJECT_NAME_EMPTY));
			}
			if (!isValidProjectName(name)) {
				return new Status(Status.ERROR, ResourceManager.getString(Res.ERROR_PROJECT_NAME_INVALID_CHAR));
			}
			if (sameNameExists(name)) {
				return new Status(Status.ERROR, ResourceManager.getString(Res.ERROR_PROJECT_NAME_DUPLICATE));
			}
			return Status.STATUS_OK;
		}

		private boolean isValidProjectName(String name) {
			try {
				FilePath.checkValidFileName(name);
			} catch (InvalidFileNameException ifne) {
				return false;
			}
			return true;
		}

		/**
		 * Only non-shared projects count, matched case-sensitively: if files holds only a shared
		 * project named P, the name P is still accepted. Every entry of files must be a
		 * MyProjectsFile for the cast to succeed.
		 */
		private boolean sameNameExists(String name) {
			for (StudioFile file : files) {
				MyProjectsFile pFile = (MyProjectsFile) file;
				if (!pFile.isShared() && pFile.getName().equals(name)) {
					return true;
				}
			}
			return false;
		}

		private void setOKButtonEnabled(Status status) {
			// Compared by identity, which works because validateName returns the shared
			// Status.STATUS_OK instance on success.
			if (status == Status.STATUS_OK)
				okButton.setEnabled(true);
			else
				okButton.setEnabled(false);
		}
	}
}
