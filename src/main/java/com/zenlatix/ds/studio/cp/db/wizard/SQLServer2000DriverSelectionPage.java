/*
 * Collects three separate JDBC driver jar paths for SQL Server 2000 and joins them into one class
 * path for the wizard. createWizardContent builds three file input fields that share one change
 * listener. Any path change re-runs the Next check, so Next stays disabled until all three paths
 * are non-empty. When the user moves on, beforeMoveToNextPage joins the paths with the wizard's
 * path separator and stores the result on the wizard. getNextPage then hands off to a lazily
 * created connection config page, which it also registers as the wizard's last page.
 */
package com.zenlatix.ds.studio.cp.db.wizard;

import com.zenlatix.ds.studio.fo.chooser.DataSpiderFileInputField;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.wizard.AbstractWizardPage;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * SQLServer 2000 버전을 선택한 경우 JDBC 드라이버 jar 파일들이 위치한 경로를 입력받기 위해 사용하는
 * 위자드 페이지
 */
@SuppressWarnings("nls")
class SQLServer2000DriverSelectionPage extends ConnectionSettingsWizardPage {

	/**
	 * These three fields are assigned only in createWizardContent, and every other method
	 * dereferences them, so that method must have run before the buttons are set up or a path is
	 * read.
	 */
	private DataSpiderFileInputField msbasePathField;
	private DataSpiderFileInputField mssqlserverPathField;
	private DataSpiderFileInputField msutilPathField;

	/**
	 * Created on the first call to getNextPage and kept afterwards, so going Back and then Next
	 * again returns the same page instance rather than a new one.
	 */
	private ConnectionSettingsWizardPage sqlserverConnectionConfigPage;
	
	private static final String columns = "330px";
	/**
	 * Odd rows 1 to 11 hold the three label and field pairs; the even rows are spacers, 5px
	 * between a label and its field and 10px before the next label.
	 */
	private static final String rows = "pref, 5px, pref, 10px, pref, 5px, pref, 10px, pref, 5px, pref";

	SQLServer2000DriverSelectionPage(ConnectionSettingsWizard wizard) {
		super(
			wizard, 
			Messages.getString("SQLServer2000DriverSelectionPage.PageTitle"),
			Messages.getString("SQLServer2000DriverSelectionPage.PageDesc")
		);
	}
	
