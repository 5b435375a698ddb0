/*
 * Collects the single JDBC driver jar path used for SQL Server 2005 and hands it to the wizard as
 * its jar class path. A change listener on the one file field re-runs the Next check, so Next
 * stays disabled while the path is null or empty. On moving forward, beforeMoveToNextPage copies
 * the path to the wizard unchanged. getNextPage returns a lazily created connection config page
 * and also registers it as the wizard's last page.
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
 * SQLServer 2005 버전을 선택한 경우 JDBC 드라이버 jar 파일이 위치한 경로를 입력받기 위해 사용하는
 * 위자드 페이지
 */
@SuppressWarnings("nls")
class SQLServer2005DriverSelectionPage extends ConnectionSettingsWizardPage {

	/**
	 * Assigned only in createWizardContent; the button setup and the path read both dereference
	 * it, so that method must run first.
	 */
	private DataSpiderFileInputField jarClassPathField;

	/**
	 * Built once on the first forward move and reused, so later visits return the same page
	 * instance.
	 */
	private ConnectionSettingsWizardPage sqlserverConnectionConfigPage;

	private static final String columns = "330px";
	/**
	 * Row 1 holds the label, row 3 the field, and row 2 is a 5px gap.
	 */
	private static final String rows = "pref, 5px, pref";

	SQLServer2005DriverSelectionPage(ConnectionSettingsWizard wizard) {
		super(
			wizard, 
			Messages.getString("SQLServer2005DriverSelectionPage.PageTitle"),
			Messages.getString("SQLServer2005DriverSelectionPage.PageDesc")
		);
	}
	
	public JComponent createWizardContent() {
		JLabel label = new JLabel(Messages.getString("SQLServer2005DriverSelectionPage.JarClassPathFieldLabelText"));
		
		jarClassPathField = new DataSpiderFileInputField(getWizard().getStudioContext(), getWizard().getStudioManager(),
				getWizard().getFileManager(), false, true);
		// The listener is attached before the field is placed, so every later path change updates
		// the Next button.
		jarClassPathField.addChangeListener(new JarClassPathFieldChangeListener());
		jarClassPathField.setBrowseButtonText(Messages.getString("BrowseButtonText.1"));
		jarClassPathField.setBrowseButtonMnemonic(Messages.getString("BrowseButtonMnemonic.1").charAt(0));
		
		CellConstraints cc = new CellConstraints();
		FormLayout layout = new FormLayout(columns, rows);
		PanelBuilder builder = new PanelBuilder(layout);
		builder.add(label, cc.xy(1, 1));
		builder.add(jarClassPathField, cc.xy(1, 3));
		
		JPanel panel = builder.getPanel();
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));
		
		return panel;
	}

	/**
	 * Back is always on and Finish always off here; Next depends on whether a path has been
	 * entered yet.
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
		// Unlike the 2000 page, no separator joining is needed, because the single path is itself
		// the whole class path.
		String path = jarClassPathField.getFilePath();
		getWizard().setJarClassPath(path);
	}

	/* (비Javadoc)
	 * @see com.zenlatix.ds.studio.cp.db.wizard.ConnectionSettingsWizardPage#getNextPage()
	 */
	@Override
	protected AbstractWizardPage getNextPage() {
		if (sqlserverConnectionConfigPage == null) {
			sqlserverConnectionConfigPage = new SQLServerConnectionConfigPage(getWizard());
		}
		// Registering on each forward move keeps the wizard's last page set to the config page;
		// the cast is valid because that class implements WizardLastPage.
		getWizard().setWizardLastPage((WizardLastPage)sqlserverConnectionConfigPage);
		return sqlserverConnectionConfigPage;
	}

	/* (비Javadoc)
	 * @see com.zenlatix.ds.studio.cp.db.wizard.ConnectionSettingsWizardPage#getRequestFocusComponent()
	 */
	@Override
	protected JComponent getRequestFocusComponent() {
		return jarClassPathField;
	}

	////////////////////////////////////////////////////////////////////////////
	// Implementation
	////////////////////////////////////////////////////////////////////////////
	private void setNextButtonEnabledIfNeeded() {
		String path = jarClassPathField.getFilePath();
		// Next is disabled for a null or empty path; any other text, even blanks, enables it.
		if ((path == null) || (path.equals(""))) {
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
		 * Fires on each change of the path field so the Next button tracks it immediately.
		 */
		public void stateChanged(ChangeEvent e){
			setNextButtonEnabledIfNeeded();
		}
	}

}
