/*
 * Builds a Swing panel that lists running script executions in a table reloaded once a second. The
 * panel also offers a button that kills the selected execution after a confirmation dialog, and an
 * editor for the maximum execution count that only a root user can change. Every server call
 * fetches a ScriptRunnerContainer from the shell again. Construction errors are shown in an error
 * dialog instead of being thrown. lastMaxExecCount holds the value last read from the container,
 * and a document listener compares the field text against it to enable the Apply button only when
 * the text differs. startMonitoring and stopMonitoring start and stop the table refresh.
 */
package com.zenlatix.ds.studio.cp.tm;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.ScriptRunnerContainer;
import com.zenlatix.ds.common.script.ExecutionInfo;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.gui.comp.dialog.XSimpleInputDialog;
import com.zenlatix.ds.studio.StudioResources;
import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This panel class is a pane of TaskManagerDialog used to allow user to
 * view the current process and to change the maximun execution count (only
 * for the root user), etc.
 */
class ScriptProcessPanel extends TaskManagerPanel {

  /**
   * the DataSpiderShell instance which will be used to get the
   * ScriptRunnerContainer object.
   */
  private final DataSpiderShell shell;
  
  /**
   * the StudioResources which will be used to get icon image resource, etc.
   */
  private final StudioResources studioResources;

  /**
   * true if the current logged user is DataSpider root user.
   */
  private final boolean isRoot;

  /**
   * the task timer used to update the execution information periodically.
   */
  private Timer timer = new Timer(1000, new ExecutionInfoUpdateTaskPerformer());

  /**
   * the table used to present the current executing info.
   */
  private ScriptProcessTable table;

  /**
   * the text field to hold the entered maximum execution count.
   */
  private JTextField maxExecCountField;

  /**
   * the value of the maximum execution count value.
   */
  private String lastMaxExecCount;

  /**
   * the apply button desired to be enabled only the new maximun exection
   * count is entered.
   */
  private JButton maxExecApplyButton;

  /**
   * Creates a instance.
   *
   * @param shell
   *                  the DataSpiderShell which will be used to get the ScriptRunnerContainer.
   * @param studioResources
   *                  th StudioResources which will be used to get the icon images, etc.
   * @param isRoot
   *                  true if the current logged user is DataSpider root user.
   *
   * @exception IllegalArgumentException
   *                  if the given <code>shell</code> or <code>studioResources</code> is
   *                  <code>null</code>.
   */
  ScriptProcessPanel(DataSpiderShell shell, StudioResources studioResources,
      boolean isRoot) {
    // Both must be non-null; shell is used during initGUI to fetch the container for the table and
    // the max-count field.
    Assert.notNull(shell, "DataSpiderShell");
    Assert.notNull(studioResources, "StudioResources");

    this.shell = shell;
    this.studioResources = studioResources;
    // isRoot must be set before initGUI, since createMaxExecEditorPanel reads it to enable the
    // field and button.
    this.isRoot = isRoot;

    // Sections are added in order, so if a later step throws, the sections already added stay on
    // the panel and the remaining ones are never built.
    try {
      initGUI();
    } catch (Exception e) {
      new ErrorDialog(this, ResourceManager.getString(Res.DIALOG_ERROR_TITLE_TEXT),
          ResourceManager.getString(Res.DIALOG_ERROR_MSG_SCRIPT_PROCESS_TEXT),
          e, true).show();
    }
  }

  /**
   * Starts the monitoring task of the panel.
   */
  public void startMonitoring() {
    // Only the table refresh is timed; the first reload comes after the timer's 1000 ms initial
    // delay.
    timer.start();
  }

  /**
   * Stops the monitoring task of the panel.
   */
  public void stopMonitoring() {
    if (timer != null)
      timer.stop();
  }

  private void initGUI() throws Exception {
    setBorder(new EmptyBorder(5, 5, 5, 5));
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

    add(createScriptProcessTablePanel());
    add(Box.createVerticalStrut(5));
    add(createScriptProcessDescPanel());
    add(createButtonPanel());
    add(createEditMaxExecPanel());
    add(Box.createVerticalGlue());
  }

  private JPanel createScriptProcessTablePanel() throws Exception {
    // The container fetched here is handed to the table once, at construction.
    table = new ScriptProcessTable(getScriptRunnerContainer(), studioResources);
    JScrollPane scrollPane = new JScrollPane(table);
    // Paints the viewport white, including the empty area below the last row.
    scrollPane.getViewport().setBackground(Color.WHITE);

    JPanel panel = new JPanel();
    panel.setLayout(new GridLayout(1, 1));
    panel.setBorder(new EmptyBorder(0, 5, 0, 5));
    panel.add(scrollPane);
    return panel;
  }

