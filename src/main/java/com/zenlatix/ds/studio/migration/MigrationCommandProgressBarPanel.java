/*
 * Shows migration progress in three stacked rows (summary, message and progress bar), driven by
 * MigrationCommandEvents. Each known event is applied on the Swing event thread through
 * invokeLater, so a command may fire it from a worker thread. A start event makes the bar
 * indeterminate, a progress event writes the formatted MSG_PROGRESSING text, and an end event
 * clears the message and advances the wizard.
 */
package com.zenlatix.ds.studio.migration;

import com.zenlatix.ds.common.fw.Assert;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

class MigrationCommandProgressBarPanel extends JPanel implements
    MigrationCommandListener {

  private final MigrationWizard wizard;
  private JLabel summaryLabel;
  private JLabel messageLabel;
  private JProgressBar progressBar;

  MigrationCommandProgressBarPanel(MigrationWizard wizard) {
    Assert.notNull(wizard, "MigrationWizard");
    this.wizard = wizard;
    initGUI();
  }

  public void migrationCommandPerformed(MigrationCommandEvent event) {
    // Made final so the anonymous Runnable can still read it after this method returns.
    final String infoString = event.getInfoString();
    
    int type = event.getType();
    switch (type) {
    case MigrationCommandEvent.COMMAND_STARTED:
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          progressBar.setIndeterminate(true);
        }
      });
      break;
    case MigrationCommandEvent.COMMAND_PROGRESSED:
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          setMessage(createProgressMessage(infoString));
        }
      });
      break;
    case MigrationCommandEvent.COMMAND_ENDED:
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          messageLabel.setText("");
          wizard.moveToNextPage();
        }
      });
      break;
    default:
      // Type codes other than the three constants throw at once on the calling thread rather than
      // being queued.
      throw new IllegalStateException("unknown event type: " + type);
    }
  }

  void setSummary(String summary) {
    summaryLabel.setText(summary);
  }

  void setMessage(String message) {
    messageLabel.setText(message);
  }

  private void initGUI() {
    summaryLabel = new JLabel("");
    messageLabel = new JLabel("");
    progressBar = new JProgressBar();
    setLayout(new GridLayout(3, 1));
    add(summaryLabel);
    add(messageLabel);
    add(progressBar);
  }

  private String createProgressMessage(String infoString) {
    return ResourceManager.getString(Res.MSG_PROGRESSING, infoString);
  }

}
