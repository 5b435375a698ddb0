/*
 * Builds a Swing panel that charts memory usage, shows a live thread count, and lets the user run
 * garbage collection or view thread information, all through a SystemManager fetched from the
 * shell. Construction lays out the sections and looks up a SystemManager once to feed the memory
 * monitor, so a failed lookup makes the constructor throw. The GC button, the thread-info dialog
 * and a one-second Swing timer each call getSystemManager again on every use. startMonitoring must
 * follow construction to start the timer and the memory monitor, and stopMonitoring halts both.
 * Timer failures are swallowed, while button failures are reported in error dialogs.
 */
package com.zenlatix.ds.studio.cp.tm;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.modules.SystemManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.gui.comp.dialog.XInputDialog;
import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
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
import javax.swing.JTextArea;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * This panel class is a pane of TaskManagerDialog used to allow user to
 * monitor the runtime of DataSpider, do GC, etc.
 */
class PerformancePanel extends TaskManagerPanel {

  /**
   * the DataSpiderShell, used to get the connecting proxy.
   */
  private final DataSpiderShell shell;

  /**
   * the monitor for the runtime memory usage.
   */
  private MemoryMonitorPanel monitor;

  /**
   * the label shows current thread count.
   */
  private JLabel threadCountLabel;

  /**
   * the task timer used to update the thread count periodically.
   */
  private Timer timer = new Timer(1000, new ThreadCountUpdateTaskPerformer());

  /**
   * Creates a instance.
   *
   * @param shell
   *                  the DataSpiderShell which will be used to get the SystemManager.
   *
   * @exception IllegalArgumentException
   *                  if the given <code>shell</code> is <code>null</code>.
   * @exception Exception
   *                  if the SystemManager cannot be looked up.
   */
  PerformancePanel(DataSpiderShell shell) throws Exception {
    // Throws IllegalArgumentException on null; shell has to be assigned before initGUI, because
    // building the memory monitor already needs getSystemManager.
    Assert.notNull(shell, "DataSpiderShell");

    this.shell = shell;

    // A SystemManager lookup failure inside initGUI propagates out of the constructor, so the
    // caller receives no panel.
    initGUI();
  }

  /**
   * Starts the monitoring tasks of the panel.
   */
  public void startMonitoring() {
    // The timer's first tick comes after its 1000 ms initial delay, so the thread-count label
    // stays blank for about the first second.
    timer.start();
    monitor.start();
  }

  /**
   * Stops the monitoring tasks of the panel.
   */
  public void stopMonitoring() {
    // Each part is stopped on its own, and the null checks let this run even if the monitor field
    // was never assigned.
    if (timer != null)
      timer.stop();
    if (monitor != null)
      monitor.stop();
  }

  private void initGUI() throws Exception {
    setBorder(new EmptyBorder(5, 5, 5, 5));
    // The Y-axis BoxLayout stacks the memory section above the thread section; the glue added last
    // takes any extra height so both stay at the top.
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

    add(createMemoryUsagePanel());
    add(createThreadPanel());

    add(Box.createVerticalGlue());
  }

  private JPanel createMemoryUsagePanel() throws Exception {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.setBorder(new TitledBorder(
        ResourceManager.getString(Res.TITLE_MEMORY_TEXT)));

    panel.add(createMemoryMonitorPanel());
    panel.add(Box.createVerticalStrut(5));
    panel.add(createRunGCPanel());
    // Caps the maximum height at the preferred height so the parent BoxLayout cannot stretch this
    // section vertically, while the width may still grow to fill the row.
    panel.setMaximumSize(new Dimension(panel.getMaximumSize().width,
        panel.getPreferredSize().height));
    return panel;
  }

  private JPanel createMemoryMonitorPanel() throws Exception {
    // A failed proxy lookup throws here, so the panel is never built without a SystemManager.
    monitor = new MemoryMonitorPanel(getSystemManager());

    JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(new EmptyBorder(0, 5, 0, 5));
    panel.add(monitor, BorderLayout.CENTER);
    return panel;
  }

  private JPanel createRunGCPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

