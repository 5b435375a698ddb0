/*
 * Shows the license package type and two tables of licensed components, server and option, read
 * through a LicenseManager proxy taken from the studio shell. The constructor checks its
 * collaborators and reads the package type to set the OEM flag. It then builds the GUI and
 * attaches mouse listeners, in that order, since the listeners need the tables that initGUI
 * creates. For an OEM package the package-type label and the type column are hidden. Server
 * components pass through rebrandServerComponentName before display, and double-clicking a row in
 * either table opens a LicenseDetailsDialog for that row's component through the launch manager.
 */
package com.zenlatix.ds.studio.cp.server;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.modules.LicenseManager;
import com.zenlatix.ds.common.license.Component;
import com.zenlatix.ds.common.license.ComponentImpl;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioManager;
import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

class LicenseInfoPanel extends JPanel {

	/**
	 * Model column indices; they also select the header text from columns, so their order must
	 * match that array.
	 */
	private static final int INDEX_COMPONENT_COL = 0;

	private static final int INDEX_VERSION_COL = 1;

	private static final int INDEX_TYPE_COL = 2;

	/**
	 * Header texts resolved once when the class loads, indexed by the INDEX_*_COL constants; its
	 * length is also the model's column count, even when the view omits the type column.
	 */
	private static final String[] columns = {
			ResourceManager.getString(Res.TABLE_COL_COMPONENT), ResourceManager.getString(Res.TABLE_COL_VERSION),
			ResourceManager.getString(Res.TABLE_COL_TYPE) };

	private final StudioManager studioManager;
	private final LaunchManager launchManager;
	private final DataSpiderInternalFrame owner;
	/**
	 * Proxy fetched in the constructor and used again in createLicenseTablePanel for the package
	 * name and both component lists.
	 */
	private LicenseManager licenseManager;

	private JTable serverComponentsTable;
	private JTable optionComponentsTable;

	/**
	 * Set before initGUI runs, because createLicenseTablePanel and every LicenseTableColumnModel
	 * read it while building.
	 */
	private boolean isOemPackage = false;

	/**
	 * Creates the license information panel.
	 * 
	 * @param studioManager
	 *            the studio manager
	 * @param launchManager
	 *            the launch manager
	 * @param owner
	 *            the DataSpiderInternalFrame
	 * @throws Exception
	 *             Error
	 */
	LicenseInfoPanel(StudioManager studioManager, LaunchManager launchManager,
			DataSpiderInternalFrame owner) throws Exception {
		Assert.notNull(studioManager, "StudioManager");
		Assert.notNull(launchManager, "LaunchManager");
		Assert.notNull(owner, "DataSpiderInternalFrame");
		this.studioManager = studioManager;
		this.launchManager = launchManager;
		this.owner = owner;

		DataSpiderShell shell = studioManager.getStudioContext().getShell();
		// The cast assumes the proxy returned for the requested interface implements
		// LicenseManager.
		licenseManager = (LicenseManager) shell.getProxy(LicenseManager.class);
		com.zenlatix.ds.common.license.Package licensePackage = licenseManager.getLicensePackageType();
		// package type 0 is the OEM package
		if (licensePackage.getType() == 0) {
			isOemPackage = true;
		}

		// initGUI must run before addListeners, which dereferences the two table fields it
		// creates.
		initGUI();
		addListeners();
	}

	private void initGUI() throws Exception {
		setBorder(new EmptyBorder(10, 10, 10, 10));
		setLayout(new BorderLayout(10, 10));
		add(createDescriptionPanel(), BorderLayout.NORTH);
		add(createLicenseTablePanel(), BorderLayout.CENTER);
	}

	private JPanel createDescriptionPanel() throws Exception {
		MultilineLabel descLabel = new MultilineLabel(ResourceManager.getString(Res.LABEL_COMPONENTS_DESC));

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(descLabel, BorderLayout.CENTER);
		return panel;
	}

