/*
 * Last step of the In-parameter configuration wizard: it shows two highlighted example snippets,
 * the wizard's SQL statement, and a setting table built for the wizard's In parameter count.
 * configureMainPanel builds the whole layout and, through createStatementPanel and
 * createParameterSettingPane, creates the table field. beforeMoveToNext later reads that table, so
 * it depends on configureMainPanel having run first. The column names handed to the table come
 * from the wizard's input data XML when there is one.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Wizard panel that lets a user assign column names to In parameters.
 */
class ColumnNameConfigWizardPanel extends InParameterConfigWizardPanel {
    /**
     * Created by createParameterSettingPane during configureMainPanel and null until then;
     * beforeMoveToNext reads it.
     */
    private InParameterSettingTable table;

    /**
     * Constructor
     * 
     * @param wizard
     *            SQL wizard
     * @param prevWizardPanel
     *            previous panel
     */
    ColumnNameConfigWizardPanel(InParameterConfigWizard wizard, InParameterConfigWizardPanel prevWizardPanel) {
        super(wizard, prevWizardPanel);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    String getTitle() {
        return Res.getString(LocalKeys.COLUMN_NAME_CONFIG_TITLE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    boolean hasNextWizardPanel() {
        // No panel follows this one, which is why getNextWizardPanel returns null.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    InParameterConfigWizardPanel getNextWizardPanel() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void configureMainPanel() {
        JTextArea message = SQLWizardUtil.createMessageTextArea(Res
                .getString(LocalKeys.COLUMN_NAME_CONFIG_MESSAGE));

        // Since JTextArea's alignment is set incorrectly, set it correct value.
        message.setAlignmentX(Component.LEFT_ALIGNMENT);
        // Caps the height at the preferred height while keeping the maximum width, so the Y-axis
        // BoxLayout can widen the text area but never stretch it vertically.
        message.setMaximumSize(new Dimension(message.getMaximumSize().width, message.getPreferredSize().height));

        JPanel examplePanel = createExamplePanel();
        JPanel statementPanel = createStatementPanel();

        JPanel panel = new JPanel();
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(Box.createVerticalStrut(5));
        panel.add(message);
        panel.add(Box.createVerticalStrut(10));
        panel.add(examplePanel);
        panel.add(Box.createVerticalStrut(15));
        panel.add(statementPanel);
        // Trailing glue takes up the leftover vertical space, so the height-capped children stay
        // packed at the top.
        panel.add(Box.createVerticalGlue());

        JPanel mainPanel = getMainPanel();
        // A 1x1 GridLayout makes the box panel fill the whole main panel.
        mainPanel.setLayout(new GridLayout(1, 1));
        mainPanel.add(panel);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void beforeMoveToNext() throws Exception {
        // Editing on the table is stopped before the names are read, so the value in a cell still
        // being edited is included.
        SQLWizardUtil.stopEditing(table);

        String[] columnNames = table.getColumnNames();
        // The chosen names become the wizard's In parameters; an exception raised here propagates
        // to the caller through the throws clause.
        wizard.setInParameters(columnNames);
    }

    private JPanel createExamplePanel() {
        // Create first sub panel
        JLabel defaultLabel = new JLabel(Res.getString(LocalKeys.COLUMN_NAME_CONFIG_EXAMPLE_LABEL_DEFAULT));
        defaultLabel.setAlignmentX(0.0f);

        JTextPane exampleDefault = SQLWizardUtil.createMessageTextPane(Res
                .getString(LocalKeys.COLUMN_NAME_CONFIG_EXAMPLE_DEFAULT));
        // highlight 'YOUR_COLUMN'
        SQLWizardUtil.colorKeywordBackground(exampleDefault, "YOUR_COLUMN"); //$NON-NLS-1$

        JScrollPane exampleDefaultPane = new JScrollPane(exampleDefault);
        exampleDefaultPane.setAlignmentX(0.0f);
        // With both scroll bars turned off, the pane only frames the example text and never
        // scrolls it.
        exampleDefaultPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        exampleDefaultPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

        JPanel defaultPanel = new JPanel();
        defaultPanel.setLayout(new BoxLayout(defaultPanel, BoxLayout.Y_AXIS));
        defaultPanel.add(defaultLabel);
        defaultPanel.add(exampleDefaultPane);
        // Both example columns get the same preferred size of 270 by 100, so the X-axis box lays
        // them out side by side at equal width.
        defaultPanel.setPreferredSize(new Dimension(270, 100));

        // Create second sub panel
        JLabel columnNameLabel = new JLabel(Res.getString(LocalKeys.COLUMN_NAME_CONFIG_EXAMPLE_LABEL_COLUMN_NAME));
        columnNameLabel.setAlignmentX(0.0f);

        JTextPane exampleColumnName = SQLWizardUtil.createMessageTextPane(Res
                .getString(LocalKeys.COLUMN_NAME_CONFIG_EXAMPLE_COLUMN_NAME));
        // highlight 'YOUR_COLUMN'
        SQLWizardUtil.colorKeywordBackground(exampleColumnName, "YOUR_COLUMN"); //$NON-NLS-1$

        JScrollPane exampleColumnNamePane = new JScrollPane(exampleColumnName);
        exampleColumnNamePane.setAlignmentX(0.0f);
        exampleColumnNamePane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        exampleColumnNamePane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

        JPanel columnNamePanel = new JPanel();
        columnNamePanel.setLayout(new BoxLayout(columnNamePanel, BoxLayout.Y_AXIS));
        columnNamePanel.add(columnNameLabel);
        columnNamePanel.add(exampleColumnNamePane);
        columnNamePanel.setPreferredSize(new Dimension(270, 100));

        // Create default example panel
        JPanel examplePanel = new JPanel();

        Border outside = new TitledBorder(Res.getString(LocalKeys.COLUMN_NAME_CONFIG_EXAMPLE_TITLE));
        // The inner border adds 10 pixels of padding on the left and right and 5 at the bottom,
        // inside the titled frame.
        Border inside = new EmptyBorder(0, 10, 5, 10);
        examplePanel.setBorder(new CompoundBorder(outside, inside));
        
        examplePanel.setLayout(new BoxLayout(examplePanel, BoxLayout.X_AXIS));
        examplePanel.add(defaultPanel);
        examplePanel.add(Box.createHorizontalStrut(5));
        examplePanel.add(columnNamePanel);
        // Align left like the other components in the vertical box
        examplePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        // Applies the same height cap as the message area, so this panel keeps its preferred
        // height in the vertical box.
        examplePanel.setMaximumSize(new Dimension(examplePanel.getMaximumSize().width, examplePanel.getPreferredSize().height));
        
        return examplePanel;
    }

    private JPanel createStatementPanel() {
        JLabel label = new JLabel(Res.getString(LocalKeys.COLUMN_NAME_CONFIG_STATEMENT_LABEL));

        String sqlStatement = wizard.getSQLStatement();

        // The SQLSyntaxDocument supplies the pane's document, and the pane is read-only because
        // the statement is only shown for reference.
        JTextPane textPane = new JTextPane(new SQLSyntaxDocument());
        textPane.setEditable(false);
        textPane.setFont(new Font("Dialog", Font.PLAIN, 12)); //$NON-NLS-1$
        // setTabsFor returns a pane, and the code uses that returned pane from here on, so the
        // result must be reassigned.
        textPane = SQLWizardUtil.setTabsFor(textPane, 2);
        textPane.setText(sqlStatement);
        // Putting the caret at 0 after setting the text keeps the view at the start of the
        // statement.
        textPane.setCaretPosition(0);

        JScrollPane statementPane = new JScrollPane(textPane);

        JScrollPane parameterSettingPane = createParameterSettingPane();

        JSplitPane splitPane = new JSplitPane();
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // The statement gets the top 150 pixels and the parameter table takes the rest.
        splitPane.setDividerLocation(150);
        splitPane.setTopComponent(statementPane);
        splitPane.setBottomComponent(parameterSettingPane);

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(label, BorderLayout.NORTH);
        panel.add(splitPane, BorderLayout.CENTER);

        // Align left like the other components in the vertical box
        panel.setAlignmentX(Component.LEFT_ALIGNMENT);
        panel.setMaximumSize(new Dimension(panel.getMaximumSize().width, panel.getPreferredSize().height));
        
        return panel;
    }

    private JScrollPane createParameterSettingPane() {
        int paramCount = wizard.getInParameterCount();

        // This reassigns the table field, so beforeMoveToNext reads the table built by the most
        // recent configureMainPanel.
        table = new InParameterSettingTable(paramCount, getColumnNames());
        JScrollPane scrollPane = new JScrollPane(table);

        return scrollPane;
    }

    private String[] getColumnNames() {
        InputDataXml inputDataXml = wizard.getInputDataXml();
        
        String[] columnNames = null;
        
        if(inputDataXml != null) {
            columnNames = inputDataXml.getColumnNames();
        }

        // Falls back to a one-element array holding an empty string when there is no input data
        // XML or it returns null, so the table always receives at least one name.
        if (columnNames == null) {
            columnNames = new String[] { "" }; //$NON-NLS-1$
        }

        return columnNames;
    }
}
