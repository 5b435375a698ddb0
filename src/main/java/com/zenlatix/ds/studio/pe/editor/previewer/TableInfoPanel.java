/*
 * Builds a panel where the user picks a database table from a combo box and sees that table's
 * structure, data and references in three tabs, each a WizardTable. The constructor lays out the
 * widgets first, which stores the three tables in their fields. It then fetches the table names
 * through a RemoteDBAdapterProxy and fills the combo with a prompt entry in front. Choosing an
 * item calls setTableInfo, which pushes the name into every tab, or null for the prompt. setup
 * reloads the names later and reports failures in a dialog instead of throwing.
 */
package com.zenlatix.ds.studio.pe.editor.previewer;

import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public  class TableInfoPanel extends JPanel {

    /**
     * Prompt shown as the first combo entry. The static block sets it once, from the resource
     * bundle, or to an English fallback when the resource is missing or blank.
     */
    private static String PLEASE_SELECT_TABLE_NAME;
    private TableContentManger content = null;
    protected JComboBox tableBox;
    protected JTabbedPane tabbedPane;
    /**
     * These three stay null until createTabbedPanel stores them. Before then their getters hand
     * out new tables that are not shown anywhere.
     */
    private WizardTable structureWizardTable;
    private WizardTable dataWizardTable;
    private WizardTable refWizardTable;
    private PropertyValueHolder component = null; 
    private RemoteDBAdapterProxy remoteAdapterProxy;

	private final static int STANDARD_WIDTH = 250;

    private final static int STANDARD_HEIGHT = 55;

    static {

        String tempString = Res.getString(LocalKeys.PLEASE_SELECT_TABLE_NAME);

        if (tempString == null || tempString.trim().equals("")) {

            PLEASE_SELECT_TABLE_NAME = "Please select a table:";

        } else {
            PLEASE_SELECT_TABLE_NAME = tempString;
        }

    }

    /**
     * Order matters: createMainPanel must run first, because it creates tableBox and stores the
     * three tables that the listener registrations below reuse. An exception while loading the
     * table names escapes the constructor, unlike in setup.
     */
    public TableInfoPanel(PropertyValueHolder comp) throws Exception {

        component = comp;

        setLayout(new GridLayout(1, 1));

        add(createMainPanel());

        this.getStructureWizardTable().addListSelectionListener(new TableListener());

        this.getDataWizardTable().addListSelectionListener(new TableListener());

        this.getRefWizardTable().addListSelectionListener(new TableListener());

        remoteAdapterProxy = new RemoteDBAdapterProxy(comp);

        tableBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                try {

                    Object o = tableBox.getSelectedItem();

                    // The instanceof test also skips a null selection, which getSelectedItem
                    // returns when the combo is empty.
                    if (o instanceof String) {
                        setTableInfo((String) o);
                    }

                } catch (Exception ex) {
                    // The tabs are filled one after another, so after a failure the tabs filled
                    // before it show the new table and the rest keep the old one.
                    ex.printStackTrace();
                }
            }

        });

        setTableNames(remoteAdapterProxy.getDataBaseTablenames());

    }

    private PropertyValueHolder getRemoteDataSpiderComponent() {
        return component;
    }

    /**
     * Only the combo and the three tables change state. super is not called, so the panel's own
     * enabled flag is left as it was.
     */
    public void setEnabled(boolean b) {
        tableBox.setEnabled(b);
        getStructureWizardTable().setEnabled(b);
        getDataWizardTable().setEnabled(b);
        getRefWizardTable().setEnabled(b);
    }

    protected void setTableInfo(String tableName) throws Exception {

        // An identity check works for the prompt because setTableNames puts this very String
        // instance at index 0 of the combo model. Null then makes every tab show an empty model.
        if (tableName == PLEASE_SELECT_TABLE_NAME)
            tableName = null;

        getStructureWizardTable().setTableInfo(tableName, WizardTable.TABLE_STRUCTURE);

        getDataWizardTable().setTableInfo(tableName, WizardTable.TABLE_DATA);

        // With 7 or more columns, auto-resize is off and the data tab scrolls sideways. With 6 or
        // fewer, all columns are squeezed to the viewport width.
        if (getDataWizardTable().getColumnCount() > 6)
            getDataWizardTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        else
            getDataWizardTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        getRefWizardTable().setTableInfo(tableName, WizardTable.TABLE_REFERENCE);
    }

    /**
     * Prepends the prompt, so {"A", "B"} becomes {prompt, "A", "B"}, and an empty array leaves
     * only the prompt, which the new model selects first. tableNames must not be null.
     */
    protected void setTableNames(String[] tableNames) {
        String[] destArray = new String[tableNames.length + 1];
        destArray[0] = PLEASE_SELECT_TABLE_NAME;
        System.arraycopy(tableNames, 0, destArray, 1, tableNames.length);
        tableBox.setModel(new DefaultComboBoxModel(destArray));
    }

    /**
     * Returns null both for no selection and for the prompt, which is compared ignoring case, so
     * callers only see real table names.
     */
    public String getTableName() {
        String tempTableName = (String) tableBox.getSelectedItem();

        if (tempTableName != null && tempTableName.equalsIgnoreCase(PLEASE_SELECT_TABLE_NAME))
            return null;
        return tempTableName;
    }

    protected JPanel createMainPanel() throws Exception {
        JPanel panel = new JPanel();
        JPanel verticalPanel = new JPanel();

        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        verticalPanel.setLayout(new BoxLayout(verticalPanel, BoxLayout.Y_AXIS));

        panel.add(Box.createHorizontalStrut(10));
        panel.add(verticalPanel);
        panel.add(Box.createHorizontalStrut(10));

        verticalPanel.add(createTableBoxPanel());
        verticalPanel.add(createTabbedPanel());

        return panel;
    }

    protected JPanel createTableBoxPanel() {
        tableBox = new JComboBox();

		// Caps the height at the combo's minimum height, so the vertical BoxLayout cannot stretch
		// this row while it can still widen.
		JPanel panel = new JPanel() {
			public Dimension getMaximumSize() {
				Dimension max = tableBox.getMaximumSize();
				Dimension min = tableBox.getMinimumSize();
				return new Dimension(max.width, min.height);
			}
		};

        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

        JLabel label = new JLabel(Res.getString(LocalKeys.TABLE_NAME_TITLE));

        panel.add(Box.createHorizontalStrut(5));
        panel.add(label);
        panel.add(Box.createHorizontalStrut(5));
        panel.add(tableBox);
        panel.add(Box.createHorizontalStrut(5));
        panel.setBorder(
                BorderFactory.createCompoundBorder(
                    BorderFactory.createCompoundBorder(
                        BorderFactory.createTitledBorder(Res.getString(LocalKeys.TABLE_SELECT_TITLE)),
                        BorderFactory.createEmptyBorder(5, 5, 5, 5)
                    ),
                    panel.getBorder()
                )
            );

        return panel;
    }

    protected JPanel createTabbedPanel() throws Exception {

		JPanel panel = new JPanel() {
			public Dimension getPreferredSize() {
				return new Dimension(500, 385);
			}
		};

        tabbedPane = new JTabbedPane();

        // Each getter still sees a null field here and returns a new table. Storing it makes every
        // later getter call return this same instance.
        structureWizardTable = this.getStructureWizardTable();

        dataWizardTable      = this.getDataWizardTable();

        refWizardTable       = this.getRefWizardTable();

        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        panel.add(Box.createHorizontalStrut(1));
        panel.add(tabbedPane);
        panel.add(Box.createHorizontalStrut(1));

        tabbedPane.add(
            Res.getString(LocalKeys.TABLE_STRUCTURE_TITLE),
            new JScrollPane(getStructureWizardTable())
        );

        tabbedPane.add(
            Res.getString(LocalKeys.TABLE_CONTENT_TITLE),
            new JScrollPane(getDataWizardTable())
        );

        tabbedPane.add(
            Res.getString(LocalKeys.TABLE_REFERENCE_TITLE),
            new JScrollPane(getRefWizardTable())
        );

        return panel;

    }

    /**
     * This getter does not cache. While the field is null, each call returns a different table.
     */
    private  WizardTable getStructureWizardTable() {

        if (structureWizardTable == null)
            return new WizardTable(getTableContentManger());
        else
            return structureWizardTable;
    }

    private  WizardTable getDataWizardTable() {

        if (dataWizardTable == null)
            return new WizardTable(getTableContentManger());
        else
            return dataWizardTable;
    }

    private  WizardTable getRefWizardTable() {

        if (refWizardTable == null)
            return new WizardTable(getTableContentManger());
        else
            return refWizardTable;
    }

    /**
     * content is never assigned, so every call returns a new manager, and each of the three tables
     * holds its own.
     */
    private TableContentManger getTableContentManger() {

        if (content == null) {
            return new TableContentManger(getRemoteDataSpiderComponent());
        }

        else {
            return content;
        }
    }

    private class TableListener implements ListSelectionListener {

        // selection changes need no handling
        public void valueChanged(ListSelectionEvent e)
        {
        }
    }

    /**
     * Refreshes the combo from the proxy. A failure opens an error dialog over this panel instead
     * of propagating, and the old names stay in place.
     */
    public void setup(Properties props) {
        try {
            setTableNames(remoteAdapterProxy.getDataBaseTablenames());

        } catch (Exception e) {
            ErrorDialogUtil.showDialog(
                this,
                Res.getString(LocalKeys.TABLE_INFO_PANEL_ERROR_TITLE),
                Res.getString(LocalKeys.FAILED_TO_OBTAIN_TABLE_NAMES),
                e
            );
        }

    }

}
