/*
 * Builds and runs a one-page wizard in its own internal frame, letting a user's primary group and
 * description be edited, and opening separate dialogs for the password and umask. The constructor
 * builds the page list and wires the Finish and Cancel actions, and showWizard then wraps the pane
 * in a frame and shows it. On Finish, each field that differs from the stored user is sent through
 * the proxy in turn, stopping at the first failure. Controls are enabled only when the logged-in
 * user reported by the proxy is root, a check made again every time it is needed.
 */
package com.zenlatix.ds.studio.cp.auth;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.StudioResources;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.PageList;
import com.jidesoft.wizard.AbstractWizardPage;
import com.jidesoft.wizard.WizardDialogPane;
import com.jidesoft.wizard.WizardStyle;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * <p>
 * A wizard pane for modifying the information of a user.
 * </p>
 */
class UserModifyWizard extends WizardDialogPane {

	/**
	 * Parent of the internal frame that showWizard creates.
	 */
	private final DataSpiderInternalFrame owner;

	private final StudioManager studioManager;

	private final LaunchManager launchManager;

	private final UserManagerProxy proxy;

	/**
	 * Starts as the user passed in and is replaced when the umask dialog returns a user, so later
	 * Finish comparisons use that returned object.
	 */
	private DSUser targetUser;

	/**
	 * Stays null until showWizard runs, so ok and cancel, which dispose it, rely on showWizard
	 * having been called first.
	 */
	private DataSpiderInternalFrame frame;

	private UserModifyPage page;

	/**
	 * Every argument is required and checked before the page is built, since the page reads the
	 * target user and the proxy while it is being laid out.
	 */
	UserModifyWizard(DataSpiderInternalFrame owner, StudioManager studioManager, LaunchManager launchManager, UserManagerProxy proxy,
			DSUser targetUser) {

		Assert.notNull(owner, "DataSpiderInternalFrame"); //$NON-NLS-1$
		Assert.notNull(studioManager, "StudioManager"); //$NON-NLS-1$
		Assert.notNull(launchManager, "LaunchManager"); //$NON-NLS-1$
		Assert.notNull(proxy, "UserManagerProxy"); //$NON-NLS-1$
		Assert.notNull(targetUser, "DSUser"); //$NON-NLS-1$

		this.owner = owner;
		this.studioManager = studioManager;
		this.launchManager = launchManager;
		this.proxy = proxy;
		this.targetUser = targetUser;

		initGUI();
	}

	static final int OK_OPTION = 1;

	static final int CANCEL_OPTION = -1;

	/**
	 * Stays 0, a value matching neither option, until ok or cancel sets it.
	 */
	private int retValue;

	/**
	 * Returns whatever retValue holds once showInternalDialog returns: OK_OPTION after a
	 * successful Finish, CANCEL_OPTION after Cancel or closing the frame.
	 */
	int showWizard() {

		frame = new DataSpiderInternalFrame(ResourceManager.getString(Res.TITLE_WIZARD_USERMODIFY), owner);
		frame.setFrameIcon(getUserSmallIcon());
		// Routes the frame's close control through cancel so closing it records CANCEL_OPTION just
		// like the Cancel button.
		frame.addInternalFrameListener(new UserModifyWizardInternalFrameListener());

		Container contentPane = frame.getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(this, BorderLayout.CENTER);

		// Runs after the pane is placed in the frame and before pack, so pack can size the frame
		// from the wizard's components and the 500x500 preferred size.
		super.initComponents();

		frame.pack();
		launchManager.showInternalDialog(frame, LaunchManager.LOCATION_CENTER);

		return retValue;
	}

	private ImageIcon getUserIcon() {
		return getStudioResources().getUserIcon();
	}

	private ImageIcon getUserSmallIcon() {
		return getStudioResources().getUserSmallIcon();
	}

	private StudioResources getStudioResources() {
		return studioManager.getStudioContext().getStudioResources();
	}

	private void initGUI() {
		WizardStyle.setStyle(0);

		// A single page is appended, so the wizard has no page to go back or forward to.
		PageList model = new PageList();
		page = new UserModifyPage();
		model.append(page);
		setPageList(model);
		setFinishAction(new OKAction());
		setCancelAction(new CancelAction());
		setPreferredSize(new Dimension(500, 500));
	}

	private class UserModifyPage extends AbstractWizardPage {

		private UserModifyPage() {
			super(ResourceManager.getString(Res.TITLE_BANNER_USERMODIFY), ResourceManager.getString(Res.TITLE_BANNER_USERMODIFY_DESC));
		}

		JComboBox primaryGroupCombo;

		JTextField descriptionField;

		JButton passwordDetailsButton;

