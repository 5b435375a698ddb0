/*
 * Lets the user pick SQL Server 2000 or 2005 with two grouped radio buttons and routes the wizard
 * to the matching driver selection page. The same radio state drives two things.
 * beforeMoveToNextPage stores "2000" or "2005" on the wizard, which the connection config page
 * later reads to choose its URL format. getNextPage picks the driver page from the same state.
 * Each driver page is created once and reused on later visits.
 */
package com.zenlatix.ds.studio.cp.db.wizard;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.wizard.AbstractWizardPage;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

/**
 * SQLServer 버전을 선택하게 하는 위자드 페이지
 */
@SuppressWarnings("nls")
class SQLServerVersionSelectionPage extends ConnectionSettingsWizardPage {

	/**
	 * Only ver2000Radio is ever read; both buttons share one group and 2000 starts selected, so
	 * when it is not selected, 2005 was chosen.
	 */
	private JRadioButton ver2000Radio;
	private JRadioButton ver2005Radio;
	
	/**
	 * One cached page per version, so switching back and forth between versions reuses each driver
	 * page instead of creating a new one.
	 */
	private ConnectionSettingsWizardPage sqlserver2000DriverSelectionPage;
	private ConnectionSettingsWizardPage sqlserver2005DriverSelectionPage;

	private static final String columns = "330px";
	private static final String rows = "pref, 5px, pref";

	SQLServerVersionSelectionPage(ConnectionSettingsWizard wizard) {
		super(
			wizard, 
			Messages.getString("SQLServerVersionSelectionPage.PageTitle"),
			Messages.getString("SQLServerVersionSelectionPage.PageDesc")
		);
	}

	public JComponent createWizardContent() {
		ver2000Radio = new JRadioButton(Messages.getString("SQLServerVersionSelectionPage.Ver2000RadioText"));
		ver2005Radio = new JRadioButton(Messages.getString("SQLServerVersionSelectionPage.Ver2005RadioText"));
		
		ButtonGroup group = new ButtonGroup();
		group.add(ver2000Radio);
		group.add(ver2005Radio);
		// Starting with 2000 selected ensures one option is always chosen, which is why Next can
		// be enabled without any check.
		ver2000Radio.setSelected(true);
		
		CellConstraints cc = new CellConstraints();
		FormLayout layout = new FormLayout(columns, rows);
		PanelBuilder builder = new PanelBuilder(layout);
		builder.add(ver2000Radio, cc.xy(1, 1));
		builder.add(ver2005Radio, cc.xy(1, 3));
		
		JPanel panel = builder.getPanel();
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));
		
		return panel;
	}

	/**
	 * Next needs no validation because a version is always selected.
	 */
	public void setupWizardButtons() {
		fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "BACK");
		fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
		fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
	}

	/* (비Javadoc)
	 * @see com.zenlatix.ds.studio.cp.db.wizard.ConnectionSettingsWizardPage#beforeMoveToNextPage()
	 */
	@Override
	protected void beforeMoveToNextPage() {
		// These exact strings matter: the config page compares the stored version with "2000" to
		// choose the URL format.
		String version = ver2000Radio.isSelected() ? "2000" : "2005";
		getWizard().setVersion(version);
	}

	/* (비Javadoc)
	 * @see com.zenlatix.ds.studio.cp.db.wizard.ConnectionSettingsWizardPage#getNextPage()
	 */
	@Override
	protected AbstractWizardPage getNextPage() {
		// Uses the same radio state as beforeMoveToNextPage, so the stored version and the chosen
		// driver page agree.
		if (ver2000Radio.isSelected()) {
			if (sqlserver2000DriverSelectionPage == null) {
				sqlserver2000DriverSelectionPage = new SQLServer2000DriverSelectionPage(getWizard());
			}
			return sqlserver2000DriverSelectionPage;
		}
		
		if (sqlserver2005DriverSelectionPage == null) {
			sqlserver2005DriverSelectionPage = new SQLServer2005DriverSelectionPage(getWizard());
		}
		return sqlserver2005DriverSelectionPage;
	}

	/* (비Javadoc)
	 * @see com.zenlatix.ds.studio.cp.db.wizard.ConnectionSettingsWizardPage#getRequestFocusComponent()
	 */
	@Override
	protected JComponent getRequestFocusComponent() {
		return ver2000Radio;
	}

}
