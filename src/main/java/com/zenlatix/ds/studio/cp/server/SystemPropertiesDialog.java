/*
 * Shows a given set of system properties in a read-only, two-column table sorted by name, with a
 * single close button. The Properties are copied once into a String[][] when the table model is
 * built, so later changes to the Properties object do not show. Keys that contain "dataspider" in
 * any letter case are left out.
 */
package com.zenlatix.ds.studio.cp.server;

import com.zenlatix.ds.gui.comp.SwingUtil;
import com.zenlatix.ds.gui.comp.dialog.XInputDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class SystemPropertiesDialog extends XInputDialog{

	private JButton closeButton;
	
	SystemPropertiesDialog( final Component parent, final Properties props ) {
		super(parent, ResourceManager.getString( Res.TITLE_SYSTEM_PROPERTIES_TEXT ));
		initGUI(props);
	}

	/**
	 * The dialog only displays data, so nothing is read from the user here.
	 */
	protected Object handleUserInput() {
		return "";
	}

	private void initGUI(final Properties props) {
		setShowAsInternalFrame(false);
		final JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

		mainPanel.add(createPropertiesPanel(props), BorderLayout.CENTER);
		mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);

		getContentPane().add(mainPanel);
		// pack lays out the components first, then setSize replaces the packed size with a fixed
		// 450 by 300.
		pack();
		setSize(450, 300);

		// createButtonPanel has already run inside this method, so closeButton is set. Making it
		// the default button lets Enter close the dialog.
		getRootPane().setDefaultButton(closeButton);
		closeButton.requestFocus();
	}

	private JPanel createPropertiesPanel(final Properties props) {
		final PropertiesTable table = new PropertiesTable(props);
		final JScrollPane scrollPane = new JScrollPane(table);
		final JPanel panel = new JPanel(new GridLayout(1,1));
		panel.add(scrollPane);
		return panel;
	}
	
	private JPanel createButtonPanel() {
		final String closeButtonText = ResourceManager.getString( Res.BUTTON_CLOSE_TEXT );

		closeButton = new JButton(closeButtonText) {
			// Keeps the button's natural height but fixes its preferred width at 100 pixels.
			public Dimension getPreferredSize() {
				final Dimension pref = super.getPreferredSize();
				return new Dimension(100, pref.height);
			}
		};

		closeButton.addActionListener(new XInputDialog.CancelListener(this));
		SwingUtil.addEnterKeyListener(closeButton);

		final JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 5));
		panel.add(closeButton);

		return panel;
	}

	/**
	 * Model column indexes; columns holds the header text at the same positions.
	 */
	private static final int INDEX_COL_PROPNAME			= 0;
	private static final int INDEX_COL_PROPVALUE		= 1;

	private static final String[] columns = { 
		ResourceManager.getString( Res.TABLE_COLUMN_PROPERTY_NAME ), 			
		ResourceManager.getString( Res.TABLE_COLUMN_PROPERTY_VALUE ), 
	};

	private class PropertiesTable extends JTable {
		
		private PropertiesTable( Properties props ) {
			super();
			
			setModel(new PropertiesTableModel(props));
			setColumnModel(createColumnModel());

			setRowHeight(18);
			setRowSelectionAllowed(false);
			getTableHeader().setReorderingAllowed(false);
		}

		public boolean isCellEditable(final int row, final int column) {
			return false;
		}

		/**
		 * Each TableColumn is bound to a model index and takes its header from columns, giving
		 * name first and value second.
		 */
		private TableColumnModel createColumnModel() {

			final TableColumn propNameCol = new TableColumn(INDEX_COL_PROPNAME);
			propNameCol.setHeaderValue(columns[INDEX_COL_PROPNAME]);

			final TableColumn propValueCol = new TableColumn(INDEX_COL_PROPVALUE);
			propValueCol.setHeaderValue(columns[INDEX_COL_PROPVALUE]);

			final DefaultTableColumnModel colModel = new DefaultTableColumnModel();
			colModel.addColumn(propNameCol);
			colModel.addColumn(propValueCol);

			return colModel;
		}
	}

	private class PropertiesTableModel extends AbstractTableModel {

		private final String[][] properties;
		
		private PropertiesTableModel( final Properties props) {
			properties = createPropertiesData(props);
		}
		
		public int getColumnCount() {
			return columns.length;
		}

		public int getRowCount() {
			// createPropertiesData always returns an array, empty for null input, so this branch
			// is only a guard.
			if( properties == null ) {
				return 0;
			}
			return properties.length;
		}

		public Object getValueAt(final int row, final int col) {			
			return properties[row][col];
		}
		
		public void setValueAt(final Object value, final int row, final int col) {
		}

		private String[][] createPropertiesData(final Properties props) {
			if( props == null ) {
				return new String[0][0];
			}
			// TreeSet sorts the keys in natural order, and each key is cast to String, so all keys
			// must be Strings. For example, keys PATH, dataspider.home and user.dir yield rows for
			// PATH and user.dir only, because the second key contains dataspider.
			final Set keySet = new TreeSet(props.keySet());
			final List propList = new ArrayList();
			
			final Iterator it = keySet.iterator();
			while(it.hasNext()) {
				final String key = (String) it.next();
				final String value = props.getProperty(key);
				if( key.toLowerCase().indexOf("dataspider") ==  -1 ) {
					final String[] property = { key, value };
					propList.add(property);					
				}
			}
			return (String[][]) propList.toArray(new String[0][0]);
		}
	}
}