	public JComponent createWizardContent() {
		JLabel msbaseLabel = new JLabel(Messages.getString("SQLServer2000DriverSelectionPage.MsbasePathFieldLabelText"));
		msbasePathField = new DataSpiderFileInputField(getWizard().getStudioContext(), getWizard().getStudioManager(),
				getWizard().getFileManager(), false, true);
		msbasePathField.setBrowseButtonText(Messages.getString("BrowseButtonText.1"));
		// Only the first character of the localized mnemonic string is used, and the keys numbered
		// 1 to 3 give each browse button its own mnemonic.
		msbasePathField.setBrowseButtonMnemonic(Messages.getString("BrowseButtonMnemonic.1").charAt(0));
		
		JLabel mssqlserverLabel = new JLabel(Messages.getString("SQLServer2000DriverSelectionPage.MssqlserverPathFieldLabelText"));
		mssqlserverPathField = new DataSpiderFileInputField(getWizard().getStudioContext(), getWizard().getStudioManager(),
				getWizard().getFileManager(), false, true);
		mssqlserverPathField.setBrowseButtonText(Messages.getString("BrowseButtonText.2"));
		mssqlserverPathField.setBrowseButtonMnemonic(Messages.getString("BrowseButtonMnemonic.2").charAt(0));
		
		JLabel msutilLabel = new JLabel(Messages.getString("SQLServer2000DriverSelectionPage.MsutilPathFieldLabelText"));
		msutilPathField = new DataSpiderFileInputField(getWizard().getStudioContext(), getWizard().getStudioManager(),
				getWizard().getFileManager(), false, true);
		msutilPathField.setBrowseButtonText(Messages.getString("BrowseButtonText.3"));
		msutilPathField.setBrowseButtonMnemonic(Messages.getString("BrowseButtonMnemonic.3").charAt(0));
		// One listener instance serves all three fields, because the check it triggers reads all
		// three paths anyway.
		ChangeListener listener = new JarClassPathFieldChangeListener();
		msbasePathField.addChangeListener(listener);
		mssqlserverPathField.addChangeListener(listener);
		msutilPathField.addChangeListener(listener);
		
		CellConstraints cc = new CellConstraints();
		FormLayout layout = new FormLayout(columns, rows);
		PanelBuilder builder = new PanelBuilder(layout);
		// Each label sits two rows above its field, leaving the 5px spacer row between them.
		builder.add(msbaseLabel, cc.xy(1, 1));
		builder.add(msbasePathField, cc.xy(1, 3));
		
		builder.add(mssqlserverLabel, cc.xy(1, 5));
		builder.add(mssqlserverPathField, cc.xy(1, 7));
		
		builder.add(msutilLabel, cc.xy(1, 9));
		builder.add(msutilPathField, cc.xy(1, 11));
		
		JPanel panel = builder.getPanel();
		// A 10px empty border on every side keeps the form off the wizard's edges.
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));
		
		return panel;
	}

	/**
	 * Back is always on and Finish always off because this page is never last; Next follows the
	 * current paths, so revisiting a page whose paths are filled enables it again.
	 */
	public void setupWizardButtons() {
		fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "BACK");
		fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
		setNextButtonEnabledIfNeeded();
	}

	/* (비Javadoc)
	 * @see com.zenlatix.ds.studio.cp.db.wizard.ConnectionSettingsWizardPage#beforeMoveToNextPage()
	 */
	@Override
	protected void beforeMoveToNextPage() {
		String msbasePath = msbasePathField.getFilePath();
		String mssqlserverPath = mssqlserverPathField.getFilePath();
		String msutilPath = msutilPathField.getFilePath();
		// Example: with paths a.jar, b.jar and c.jar and a separator of ":", the stored class path
		// is "a.jar:b.jar:c.jar", with no separator after the last path.
		String pathSeparator = getWizard().getPathSeparator(); 
		StringBuilder builder = new StringBuilder();
		builder.append(msbasePath).append(pathSeparator);
		builder.append(mssqlserverPath).append(pathSeparator);
		builder.append(msutilPath);
		getWizard().setJarClassPath(builder.toString());
	}

	/* (비Javadoc)
	 * @see com.zenlatix.ds.studio.cp.db.wizard.ConnectionSettingsWizardPage#getNextPage()
	 */
	@Override
	protected AbstractWizardPage getNextPage() {
		// Lazy creation means the config page and its input exist only once the user first leaves
		// this page forward.
		if (sqlserverConnectionConfigPage == null) {
			sqlserverConnectionConfigPage = new SQLServerConnectionConfigPage(getWizard());
		}
		// The page is registered as last page on every forward move, so the wizard's last page
		// always matches the route just taken; the cast holds because
		// SQLServerConnectionConfigPage implements WizardLastPage.
		getWizard().setWizardLastPage((WizardLastPage)sqlserverConnectionConfigPage);
		return sqlserverConnectionConfigPage;
	}

	/* (비Javadoc)
	 * @see com.zenlatix.ds.studio.cp.db.wizard.ConnectionSettingsWizardPage#getRequestFocusComponent()
	 */
	@Override
	protected JComponent getRequestFocusComponent() {
		// Focus goes to the first of the three path fields.
		return msbasePathField;
	}

	////////////////////////////////////////////////////////////////////////////
	// Implementation
	////////////////////////////////////////////////////////////////////////////
	private void setNextButtonEnabledIfNeeded() {
		String msbasePath = msbasePathField.getFilePath();
		String mssqlserverPath = mssqlserverPathField.getFilePath();
		String msutilPath = msutilPathField.getFilePath();
		// Next is enabled only when all three paths are non-null and non-empty; a path made only
		// of spaces still counts as filled.
		if ((msbasePath == null) || (msbasePath.equals("")) ||
				(mssqlserverPath == null) || (mssqlserverPath.equals("")) ||
				(msutilPath == null) || (msutilPath.equals(""))) {
			fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
		} else {
			fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
		}
	}

	////////////////////////////////////////////////////////////////////////////
	// Inner Classes
	////////////////////////////////////////////////////////////////////////////
	private class JarClassPathFieldChangeListener implements ChangeListener {
		/**
		 * Runs on every change of any of the three fields, keeping Next in step with typed or
		 * browsed paths.
		 */
		public void stateChanged(ChangeEvent e) {
			setNextButtonEnabledIfNeeded();
		}
	}

}