	@SuppressWarnings("serial")
	private JPanel createLicenseTablePanel() throws Exception {
		// The package type is queried again here rather than kept from the constructor; the label
		// is always built but added only for non-OEM packages, leaving an empty panel in its place
		// otherwise.
		String licenseType = licenseManager.getLicensePackageType().getTypeName();
		JLabel licenseTypeLabel = new JLabel( //
				ResourceManager.getString(Res.LABEL_LICENSE_PACKAGE_TYPE, licenseType) //
				);

		JPanel licenseTypePanel = new JPanel();
		licenseTypePanel.setLayout(new BorderLayout());
		if (!isOemPackage) {
			licenseTypePanel.add(licenseTypeLabel, BorderLayout.CENTER);
		}
		// Capping maximum height at preferred height stops the vertical BoxLayout from stretching
		// this panel; both table panels below get the same cap, so each keeps its preferred height
		// when the container grows.
		licenseTypePanel.setMaximumSize(new Dimension( //
				licenseTypePanel.getMaximumSize().width, //
				licenseTypePanel.getPreferredSize().height //
				));

		JLabel serverComponentsLabel = new JLabel(ResourceManager.getString(Res.LABEL_SERVER_COMPONENTS));
		Component[] serverComponents = licenseManager.getServerComponents();
		// The display name is the system's production abbreviation followed by "Server".
		String rebrandedServerComponentName = LocalSystem.getProductionAbbreviation() + "Server";
		serverComponents = rebrandServerComponentName( //
				serverComponents, rebrandedServerComponentName //
				);
		// Each table gets its own model and column model; header dragging is off and only one row
		// can be selected at a time.
		serverComponentsTable = new JTable(new LicenseTableModel(serverComponents));
		serverComponentsTable.getTableHeader().setReorderingAllowed(false);
		serverComponentsTable.setColumnModel(new LicenseTableColumnModel());
		serverComponentsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		JScrollPane serverComponentsScrollPane = new JScrollPane(serverComponentsTable);
		// The white viewport background also fills the area below the last row.
		serverComponentsScrollPane.getViewport().setBackground(Color.WHITE);

		JPanel serverComponentsPanel = new JPanel();
		serverComponentsPanel.setLayout(new BorderLayout());
		serverComponentsPanel.add(serverComponentsLabel, BorderLayout.NORTH);
		serverComponentsPanel.add(serverComponentsScrollPane, BorderLayout.CENTER);
		serverComponentsPanel.setMaximumSize(new Dimension( //
				serverComponentsPanel.getMaximumSize().width, //
				serverComponentsPanel.getPreferredSize().height //
				));

		JLabel optionComponentsLabel = new JLabel(ResourceManager.getString(Res.LABEL_OPTION_COMPONENTS));
		// Option components are shown as returned, without renaming.
		optionComponentsTable = new JTable(new LicenseTableModel(licenseManager.getOptionComponents()));
		optionComponentsTable.getTableHeader().setReorderingAllowed(false);
		optionComponentsTable.setColumnModel(new LicenseTableColumnModel());
		optionComponentsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		JScrollPane optionComponentsScrollPane = new JScrollPane(optionComponentsTable);
		optionComponentsScrollPane.getViewport().setBackground(Color.WHITE);

		JPanel optionComponentsPanel = new JPanel();
		optionComponentsPanel.setLayout(new BorderLayout());
		optionComponentsPanel.add(optionComponentsLabel, BorderLayout.NORTH);
		optionComponentsPanel.add(optionComponentsScrollPane, BorderLayout.CENTER);
		optionComponentsPanel.setMaximumSize(new Dimension( //
				optionComponentsPanel.getMaximumSize().width, //
				optionComponentsPanel.getPreferredSize().height //
				));

		// Struts of 5 and 10 pixels separate the three sections inside a lowered bevel with a
		// 5-pixel inner margin.
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setBorder(new CompoundBorder( //
				new BevelBorder(BevelBorder.LOWERED), //
				new EmptyBorder(5, 5, 5, 5) //
				));
		panel.add(Box.createVerticalStrut(5));
		panel.add(licenseTypePanel);
		panel.add(Box.createVerticalStrut(10));
		panel.add(serverComponentsPanel);
		panel.add(Box.createVerticalStrut(10));
		panel.add(optionComponentsPanel);

		return panel;
	}

	@SuppressWarnings("deprecation")
	private void addListeners() {
		// Each listener holds its own table, so a double-click resolves the row against the model
		// of the table that was clicked.
		serverComponentsTable.addMouseListener(new LicenseTableMouseListener(serverComponentsTable));
		optionComponentsTable.addMouseListener(new LicenseTableMouseListener(optionComponentsTable));
	}

	/**
	 * A new dialog is created for each double-click and shown by the launch manager, with this
	 * panel's owner frame passed on.
	 */
	private void showLicenseDetailsDialog(Component component) {
		LicenseDetailsDialog dialog = new LicenseDetailsDialog(studioManager, owner, component);
		launchManager.showInternalDialog(dialog);
	}

