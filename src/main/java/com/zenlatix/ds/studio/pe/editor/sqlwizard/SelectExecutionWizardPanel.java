/*
 * Builds the last step of the SQL wizard: a tabbed view of the generated statement, the query
 * result and any error, with a progress bar and a run button beneath. generateSQLStatement fills
 * the statement tab from the wizard model. The run button starts a ProgressBarThread and an
 * ExecuteQueryThread together; the query thread's finally block sets the progress thread's
 * complete flag, which ends its loop and unlocks the controls. Every UI change made by either
 * thread is queued on the Swing event thread through invokeLater. getSQLWizardResult hands back
 * the text in the statement pane, and adds the model's XML only when that text still equals the
 * generated statement.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import com.zenlatix.ds.common.dbmodel.SQLWizardResult;
import com.zenlatix.ds.common.dbmodel.SQLWizardResultSet;
import com.zenlatix.ds.studio.pe.DialogResponseException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

//
// 確認ウィジアードパネルクラス
//
class SelectExecutionWizardPanel extends SQLWizardPanel implements LastWizardPanel {

    /**
     * Tab positions must match the order in which createTabbedPane adds the statement, result and
     * error tabs, because setSelectedIndex uses them directly.
     */
    protected static final int STATEMENT_TAB_INDEX = 0;
    protected static final int RESULT_TAB_INDEX    = 1;
    protected static final int ERROR_TAB_INDEX     = 2;

    /**
     * These UI fields stay null until configureMiddlePanel runs createTabbedPane and
     * createControlPanel; generateSQLStatement, getSQLWizardResult and both threads all read them.
     */
    protected JTextPane statementTextPane;
    protected JTextPane errorTextPane;
    protected JTabbedPane tabbedPane;

    protected JScrollPane resultPane;
    protected JProgressBar progressBar;
    protected JButton sqlExecutionButton;

    //
    // コンストラクタ
    //
    SelectExecutionWizardPanel(final SQLWizard wizard, final SQLWizardPanel prevWizardPanel) {
        // Defaults showSQLButton to true, so this form always calls setSQLButtonEnabled(false).
        this(wizard, prevWizardPanel, true);
    }

    /**
     * Passing false for showSQLButton skips the setSQLButtonEnabled(false) call.
     */
    SelectExecutionWizardPanel(final SQLWizard wizard, final SQLWizardPanel prevWizardPanel, boolean showSQLButton) {
        super(wizard, prevWizardPanel);

        if (showSQLButton) {
            setSQLButtonEnabled(false);
        }
    }

    String getTitle() {
        return Res.getString(LocalKeys.SELECT_EXECUTION_TITLE);
    }

    String getMessageLabelString() {
        return Res.getString(LocalKeys.SELECT_EXECUTION_MESSAGE_LABEL);
    }

    String getMessageAreaString() {
        return Res.getString(LocalKeys.SELECT_EXECUTION_MESSAGE_AREA);
    }

    /**
     * Returning false here and null from getNextWizardPanel means no step follows this one.
     */
    boolean hasNextWizardPanel() {
        return false;
    }

    SQLWizardPanel getNextWizardPanel() {
        return null;
    }

    /**
     * The tabs fill the centre and the progress bar with the run button sits at the bottom; every
     * UI field of the panel is first assigned during these two calls.
     */
    void configureMiddlePanel() {
        final JPanel middlePanel = getMiddlePanel();
        middlePanel.setLayout(new BorderLayout());
        middlePanel.add(createTabbedPane(), BorderLayout.CENTER);
        middlePanel.add(createControlPanel(), BorderLayout.SOUTH);
    }

    boolean usesDefaultBottomPanel() {
        return false;
    }

    //
    // SQLウィザードモデルに基づいたSQL文を作成し、パネル上に表示する
    //
    public void generateSQLStatement() {
        // Regenerates the statement from the current model on each call, which replaces any text
        // the user typed, then brings the statement tab to the front.
        final String generateStatement = SQLStatementGenerateUtil.generateStatement(wizard.getModel());
        statementTextPane.setText(generateStatement);
        tabbedPane.setSelectedIndex(STATEMENT_TAB_INDEX);
    }

    //
    // SQLウィザード実行結果を返す
    //
    public SQLWizardResult getSQLWizardResult() {
        // The result carries the pane text exactly as shown, whether edited or not.
        final String statement = statementTextPane.getText();
        final SQLWizardResult result = new SQLWizardResult(statement);

        // An edit is detected by regenerating the statement and comparing it with the pane text.
        // The model's XML is attached only when the text is unchanged; otherwise a warning is
        // shown and the XML is set to an empty string.
        final String generateStatement = SQLStatementGenerateUtil.generateStatement(wizard.getModel());
        if (statement.equals(generateStatement)) {
            final String statementXml = SQLStatementGenerateXmlUtil.generateStatementXml(wizard.getModel());
            result.setSQLStatementXml(statementXml);
        } else {
            showDialogIfSQLStatementEdited();
            result.setSQLStatementXml("");
        }

        return result;
    }

    //
    // タブペインを作成する
    //
    protected JTabbedPane createTabbedPane() {
        tabbedPane = new JTabbedPane();

        tabbedPane.addTab(Res.getString(LocalKeys.TAB_SQLSTATEMENT),       createSQLStatementPanel());
        tabbedPane.addTab(Res.getString(LocalKeys.TAB_EXECUTION_RESULT), createExecutionResultPanel());
        tabbedPane.addTab(Res.getString(LocalKeys.TAB_ERROR),                          createErrorPanel());
        return tabbedPane;
    }

    //
    // コントロールパネルを返す
    //
    protected JPanel createControlPanel() {
        // A range of 0 to 100 gives ProgressBarThread an increment of 1 per tick.
        progressBar = new JProgressBar(0, 100);
        // The action starts the query; ProgressBarThread disables this button while the query
        // runs.
        sqlExecutionButton = new JButton(new ExecuteQueryAction());

        final JPanel panel = new JPanel();
        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(progressBar);
        panel.add(Box.createHorizontalStrut(10));
        panel.add(sqlExecutionButton);

        return panel;
    }

    //
    // 「SQL文」パネルを返す
    //
    protected JPanel createSQLStatementPanel() {
        // Assigns the statement pane field as a side effect, for later use by the threads and by
        // getSQLWizardResult.
        statementTextPane = createStatementPane();
        final JScrollPane scrollPane = new JScrollPane(statementTextPane);

        final JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(1, 1));
        panel.add(scrollPane);
        return panel;
    }

    //
    // 「実行結果」パネルを作成する
    //
    protected JPanel createExecutionResultPanel() {
        // Starts empty. After each run, ExecuteQueryThread sets a new JTable as the view, and
        // setColumnPreferredWidth reads this viewport's width.
        resultPane = new JScrollPane();
        resultPane.getViewport().setBackground(Color.WHITE);
        resultPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        final JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(1, 1));
        panel.add(resultPane);
        return panel;
    }

    private JPanel createErrorPanel() {
        // Read-only pane; it is filled with a stack trace, in red, when a query fails.
        errorTextPane = new JTextPane();
        errorTextPane.setEditable(false);
        errorTextPane.setForeground(Color.RED);
        final JScrollPane scrollPane = new JScrollPane(errorTextPane);

        final JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(1, 1));
        panel.add(scrollPane);
        return panel;
    }

    private JTextPane createStatementPane() {
        JTextPane textPane = new JTextPane(new SQLSyntaxDocument());
        textPane.setFont(new Font("Dialog", Font.PLAIN, 12));
        // Keeps the pane returned by setTabsFor rather than the one built on the line above.
        textPane = SQLWizardUtil.setTabsFor(textPane, 2);
        return textPane;
    }

    private JTable createResultTable(String[][] rowData, String[] columns) {
        // Result cells are read-only, and the header below is set so columns cannot be dragged
        // into another order.
        final JTable table = new JTable(rowData, columns) {
            public boolean isCellEditable(int row, int col) {
                return false;
            }
        };

        table.getTableHeader().setReorderingAllowed(false);
        setColumnPreferredWidth(table);

        return table;
    }

    /**
     * Gives every column 120 pixels when an even split of the viewport would be narrower, and
     * turns off auto-resize so the table scrolls sideways instead of squeezing. Example: a
     * 600-pixel viewport with 4 columns gives 150, so nothing changes; with 8 columns it gives 75,
     * so each column gets 120 and the table grows to 960 pixels.
     */
    private void setColumnPreferredWidth(JTable table) {
        final TableColumnModel columnModel = table.getColumnModel();
        final int count = columnModel.getColumnCount();

        // Assumes at least one column, as the viewport width is divided by the column count.
        final int widthPerCol = resultPane.getViewport().getSize().width / count;

        // 列の推奨幅を120とする
        final int preferredWidth = 120;
        if (widthPerCol >= preferredWidth) {
            return;
        }

        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        for (int i = 0; i < count; i++) {
            final TableColumn column = columnModel.getColumn(i);
            column.setPreferredWidth(preferredWidth);
        }
    }

    //
    // 「SQL文」が編集された場合のメッセージダイアログを表示する
    //
    protected void showDialogIfSQLStatementEdited() {
        // A modal warning; getSQLWizardResult shows it each time it finds the statement text
        // edited.
        JOptionPane.showMessageDialog(this,
                                      "SQLステートメントが編集されているため、次回SQLウィザードで再編集をすることができません。",
                                      "SQLステートメント編集",
                                      JOptionPane.WARNING_MESSAGE);

    }

    //
    // SQL実行アクションクラス
    //
    private class ExecuteQueryAction extends AbstractAction {

        ExecuteQueryAction() {
            putValue(NAME, Res.getString(LocalKeys.BUTTON_EXECUTION));
        }

        public void actionPerformed(final ActionEvent e) {
            // Both threads start at once; the progress thread keeps looping until the query thread
            // marks it complete.
            final ProgressBarThread progressBarThread = new ProgressBarThread();
            progressBarThread.start();

            final ExecuteQueryThread executeQueryThread = new ExecuteQueryThread(progressBarThread);
            executeQueryThread.start();
        }

    }

    //
    // データベースアクセススレッド
    //
    protected abstract class DatabaseAccessThread extends Thread {

        /**
         * Runnables posted to the event thread. showResult is built once, in the constructor;
         * showError is built only when an exception is caught.
         */
        protected Runnable showResult;

        protected Runnable showError;

        private ProgressBarThread progressBarThread;

        DatabaseAccessThread(final ProgressBarThread progressBarThread) {
            this.progressBarThread = progressBarThread;
            // Calls the subclass hook from the constructor, so the result runnable must read the
            // subclass fields when it runs, not capture their values now.
            setupShowResultRunnable();
        }

        /**
         * Captures the exception in a runnable so the stack trace is formatted and shown on the
         * event thread; any failure while doing so is ignored.
         */
        private void setupShowErrorRunnable(final Exception e) {
            showError = new Runnable() {
                    public void run() {
                        final StringWriter stringWriter = new StringWriter();
                        final PrintWriter writer = new PrintWriter(stringWriter);
                        try {
                            e.printStackTrace(writer);
                            errorTextPane.setText(stringWriter.toString());
                            // Moves the caret to the start so the top of the trace is visible.
                            errorTextPane.setCaretPosition(0);
                            tabbedPane.setSelectedIndex(ERROR_TAB_INDEX);
                            stringWriter.close();
                            writer.close();
                        } catch (Exception e1) {
                            // DO NOTHING
                        }
                    }
                };
        }

        protected abstract void setupShowResultRunnable();

        protected abstract void accessDatabase() throws Exception;

        /**
         * Order matters here: showResult is queued only after accessDatabase returns, so it sees
         * the loaded data.
         */
        public void run() {
            try {
                accessDatabase();
                SwingUtilities.invokeLater(showResult);
            } catch (DialogResponseException de) {
                return;
            } catch (Exception e) {
                // The trace also goes to standard error before it is shown in the error tab.
                e.printStackTrace();
                setupShowErrorRunnable(e);
                SwingUtilities.invokeLater(showError);
            } finally {
                // Runs on every path, so the progress loop always ends and the controls are
                // unlocked.
                progressBarThread.setComplete(true);
            }
        }

    }

    //
    // SQL実行スレッドクラス
    //
    private class ExecuteQueryThread extends DatabaseAccessThread {

        /**
         * Set by accessDatabase on the worker thread, then read by showResult on the event thread.
         */
        private String[][] rowData;

        private String[] columns;

        ExecuteQueryThread(final ProgressBarThread progressBarThread) {
            super(progressBarThread);
        }

        protected void setupShowResultRunnable() {
            showResult = new Runnable() {
                    public void run() {
                        final JTable table = createResultTable(rowData, columns);
                        resultPane.getViewport().setView(table);
                        tabbedPane.setSelectedIndex(RESULT_TAB_INDEX);
                    }
                };
        }

        protected void accessDatabase() throws Exception {
            // Runs the pane's current text, edited or not, rather than regenerating it from the
            // model.
            final String sql = statementTextPane.getText();
            final SQLWizardResultSet result = DatabaseConnector.executeQuery(sql);
            rowData = result.getRowData();
            columns = result.getColumnNames();
        }

    }

    //
    // プログレスバースレッドクラス
    //
    protected class ProgressBarThread extends Thread {

        /**
         * All three runnables touch Swing components, so run only posts them through invokeLater.
         */
        private Runnable startup;

        private Runnable update;

        private Runnable finish;

        private int max;

        private int min;

        private int value;

        private int increment;

        private boolean complete = false;

        ProgressBarThread() {
            max = progressBar.getMaximum();
            min = progressBar.getMinimum();
            // (max - min) / 100 comes to 1 with the 0 to 100 bar from createControlPanel. The bar
            // therefore moves one step per 100 ms tick and takes about ten seconds to pass max and
            // wrap back to min.
            increment = (max - min) / 100;

            startup = new Runnable() {
                    public void run() {
                        // Clears the previous run's result and error and shows the statement tab.
                        // It also locks the button and the statement pane, shading the pane, while
                        // the query runs.
                        resultPane.getViewport().setView(null);
                        errorTextPane.setText("");
                        tabbedPane.setSelectedIndex(STATEMENT_TAB_INDEX);
                        sqlExecutionButton.setEnabled(false);
                        statementTextPane.setEditable(false);
                        statementTextPane.setBackground(new Color(230, 230, 240));
                    }
                };

            update = new Runnable() {
                    public void run() {
                        // Reads the bar's current value rather than the field, and wraps to min
                        // once the value passes max, so the bar keeps cycling for as long as the
                        // query takes.
                        value = progressBar.getValue();
                        value += increment;

                        if (value > max) {
                            value = min;
                        }

                        progressBar.setValue(value);
                    }
                };

            finish = new Runnable() {
                    public void run() {
                        // Resets the bar and undoes every lock that startup set.
                        progressBar.setValue(min);
                        sqlExecutionButton.setEnabled(true);
                        statementTextPane.setEditable(true);
                        statementTextPane.setBackground(Color.WHITE);
                    }
                };
        }

        /**
         * Called from the query thread's finally block; run polls the flag every 100 ms.
         */
        void setComplete(final boolean complete) {
            this.complete = complete;
        }

        boolean isComplete() {
            return complete;
        }

        public void run() {
            SwingUtilities.invokeLater(startup);

            while (!isComplete()) {
                try {
                    Thread.currentThread();
                    // An interrupt only cuts the sleep short; the loop keeps polling until
                    // complete is set.
                    Thread.sleep(100);
                    SwingUtilities.invokeLater(update);
                } catch (InterruptedException e) {
                    // DO NOTHING
                }
            }

            // Posted after the loop ends, so it runs after the last update already in the event
            // queue.
            SwingUtilities.invokeLater(finish);
        }

    }

}