		JButton umaskDetailsButton;

		public JComponent createWizardContent() {
			JPanel panel = createUserModifyPanel();
			panel.setBorder(getContentThinBorder());
			return panel;
		}

		/**
		 * Back and Next are hidden because the list holds only this page, leaving Finish as the
		 * only way to commit.
		 */
		public void setupWizardButtons() {

			fireButtonEvent(ButtonEvent.HIDE_BUTTON, "BACK"); //$NON-NLS-1$
			fireButtonEvent(ButtonEvent.HIDE_BUTTON, "NEXT"); //$NON-NLS-1$
			fireButtonEvent(ButtonEvent.SHOW_BUTTON, "FINISH"); //$NON-NLS-1$
		}

		private JPanel createUserModifyPanel() {
			JPanel panel = new JPanel();
			panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

			panel.add(createUserNamePanel());
			panel.add(createPrimaryGroupPanel());
			panel.add(createDescriptionPanel());
			panel.add(createPasswordPanel());
			panel.add(createUmaskPanel());

			return panel;
		}

		private JPanel createUserNamePanel() {

			JPanel panel = new JPanel(new BorderLayout(5, 5));

			panel.add(new JLabel(getUserIcon()), BorderLayout.WEST);
			panel.add(new JLabel(targetUser.getName()), BorderLayout.CENTER);

			return panel;
		}

		/**
		 * The combo is filled from the user's own groups with the current primary group selected,
		 * so getPrimaryGroup returns the unchanged value unless the user picks another.
		 */
		private JPanel createPrimaryGroupPanel() {

			primaryGroupCombo = new JComboBox(targetUser.getGroups());
			primaryGroupCombo.setSelectedItem(targetUser.getPrimaryGroup());
			primaryGroupCombo.setEnabled(isLoginUserRoot());

			String titleString = ResourceManager.getString(Res.TITLE_USERMODIFY_PRIMARYGROUP);
			String labelString = ResourceManager.getString(Res.LABEL_USERMODIFY_PRIMARYGROUP, targetUser.getName());

			CellConstraints cc = new CellConstraints();
			FormLayout layout = new FormLayout(columns, rows);
			PanelBuilder builder = new PanelBuilder(layout);

			// Using the shared five-column layout, the label spans columns 2 to 4 and the combo
			// spans columns 3 to 4, giving it 75 plus 50 dlu of width.
			builder.addLabel(labelString, cc.xyw(2, 2, 3));
			builder.add(primaryGroupCombo, cc.xyw(3, 4, 2));

			JPanel panel = builder.getPanel();
			panel.setBorder(new TitledBorder(titleString));
			return panel;
		}

		private JPanel createDescriptionPanel() {

			descriptionField = new JTextField(targetUser.getDescription());
			descriptionField.setEnabled(isLoginUserRoot());

			String titleString = ResourceManager.getString(Res.TITLE_USERMODIFY_DESCRIPTION);
			String labelString = ResourceManager.getString(Res.LABEL_USERMODIFY_DESCRIPTION, targetUser.getName());

			CellConstraints cc = new CellConstraints();
			FormLayout layout = new FormLayout(columns, rows);
			PanelBuilder builder = new PanelBuilder(layout);

			builder.addLabel(labelString, cc.xyw(2, 2, 3));
			// The text field spans columns 2 to 4, the full width between the two 5 dlu margins.
			builder.add(descriptionField, cc.xyw(2, 4, 3));

			JPanel panel = builder.getPanel();
			panel.setBorder(new TitledBorder(titleString));
			return panel;
		}

		private JPanel createPasswordPanel() {

			// The button takes its enabled state from PasswordChangeAction.isEnabled, which asks
			// the proxy for the root check each time.
			passwordDetailsButton = new JButton(new PasswordChangeAction());

			String titleString = ResourceManager.getString(Res.TITLE_USERMODIFY_PASSWORD);
			String labelString = ResourceManager.getString(Res.LABEL_USERMODIFY_PASSWORD, targetUser.getName());

			CellConstraints cc = new CellConstraints();
			FormLayout layout = new FormLayout(columns, rows);
			PanelBuilder builder = new PanelBuilder(layout);

			builder.addLabel(labelString, cc.xyw(2, 2, 3));
			builder.add(passwordDetailsButton, cc.xy(4, 4));

			JPanel panel = builder.getPanel();
			panel.setBorder(new TitledBorder(titleString));
			return panel;
		}

