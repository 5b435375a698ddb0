/*
 * Builds a read-only internal frame that displays one license component. A header shows the icon,
 * name, version and type. Below it, labelled rows show the licenser, the licensee and the
 * restriction: expiry start and end, client and cpu. The constructor checks and stores the
 * component, then builds the GUI once through initGUI. initGUI stacks the two-part center panel
 * above a bottom row holding the OK button. Clicking OK or pressing Enter on it disposes the
 * frame, and the same button is returned as the component that should take focus.
 */
package com.zenlatix.ds.studio.cp.server;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.license.Component;
import com.zenlatix.ds.common.license.Expire;
import com.zenlatix.ds.common.license.Licensee;
import com.zenlatix.ds.common.license.Licenser;
import com.zenlatix.ds.common.license.Restriction;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.studio.StudioInternalFrame;
import com.zenlatix.ds.studio.StudioManager;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

class LicenseDetailsDialog extends StudioInternalFrame {

	/**
	 * The component whose header, licenser, licensee and restriction data are displayed; set once
	 * in the constructor and read only while the center panel is built.
	 */
	private final Component component;
	/**
	 * Created in createBottomPanel during initGUI, so it is null until the constructor has run
	 * initGUI; it carries the OK listener and is handed out for focus.
	 */
	private JButton okButton;

	/**
	 * Header grid: column 1 holds the icon and field names, column 3 the values, with a 5dlu gap
	 * column between; three pref rows each followed by a 3dlu gap, so content goes on rows 1, 3
	 * and 5.
	 */
	private static final String columns_north = "pref, 5dlu, pref";
	private static final String rows_north = "pref, 3dlu, pref, 3dlu, pref, 3dlu";
	/**
	 * Property grid: names right-aligned in column 1, values in a fixed 160dlu column 3. The rows
	 * string gives 13 pref/3dlu pairs, 26 rows in all, so content uses the odd rows 1 to 25;
	 * another field needs another pair appended.
	 */
	private static final String columns_center = "right:pref, 5dlu, 160dlu";
	private static final String rows_center = "pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, " //
			+ "pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu";

	/**
	 * The superclass call has to come first, so the title is set before the null check on
	 * component; initGUI comes last because it reads the component field.
	 */
	LicenseDetailsDialog(StudioManager studioManager, DataSpiderInternalFrame owner, Component component) {
		super(studioManager, ResourceManager.getString(Res.TITLE_LICENSE_DETAILS), owner, false, true, false, false);
		Assert.notNull(component, "Component");
		this.component = component;
		initGUI();
	}

	protected java.awt.Component getRequestFocusComponent() {
		return okButton;
	}

	/**
	 * The main panel is bordered, the property panels go in the center and the OK row at the
	 * south, and a 1x1 GridLayout lets the main panel fill the content pane; pack then sizes the
	 * frame to the preferred layout.
	 */
	private void initGUI() {
		setFrameIcon(ResourceManager.getImage(Res.ICON_LICENSE_SMALL));

		JPanel mainPanel = new JPanel();
		mainPanel.setBorder(new EmptyBorder(10, 20, 10, 10));
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(createCenterPanel(), BorderLayout.CENTER);
		mainPanel.add(createBottomPanel(), BorderLayout.SOUTH);

		Container contentPane = getContentPane();
		contentPane.setLayout(new GridLayout(1, 1));
		contentPane.add(mainPanel);
		pack();
	}