  private JPanel createScriptProcessDescPanel() {
    MultilineLabel descLabel = new MultilineLabel(
        ResourceManager.getString(Res.LABEL_PROCESS_DESC_TEXT));

    JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(new EmptyBorder(0, 5, 0, 5));
    panel.add(descLabel, BorderLayout.CENTER);
    return panel;
  }

  private JPanel createButtonPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new FlowLayout(FlowLayout.RIGHT));

    // Fixes the kill button's preferred width at 175 pixels and keeps its natural height.
    JButton killButton = new JButton(new KillAction()) {
      public Dimension getPreferredSize() {
        Dimension pref = super.getPreferredSize();
        return new Dimension(175, pref.height);
      }
    };
    panel.add(killButton);
    return panel;
  }

  private JPanel createEditMaxExecPanel() throws Exception {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.setBorder(new TitledBorder(ResourceManager.getString(Res.TITLE_MAXEXEC)));

    panel.add(createMaxExecDescPanel());
    panel.add(createMaxExecEditorPanel());
    // Caps the height at the preferred height so the parent BoxLayout does not stretch this
    // section.
    panel.setMaximumSize(
        new Dimension(panel.getMaximumSize().width, panel.getPreferredSize().height));
    return panel;
  }

  private JPanel createMaxExecDescPanel() {
    MultilineLabel maxExecDescLabel = new MultilineLabel(
        ResourceManager.getString(Res.LABEL_MAXEXEC_TEXT));

    JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(new EmptyBorder(0, 5, 0, 5));
    panel.add(maxExecDescLabel, BorderLayout.CENTER);
    return panel;
  }

  private JPanel createMaxExecEditorPanel() throws Exception {
    maxExecCountField = new JTextField() {
      public Dimension getPreferredSize() {
        return new Dimension(100, super.getPreferredSize().height);
      }
    };

    // The text is set before the document listener is attached, because a listener call at this
    // point would reach toggleApplyButtonEnabled while maxExecApplyButton is still null.
    resetMaxExecCountField();
    maxExecCountField.getDocument().addDocumentListener(new MaxExecuteCountFieldDocumentListener());
    // Non-root users see the current value but can neither focus nor type in the field.
    maxExecCountField.setEnabled(isRoot);
    maxExecCountField.setEditable(isRoot);

    maxExecApplyButton = new JButton(new MaxExecAction()) {
      public Dimension getPreferredSize() {
        Dimension pref = super.getPreferredSize();
        return new Dimension(100, pref.height);
      }
    };
    // Uses the first character of the localized mnemonic text; an empty string would throw
    // ArrayIndexOutOfBoundsException here.
    maxExecApplyButton.setMnemonic(Res.getString(Res.BUTTON_MAXEXEC_MNEMONIC).toCharArray()[0]);
    // Right after the reset, the field text equals lastMaxExecCount, so the button starts
    // disabled.
    toggleApplyButtonEnabled();

    JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    panel.setBorder(new EmptyBorder(0, 5, 0, 5));
    panel.add(maxExecCountField);
    panel.add(maxExecApplyButton);
    return panel;
  }

  private void toggleApplyButtonEnabled() {
    boolean enabled = false;
    // The text is compared as an exact string, e.g. with a stored value of "8": typing "10"
    // enables the button, typing "8" again disables it, and "08" counts as a change.
    if (lastMaxExecCount == null) {
      enabled = true;
    } else if (lastMaxExecCount.equals(maxExecCountField.getText())) {
      enabled = false;
    } else {
      enabled = true;
    }

    // For non-root users the button stays disabled whatever the text is.
    maxExecApplyButton.setEnabled(enabled && isRoot);
  }

  private void resetMaxExecCountField() throws Exception {
    // Reading the text back makes lastMaxExecCount match exactly what the field shows.
    int maxExecCount = getScriptRunnerContainer().getMaxExecutionCount();
    maxExecCountField.setText(String.valueOf(maxExecCount));
    lastMaxExecCount = maxExecCountField.getText();
  }

  private void applyMaxExecCount() throws Exception {
    String stringValue = maxExecCountField.getText();
    try {
      // parseInt throws on blank text, spaces, decimals or values outside int range. Zero and
      // negatives are turned into the same exception so one error path covers them all, e.g. "0"
      // and "-3" are rejected while "12" is stored.
      int intValue = Integer.parseInt(stringValue);
      if (intValue <= 0)
        throw new NumberFormatException("not positive");

      // Lookup or setter failures are not NumberFormatExceptions, so they propagate to
      // MaxExecAction.
      getScriptRunnerContainer().setMaxExecutionCount(intValue);
    } catch (NumberFormatException nfe) {
      new ErrorDialog(this, ResourceManager.getString(Res.DIALOG_ERROR_TITLE_TEXT),
          ResourceManager.getString(Res.DIALOG_ERROR_MSG_MAXEXEC_NOTINT),
          nfe, false).show();
    }
  }

  private void updateCurrentExecutionInfo() {
    // Called on every timer tick.
    table.reload();
  }

  private boolean kill(String executionID) throws Exception {
    return  getScriptRunnerContainer().kill(executionID, 1000L);
  }

  private ScriptRunnerContainer getScriptRunnerContainer() throws Exception {
    // Nothing is cached; each call asks the shell, and a lookup failure propagates to the caller.
    return (ScriptRunnerContainer) shell.getProxy(ScriptRunnerContainer.class);
  }

  private class ExecutionInfoUpdateTaskPerformer implements ActionListener {

    public void actionPerformed(ActionEvent event) {
      updateCurrentExecutionInfo();
    }
  };

  private class KillAction extends AbstractAction {

    private KillAction() {
      super(ResourceManager.getString(Res.BUTTON_KILL_TEXT));
    }

    public void actionPerformed(ActionEvent event) {
      // -1 means no row is selected, and the button then does nothing.
      int row = table.getSelectedRow();
      if (row != -1) {
        // The execution is captured before the confirmation dialog, so the ID sent to kill does
        // not depend on which row holds it after a later reload.
        ExecutionInfo execInfo = table.getExecutionInfoAt(row);

        KillConfirmDialog dialog = new KillConfirmDialog();
        Object result = dialog.showDialog();
        // handleUserInput returns the non-null OK marker, so a non-null result is taken as
        // confirmation.
        if (result != null) {
          try {
            kill(execInfo.getExecutionID());
          } catch (Exception e) {
            new ErrorDialog(ScriptProcessPanel.this,
                ResourceManager.getString(Res.DIALOG_ERROR_TITLE_TEXT),
                ResourceManager.getString(Res.DIALOG_ERROR_MSG_KILL_TEXT),
                e, true).show();
          }
        }
      }
    }
  };

  private class MaxExecAction extends AbstractAction {

    private MaxExecAction() {
      super(ResourceManager.getString(Res.BUTTON_MAXEXEC_TEXT));
    }

    public void actionPerformed(ActionEvent event) {
      try {
        // Apply first, then re-read the stored value and recompute the button, so the field shows
        // what the container now holds and the button turns off.
        applyMaxExecCount();

        // This also runs after an invalid-input error dialog, replacing the rejected text with the
        // container's current value.
        resetMaxExecCountField();
        toggleApplyButtonEnabled();
      } catch (Exception e) {
        new ErrorDialog(ScriptProcessPanel.this,
            ResourceManager.getString(Res.DIALOG_ERROR_TITLE_TEXT),
            ResourceManager.getString(Res.DIALOG_ERROR_MSG_MAXEXEC_APPLY),
            e, true).show();
      }
    }
  };

  private class KillConfirmDialog extends XSimpleInputDialog {

    /**
     * Only whether the dialog result is non-null is checked, never this value.
     */
    private final Integer OK = new Integer(127);

    private KillConfirmDialog() {
      super(ScriptProcessPanel.this,
          ResourceManager.getString(Res.DIALOG_TITLE_KILL_CONFIRM_TEXT));
      initGUI();
    }

    protected Object handleUserInput() {
      return OK;
    }

    private void initGUI() {
      JLabel warningIconLabel = new JLabel(ResourceManager.getWarningIcon());
      warningIconLabel.setVerticalAlignment(JLabel.TOP);

      MultilineLabel messageLabel = new MultilineLabel(ResourceManager.getString(
              Res.DIALOG_MSG_KILL_CONFIRM_TEXT)) {
        public Dimension getPreferredSize() {
          return new Dimension(300, super.getPreferredSize().height);
        }
      };

      // The warning icon and message go into the base dialog's center panel.
      JPanel centerPanel = super.getCenterPanel();
      centerPanel.setLayout(new BorderLayout(5, 5));
      centerPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
      centerPanel.add(warningIconLabel, BorderLayout.WEST);
      centerPanel.add(messageLabel, BorderLayout.CENTER);

      // pack computes the layout, then setSize overrides the packed size with a fixed 400 by 150
      // window.
      pack();
      setSize(400, 150);
      setResizable(false);
    }
  };

  /**
   * All three document callbacks recompute the button state, which depends only on the current
   * text.
   */
  private class MaxExecuteCountFieldDocumentListener implements DocumentListener {

    public void changedUpdate(DocumentEvent e) {
      toggleApplyButtonEnabled();
    }

    public void insertUpdate(DocumentEvent e) {
      toggleApplyButtonEnabled();
    }

    public void removeUpdate(DocumentEvent e) {
      toggleApplyButtonEnabled();
    }
  };

}