		private JPanel createUmaskPanel() {

			umaskDetailsButton = new JButton(new UmaskChangeAction());
			umaskDetailsButton.setEnabled(isLoginUserRoot());// for root

			String titleString = ResourceManager.getString(Res.TITLE_USERMODIFY_UMASK);
			String labelString = ResourceManager.getString(Res.LABEL_USERMODIFY_UMASK, targetUser.getName());

			CellConstraints cc = new CellConstraints();
			FormLayout layout = new FormLayout(columns, rows);
			PanelBuilder builder = new PanelBuilder(layout);

			builder.addLabel(labelString, cc.xyw(2, 2, 3));
			builder.add(umaskDetailsButton, cc.xy(4, 4));

			JPanel panel = builder.getPanel();
			panel.setBorder(new TitledBorder(titleString));
			return panel;
		}

		/**
		 * Casts the selected combo item to String, so the group array in the combo must hold
		 * String values.
		 */
		private String getPrimaryGroup() {
			return (String) primaryGroupCombo.getSelectedItem();
		}

		private String getNewDescription() {
			return descriptionField.getText();
		}

	}

	private class UserModifyWizardInternalFrameListener extends InternalFrameAdapter {

		@Override
		public void internalFrameClosing(InternalFrameEvent e) {
			cancel();
		}

	}

	/**
	 * Installed as the finish action, so pressing Finish runs ok.
	 */
	private class OKAction extends AbstractAction {

		private OKAction() {
			super(SwingResources.OK_BUTTON_TEXT);
		}

		public void actionPerformed(ActionEvent e) {
			ok();
		}
	}

	private class CancelAction extends AbstractAction {

		private CancelAction() {
			super(SwingResources.CANCEL_BUTTON_TEXT);
		}

		public void actionPerformed(ActionEvent e) {
			cancel();
		}

	}

	private class PasswordChangeAction extends AbstractAction {

		private PasswordChangeAction() {
			super(ResourceManager.getString(Res.BUTTON_USERMODIFY_DETAILS));
		}

		public void actionPerformed(ActionEvent e) {
			PasswordResetDialog dialog = new PasswordResetDialog(UserModifyWizard.this, proxy, targetUser, false);
			dialog.showDialog();
		}

		/**
		 * Overriding isEnabled makes the answer follow the proxy's current login user on every
		 * query instead of a stored flag.
		 */
		@Override
		public boolean isEnabled() {
			return isLoginUserRoot();
		}

	}

	private class UmaskChangeAction extends AbstractAction {

		private UmaskChangeAction() {
			super(ResourceManager.getString(Res.BUTTON_USERMODIFY_DETAILS));
		}

		public void actionPerformed(ActionEvent e) {
			UmaskSettingDialog dialog = new UmaskSettingDialog(UserModifyWizard.this, proxy, targetUser);
			DSUser user = (DSUser) dialog.showDialog();
			// A null result keeps the current target user; a non-null one replaces it for the
			// following Finish comparison.
			if (user != null)
				targetUser = user;
		}

		@Override
		public boolean isEnabled() {
			return isLoginUserRoot();
		}

	}

	/**
	 * Sends only fields that differ from targetUser, primary group first and then description. If
	 * either proxy call returns false, the method returns with the frame still open and retValue
	 * unchanged, and any primary group change already made stays applied. For example, a changed
	 * group that succeeds followed by a failed description leaves the frame open, and pressing
	 * Finish again sends the group update once more because targetUser still holds the old group.
	 */
	private void ok() {

		String userID = targetUser.getName();

		boolean updated = false;

		String selectedPrimaryGroup = page.getPrimaryGroup();
		if (!targetUser.getPrimaryGroup().equals(selectedPrimaryGroup)) {
			if (!(updated = proxy.updatePrimaryGroup(userID, selectedPrimaryGroup)))
				return;
		}

		String newDesc = page.getNewDescription();
		if (!targetUser.getDescription().equals(newDesc)) {
			if (!(updated = proxy.updateUserDescription(userID, newDesc)))
				return;
		}

		frame.dispose();
		retValue = OK_OPTION;
	}

	private void cancel() {
		frame.dispose();
		retValue = CANCEL_OPTION;
	}

	/**
	 * Asks the proxy for the login user on every call; no result is cached.
	 */
	private boolean isLoginUserRoot() {
		return proxy.getLoginUser().isRoot();
	}

	/**
	 * Outer 5 dlu columns act as margins around the 120, 75 and 50 dlu content columns, with the
	 * last content column holding the Details buttons.
	 */
	private static final String columns = "5dlu, 120dlu, 75dlu, 50dlu, 5dlu"; //$NON-NLS-1$

	/**
	 * Rows 2 and 4 hold the label and the control, separated and bordered by 3 dlu gaps.
	 */
	private static final String rows = "3dlu, pref, 3dlu, pref, 3dlu"; //$NON-NLS-1$

}