	@SuppressWarnings("deprecation")
	private JPanel createCenterPanel() {
		// All four objects are fetched before any row is built; expire is taken from the
		// restriction, so both are needed up front.
		Licenser licenser = component.getLicenser();
		Licensee licensee = component.getLicensee();
		Restriction restriction = component.getRestriction();
		Expire expire = restriction.getExpire();

		// create description panel.
		JLabel iconLabel = new JLabel(ResourceManager.getImage(Res.ICON_LICENSE));
		String version = ResourceManager.getString(Res.LABEL_VERSION);
		String type = ResourceManager.getString(Res.LABEL_TYPE);
		
		String licenserSeparator = ResourceManager.getString(Res.SEPARATOR_LICENSER);
		String licenseeSeparator = ResourceManager.getString(Res.SEPARATOR_LICENSEE);
		String company = ResourceManager.getString(Res.LABEL_COMPANY);
		String division = ResourceManager.getString(Res.LABEL_DIVISION);
		String name = ResourceManager.getString(Res.LABEL_NAME);
		
		String restrictionSeparator = ResourceManager.getString(Res.SEPARATOR_RESTRICTION);
		String expireStart = ResourceManager.getString(Res.LABEL_EXPIRE_START);
		String expireEnd = ResourceManager.getString(Res.LABEL_EXPIRE_END);
		String client = ResourceManager.getString(Res.LABEL_CLIENT);
		String cpu = ResourceManager.getString(Res.LABEL_CPU);

		FormLayout layout = new FormLayout(columns_north, rows_north);
		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();

		builder.add(iconLabel, cc.xy(1, 1));
		builder.addLabel(component.getName(), cc.xy(3, 1));
		builder.addLabel(version, cc.xy(1, 3));
		builder.addLabel(component.getVersion(), cc.xy(3, 3));
		builder.addLabel(type, cc.xy(1, 5));
		builder.addLabel(component.getType(), cc.xy(3, 5));
		JPanel northPanel = builder.getPanel();

		// create properties panel.
		layout = new FormLayout(columns_center, rows_center);
		builder = new PanelBuilder(layout);
		cc = new CellConstraints();

		// Separators span columns 1 to 3 (xyw width 3) and sit on rows 1, 9 and 17; each section's
		// pairs fill the odd rows between, e.g. licensee company on row 11, division 13, name 15,
		// and the four restriction rows 19 to 25.
		builder.addSeparator(licenserSeparator, cc.xyw(1, 1, 3));
		builder.addLabel(company, cc.xy(1, 3));
		builder.addLabel(licenser.getCompany(), cc.xy(3, 3));
		builder.addLabel(division, cc.xy(1, 5));
		builder.addLabel(licenser.getDivision(), cc.xy(3, 5));
		builder.addLabel(name, cc.xy(1, 7));
		builder.addLabel(licenser.getName(), cc.xy(3, 7));

		builder.addSeparator(licenseeSeparator, cc.xyw(1, 9, 3));
		builder.addLabel(company, cc.xy(1, 11));
		builder.addLabel(licensee.getCompany(), cc.xy(3, 11));
		builder.addLabel(division, cc.xy(1, 13));
		builder.addLabel(licensee.getDivision(), cc.xy(3, 13));
		builder.addLabel(name, cc.xy(1, 15));
		builder.addLabel(licensee.getName(), cc.xy(3, 15));

		builder.addSeparator(restrictionSeparator, cc.xyw(1, 17, 3));
		builder.addLabel(expireStart, cc.xy(1, 19));
		builder.addLabel(expire.getStart(), cc.xy(3, 19));
		builder.addLabel(expireEnd, cc.xy(1, 21));
		builder.addLabel(expire.getEnd(), cc.xy(3, 21));
		builder.addLabel(client, cc.xy(1, 23));
		builder.addLabel(restriction.getClient(), cc.xy(3, 23));
		builder.addLabel(cpu, cc.xy(1, 25));
		builder.addLabel(restriction.getCpu(), cc.xy(3, 25));
		
		JPanel centerPanel = builder.getPanel();
		// The left inset of 20 indents the properties relative to the header grid above them.
		centerPanel.setBorder(new EmptyBorder(5, 20, 0, 0));

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(northPanel, BorderLayout.NORTH);
		panel.add(centerPanel, BorderLayout.CENTER);
		return panel;
	}

	@SuppressWarnings("deprecation")
	private JPanel createBottomPanel() {
		// One listener instance serves both the button action and key presses, so both paths end
		// in ok().
		OkButtonListener okListener = new OkButtonListener();

		okButton = new JButton(SwingResources.OK_BUTTON_TEXT);
		okButton.addActionListener(okListener);
		okButton.addKeyListener(okListener);

		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		panel.add(okButton);
		return panel;
	}

	/**
	 * Disposing is all OK does; nothing is reported back to whoever opened the frame.
	 */
	private void ok() {
		dispose();
	}

	private class OkButtonListener extends KeyAdapter implements ActionListener {

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent event) {
			ok();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
		 */
		public void keyPressed(KeyEvent event) {
			// Only Enter closes the frame; other keys fall through to the empty KeyAdapter
			// behaviour.
			if (event.getKeyCode() == KeyEvent.VK_ENTER) {
				ok();
			}
		}
	}
}