	/**
	 * Each entry whose name equals the literal server name is replaced in place by a
	 * ComponentImpl. It copies licenser, licensee, operations, restriction, type and version, but
	 * carries the new name and component type 2. Other entries are left untouched, and the same
	 * array that was passed in is modified and returned; an empty array comes back unchanged.
	 */
	private static Component[] rebrandServerComponentName(Component[] components,
			String rebrandedServerComponentName) {
		int n = components.length;
		for (int i = 0; i < n; i++) {
			Component comp = components[i];
			String name = comp.getName();
			// With the literal on the left, a null name does not throw; such entries simply do not
			// match.
			if ("DataSpiderServer".equals(name)) {
				ComponentImpl renewal = new ComponentImpl();
				renewal.setLicenser(comp.getLicenser());
				renewal.setLicensee(comp.getLicensee());
				renewal.setName(rebrandedServerComponentName);
				renewal.setOperations(comp.getOperations());
				renewal.setRestriction(comp.getRestriction());
				renewal.setType(comp.getType());
				renewal.setVersion(comp.getVersion());
				renewal.setComponentType(2);
				components[i] = renewal;
			}
		}
		return components;
	}

	private class LicenseTableMouseListener extends MouseAdapter {

		private final JTable table;

		private LicenseTableMouseListener(JTable table) {
			this.table = table;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
		 */
		public void mouseClicked(MouseEvent event) {
			// rowAtPoint gives -1 for a click below the last row or in an empty table, which is
			// checked only once a double-click is confirmed.
			Point point = event.getPoint();
			int row = table.rowAtPoint(point);
			// Only a left-button click with count 2 opens details; the first click of the pair
			// just selects the row.
			if (SwingUtilities.isLeftMouseButton(event) && event.getClickCount() == 2) {
				if (row == -1) {
					return;
				}
				// The view row is used directly as the model index; no row sorter is installed on
				// these tables, so the two coincide.
				LicenseTableModel model = (LicenseTableModel) table.getModel();
				showLicenseDetailsDialog(model.getComponentAt(row));
			}
		}
	}

	private class LicenseTableModel extends AbstractTableModel {

		/**
		 * Kept as given, not copied; table row i is comps[i].
		 */
		private final Component[] comps;

		private LicenseTableModel(Component[] comps) {
			Assert.notNull(comps, "Component[]");
			this.comps = comps;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		public int getColumnCount() {
			// Always three, so getValueAt can be asked for the type column even when the view
			// hides it.
			return columns.length;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		public int getRowCount() {
			return comps.length;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		public Object getValueAt(int row, int col) {
			Component comp = comps[row];
			switch (col) {
			case INDEX_COMPONENT_COL:
				return comp.getName();
			case INDEX_VERSION_COL:
				return comp.getVersion();
			case INDEX_TYPE_COL:
				return comp.getType();
			default:
				// Any index outside 0 to 2 is rejected.
				throw new IllegalArgumentException("unknown col index: " + col);
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
		 */
		public void setValueAt(Object value, int row, int col) {
			// do nothing
		}

		/**
		 * Returns the component backing a model row; the mouse listener calls it only after ruling
		 * out -1.
		 */
		private Component getComponentAt(int row) {
			return comps[row];
		}
	}

	private class LicenseTableColumnModel extends DefaultTableColumnModel {

		/**
		 * Columns are created with their model index, so leaving out the type column for OEM
		 * packages hides it from the view only while the model still supplies three columns. The
		 * component column prefers 200 pixels; the others keep the default width.
		 */
		private LicenseTableColumnModel() {
			// component
			TableColumn compColumn = new TableColumn(INDEX_COMPONENT_COL);
			compColumn.setHeaderValue(columns[INDEX_COMPONENT_COL]);
			compColumn.setPreferredWidth(200);

			// version
			TableColumn versionColumn = new TableColumn(INDEX_VERSION_COL);
			versionColumn.setHeaderValue(columns[INDEX_VERSION_COL]);

			// type
			TableColumn typeColumn = null;
			if (!isOemPackage) {
				typeColumn = new TableColumn(INDEX_TYPE_COL);
				typeColumn.setHeaderValue(columns[INDEX_TYPE_COL]);
			}

			addColumn(compColumn);
			addColumn(versionColumn);
			if (typeColumn != null) {
				addColumn(typeColumn);
			}
		}
	}
}