    panel.add(createRunGCDescPanel());
    panel.add(createRunGCButtonPanel());
    return panel;
  }

  private JPanel createRunGCDescPanel() {
    // The localized description takes the product abbreviation as its single argument.
    MultilineLabel runGCDescLabel = new MultilineLabel(ResourceManager.getString(
        Res.LABEL_RUN_GC_DESC_TEXT, LocalSystem.getProductionAbbreviation()));

    JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(new EmptyBorder(0, 5, 0, 5));
    panel.add(runGCDescLabel, BorderLayout.CENTER);
    return panel;
  }

  private JPanel createRunGCButtonPanel() {
    // The anonymous subclass pins the preferred width at 175 pixels and keeps the look-and-feel
    // height; the right-aligned FlowLayout below places it at the right edge.
    JButton runGCButton = new JButton(new RunGCAction()) {
      public Dimension getPreferredSize() {
        Dimension pref = super.getPreferredSize();
        return new Dimension(175, pref.height);
      }
    };

    JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    panel.add(runGCButton);
    return panel;
  }

  private JPanel createThreadPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.setBorder(new TitledBorder(
        ResourceManager.getString(Res.TITLE_THREAD_TEXT)));

    panel.add(createThreadDescPanel());
    panel.add(createThreadButtonPanel());
    panel.setMaximumSize(new Dimension(panel.getMaximumSize().width,
        panel.getPreferredSize().height));
    return panel;
  }

  private JPanel createThreadDescPanel() {
    MultilineLabel threadDescLabel = new MultilineLabel(ResourceManager.getString(
        Res.LABEL_THREAD_DESC_TEXT, LocalSystem.getProductionAbbreviation()));

    JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(new EmptyBorder(0, 5, 0, 5));
    panel.add(threadDescLabel, BorderLayout.CENTER);
    return panel;
  }

  private JPanel createThreadButtonPanel() {
    // Kept in a field so the timer callback can rewrite it; it starts with no text until the first
    // successful update.
    threadCountLabel = new JLabel();

    JButton threadInfoButton = new JButton(new ThreadInfoAction()) {
      public Dimension getPreferredSize() {
        Dimension pref = super.getPreferredSize();
        // Same fixed-width technique as the GC button, here 100 pixels wide.
        return new Dimension(100, pref.height);
      }
    };

    JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    panel.add(threadCountLabel);
    panel.add(Box.createHorizontalStrut(5));
    panel.add(threadInfoButton);
    return panel;
  }

  /**
   * Runs on the Swing timer thread once a second; if the SystemManager lookup fails, the label
   * keeps its last count and the next tick tries again.
   */
  private void updateThreadCountLabel() {
    SystemManager systemManager;
    try {
      systemManager = getSystemManager();
    } catch (Exception e) {
      // getSystemManager has logged the failure.
      return;
    }
    // The count is turned into a string and passed as the message's one argument, e.g. a count of
    // 42 becomes "42" inside the localized text.
    threadCountLabel.setText(ResourceManager.getString(Res.LABEL_THREAD_COUNT_TEXT,
        String.valueOf(systemManager.getThreadCount())));
  }

  /**
   * Logs and rethrows a failed lookup, so every caller learns that the proxy is unavailable.
   */
  private SystemManager getSystemManager() throws Exception {
    SystemManager systemManager = null;
    try {
      // Nothing is cached in this class, so each call goes back to the shell and a later call can
      // succeed after an earlier one failed.
      systemManager = (SystemManager) shell.getProxy(SystemManager.class);
    } catch (Exception e) {
      Res.studio().finfo("Exception occurred while trying to get SystemManager.", e);
      throw e;
    }
    return systemManager;
  }

  private class RunGCAction extends AbstractAction {

    private RunGCAction() {
      super(ResourceManager.getString(Res.BUTTON_RUN_GC_TEXT));
    }

    public void actionPerformed(ActionEvent event) {
      try {
        // Both a failed lookup and a failure inside runGC land in the catch below.
        getSystemManager().runGC();
      } catch (Exception e) {
        new ErrorDialog(PerformancePanel.this,
            ResourceManager.getString(Res.DIALOG_ERROR_TITLE_TEXT),
            ResourceManager.getString(Res.DIALOG_ERROR_TITLE_TEXT),
            e, true).show();
        // Returning here means the completion dialog appears only when runGC finished without an
        // exception.
        return;
      }
      GCCompletedDialog dialog = new GCCompletedDialog();
      dialog.showDialog();
    }

  };

  /**
   * Confirmation dialog shown after GC, holding just a message and an OK button.
   */
  private class GCCompletedDialog extends XInputDialog {

    private GCCompletedDialog() {
      super(PerformancePanel.this,
          ResourceManager.getString(Res.DIALOG_TITLE_GC_COMPLETED_TEXT));
      initGUI();
    }

    protected Object handleUserInput() {
      // The returned value is not read by RunGCAction, which only shows this dialog.
      return "";
    }

    private void initGUI() {
      JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
      mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

      mainPanel.add(createMessagePanel(), BorderLayout.NORTH);
      mainPanel.add(createButtonPanel(), BorderLayout.CENTER);

      // The single-cell GridLayout makes mainPanel fill the content pane; pack then sizes the
      // dialog to the message and button before resizing is disabled.
      getContentPane().setLayout(new GridLayout(1, 1));
      getContentPane().add(mainPanel);
      pack();

      setResizable(false);
    }

    private JPanel createMessagePanel() {
      JLabel messageLabel = new JLabel(ResourceManager.getString(
          Res.DIALOG_MSG_GC_COMPLETED_TEXT, LocalSystem.getProductionAbbreviation()));

      JPanel panel = new JPanel();
      panel.add(messageLabel);
      return panel;
    }

    private JPanel createButtonPanel() {
      JButton okButton = new JButton(SwingResources.OK_BUTTON_TEXT);
      okButton.addActionListener(new CancelListener(this));

      JPanel panel = new JPanel();
      panel.add(okButton);
      return panel;
    }
  };

  private class ThreadInfoAction extends AbstractAction {

    private ThreadInfoAction() {
      super(ResourceManager.getString(Res.BUTTON_THREAD_INFO_TEXT));
    }

    public void actionPerformed(ActionEvent event) {
      try {
        // The constructor fetches the thread information, so a failure is thrown before showDialog
        // and no dialog opens.
        ThreadInfoDialog dialog = new ThreadInfoDialog();
        dialog.showDialog();
      } catch (Exception e) {
        // A failed SystemManager lookup is reported here as well as a failure to read the thread
        // info.
        new ErrorDialog(PerformancePanel.this,
            ResourceManager.getString(Res.DIALOG_ERROR_TITLE_TEXT),
            ResourceManager.getString(Res.DIALOG_ERROR_MSG_THREAD_INFO_TEXT),
            e, true).show();
      }
    }

  };

  private class ThreadInfoDialog extends XInputDialog {

    private ThreadInfoDialog() throws Exception {
      super(PerformancePanel.this,
          ResourceManager.getString(Res.DIALOG_TITLE_THREAD_INFO_TEXT));
      initGUI();
    }

    protected Object handleUserInput() {
      return "";
    }

    private void initGUI() throws Exception {
      JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
      // The text area sits in CENTER so it receives the extra space, with the OK button pinned to
      // SOUTH.
      mainPanel.add(createThreadInfoPanel(), BorderLayout.CENTER);
      mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);

      getContentPane().setLayout(new GridLayout(1, 1));
      getContentPane().add(mainPanel);
    }

    private JPanel createThreadInfoPanel() throws Exception {
      // The thread information is read once when the dialog is built and does not refresh while
      // the dialog is open.
      JTextArea threadInfoArea = new JTextArea(getSystemManager().getThreadInfo());
      threadInfoArea.setEditable(false);

      JScrollPane scrollPane = new JScrollPane(threadInfoArea);
      // The viewport's preferred size sets a 450 by 300 visible area; longer text is reached by
      // scrolling.
      scrollPane.getViewport().setPreferredSize(new Dimension(450, 300));

      JPanel panel = new JPanel();
      panel.setLayout(new GridLayout(1, 1));
      panel.add(scrollPane);
      return panel;
    }

    private JPanel createButtonPanel() {
      JButton okButton = new JButton(SwingResources.OK_BUTTON_TEXT);
      okButton.addActionListener(new CancelListener(this));

      JPanel panel = new JPanel();
      panel.add(okButton);
      return panel;
    }
  };

  /**
   * Listener handed to the timer in the field initializer; each tick calls updateThreadCountLabel.
   */
  private class ThreadCountUpdateTaskPerformer implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      updateThreadCountLabel();
    }
  };

}
