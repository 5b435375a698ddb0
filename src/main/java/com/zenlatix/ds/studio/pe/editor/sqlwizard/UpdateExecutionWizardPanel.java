/*
 * Reuses its superclass's screen and changes the title and message texts according to the model's
 * write mode, the control row, and what execution does. Each generateSQLStatement counts the ?
 * placeholders in the statement pane. The button is enabled only when the count is zero; otherwise
 * a caution is shown in the result pane. The button starts a progress bar thread and an update
 * thread; accessDatabase stores the row count, and the showResult runnable displays it.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

//
// 更新系（INSERT/UPDATE/DELETE）の確認ウィザードパネルクラス
//
// SelectExecutionWizardPanel と同じ画面で、[実行] は更新文を実行し（更新はロールバックされます）、
// 更新件数を「実行結果」タブに表示します。IN パラメータを含む文は実行できません。
//
class UpdateExecutionWizardPanel extends SelectExecutionWizardPanel {

    UpdateExecutionWizardPanel(final SQLWizard wizard, final SQLWizardPanel prevWizardPanel) {
        super(wizard, prevWizardPanel);
    }

    String getTitle() {
        // Write mode selects the write-specific title; otherwise the IN parameter title is used.
        return wizard.getModel().isWriteMode() ? Res.getString(LocalKeys.UPDATE_EXECUTION_TITLE_WRITE)
                : Res.getString(LocalKeys.UPDATE_EXECUTION_TITLE_INPARAMETER);
    }

    String getMessageLabelString() {
        return Res.getString(LocalKeys.UPDATE_EXECUTION_MESSAGE_LABEL);
    }

    String getMessageAreaString() {
        return wizard.getModel().isWriteMode() ? Res.getString(LocalKeys.UPDATE_EXECUTION_MESSAGE_AREA_WRITE)
                : Res.getString(LocalKeys.UPDATE_EXECUTION_MESSAGE_AREA_INPARAMETER);
    }

    //
    // 更新実行ボタンと、未設定の IN パラメータの注意を持つコントロールパネルを返す
    //
    protected JPanel createControlPanel() {
        // Assigns the inherited progressBar and sqlExecutionButton fields, not locals, because
        // updateExecutionEnabled reads the button later.
        progressBar = new JProgressBar(0, 100);
        sqlExecutionButton = new JButton(new ExecuteUpdateAction());

        final JPanel panel = new JPanel();
        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(progressBar);
        panel.add(Box.createHorizontalStrut(10));
        panel.add(sqlExecutionButton);
        return panel;
    }

    public void generateSQLStatement() {
        super.generateSQLStatement();
        // Runs after the superclass has regenerated the text, so the count reflects the new
        // statement.
        updateExecutionEnabled();
    }

    //
    // IN パラメータ（?）が残っている文は実行できないため、ボタンを無効にして注意を表示する
    //
    private void updateExecutionEnabled() {
        final int count = SQLWizardUtil.getInParameterCountInStatement(statementTextPane.getText());
        // For example, a statement with two ? gives 2, so the button is disabled and the caution
        // is formatted with "2".
        sqlExecutionButton.setEnabled(count == 0);
        if (count > 0) {
            final JLabel caution = new JLabel(Res.getString(LocalKeys.UPDATE_EXECUTION_CAUTION_LABEL,
                    String.valueOf(count)), ResourceManager.getCautionIcon(), JLabel.LEFT);
            final JPanel panel = new JPanel(new BorderLayout());
            panel.add(caution, BorderLayout.NORTH);
            resultPane.getViewport().setView(panel);
        }
    }

    private class ExecuteUpdateAction extends AbstractAction {

        ExecuteUpdateAction() {
            putValue(NAME, Res.getString(LocalKeys.BUTTON_EXECUTION));
        }

        public void actionPerformed(final ActionEvent e) {
            // The progress thread is started first and handed to the update thread.
            final ProgressBarThread progressBarThread = new ProgressBarThread();
            progressBarThread.start();
            new ExecuteUpdateThread(progressBarThread).start();
        }
    }

    //
    // 更新実行スレッドクラス
    //
    private class ExecuteUpdateThread extends DatabaseAccessThread {

        /**
         * Set by accessDatabase and read by the showResult runnable.
         */
        private int count;

        ExecuteUpdateThread(final ProgressBarThread progressBarThread) {
            super(progressBarThread);
        }

        protected void setupShowResultRunnable() {
            // The runnable reads count when it runs, not when it is built.
            showResult = new Runnable() {
                public void run() {
                    final JTextArea area = SQLWizardUtil.createMessageTextArea(Res.getString(
                            LocalKeys.UPDATE_EXECUTION_UPDATE_COMPLETE, String.valueOf(count)));
                    resultPane.getViewport().setView(area);
                    // Switches to the result tab so the update count is visible at once.
                    tabbedPane.setSelectedIndex(RESULT_TAB_INDEX);
                }
            };
        }

        protected void accessDatabase() throws Exception {
            // Executes the statement text as it stands in the pane at run time.
            count = DatabaseConnector.executeUpdate(statementTextPane.getText());
        }
    }
}
