/*
 * Final wizard page that summarizes the migration. It reads the error and warning counts from the
 * wizard's logger and the two log file paths, then lays them out beneath a completion message. Its
 * button setup leaves only Finish enabled, and its next action reports itself as permanently
 * disabled.
 */
package com.zenlatix.ds.studio.migration;

import com.jidesoft.dialog.ButtonEvent;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

@SuppressWarnings("serial")
class MigrationCompletedPage extends MigrationWizardPage {
  
  // GUI Layout constants
  private static final String columns = "10dlu, 50dlu, 5dlu, 50dlu";
  private static final String rows = "10dlu, pref, 3dlu, pref, 10dlu";

  MigrationCompletedPage(MigrationWizard wizard) {
    super(wizard, ResourceManager.getString(Res.TITLE_MIGRATION_COMPLETED),
        ResourceManager.getString(Res.DESC_MIGRATION_COMPLETED));
  }

  public JComponent createWizardContent() {
    MultilineLabel completedLabel = new MultilineLabel(ResourceManager
        .getString(Res.LABEL_MIGRATION_COMPLETED));
    String errorCountLabelString = ResourceManager.getString(Res.LABEL_ERROR_COUNT);
    // Both counts are read once, when the content is built, so log entries written afterwards do
    // not change these labels.
    String errorCountString = String.valueOf(getWizard().getLogger().getErrorCount());
    String warningCountLabelString = ResourceManager.getString(Res.LABEL_WARNING_COUNT);
    String warningCountString = String.valueOf(getWizard().getLogger().getWarningCount());

    // create sub panel for Error count and Warning count
    CellConstraints cc = new CellConstraints();
    // Column 1 and rows 1 and 5 are 10dlu margins. Labels sit in column 2 and counts in column 4,
    // with a 5dlu gap column between them. The error row (2) and the warning row (4) are separated
    // by a 3dlu row.
    FormLayout layout = new FormLayout(columns, rows);
    PanelBuilder builder = new PanelBuilder(layout);
    builder.addLabel(errorCountLabelString, cc.xy(2, 2));
    builder.addLabel(errorCountString, cc.xy(4, 2));
    builder.addLabel(warningCountLabelString, cc.xy(2, 4));
    builder.addLabel(warningCountString, cc.xy(4, 4));
    JPanel errorCountPanel = builder.getPanel();

    // create labels for error/warning count panel
    JPanel resultPanel = new JPanel();
    resultPanel.setLayout(new BorderLayout());
    resultPanel.add(completedLabel, BorderLayout.NORTH);
    resultPanel.add(errorCountPanel, BorderLayout.CENTER);

    // create see details label
    MultilineLabel seeDetailsLabel = new MultilineLabel(ResourceManager.getString(
        Res.LABEL_SEE_DETAILS, getWizard().getLogFilePath(), getWizard().getErrLogFilePath()));
    JPanel panel = new JPanel();
    panel.setBorder(new EmptyBorder(5, 5, 5, 5));
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.add(resultPanel);
    // A fixed 20-pixel gap separates the counts from the log paths, and the trailing glue takes up
    // any extra height so the content stays at the top.
    panel.add(Box.createVerticalStrut(20));
    panel.add(seeDetailsLabel);
    panel.add(Box.createVerticalGlue());
    return panel;
  }

  public void setupWizardButtons() {
    // first argument is the button state, second the button name
    fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "BACK");
    fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
    fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "FINISH");
    fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "CANCEL");
  }

  @Override
  protected AbstractAction createNextAction() {
    return new MigrationCompletedNextAction();
  }

  private class MigrationCompletedNextAction extends
      MigrationWizardPageAbstractNextAction {

    @Override
    public boolean isEnabled() {
      // Always false, so the Next action stays disabled on this last page whatever button events
      // are fired.
      return false;
    }

    public void actionPerformed(ActionEvent e) {
      // do nothing
    }
  }

}
