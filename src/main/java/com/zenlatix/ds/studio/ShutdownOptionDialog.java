/*
 * Shows a dialog that offers to shut down, log off or cancel. The log-off button and the logged-in
 * user's ID appear only when the dialog is built with logginIn true. The shutdown and log-off
 * listeners record SHUTDOWN or LOGOFF in option before passing the event on to SubmitListener, and
 * handleUserInput returns that choice as the dialog's result. initGUI assembles the layout once,
 * stacking a logo panel, a message panel and a control panel with JSeparators between them.
 */
package com.zenlatix.ds.studio;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.gui.comp.dialog.XInputDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

class ShutdownOptionDialog extends XInputDialog {
  
  /**
   * Options are compared by identity; these two constants are the only instances created here, and
   * name is exposed only through getName.
   */
  static final ShutdownOption SHUTDOWN = new ShutdownOption("SHUTDOWN");
    
        
  static final ShutdownOption LOGOFF = new ShutdownOption("LOGOFF");

  
  private final StudioManager manager;

  
  private final boolean logginIn;

  
  private JButton shutdownButton;

    
  private JButton logoffButton;

  
  private JButton cancelButton;

    
  /**
   * Stays null until the shutdown or log-off button is activated; the cancel button's listener
   * does not change it.
   */
  private ShutdownOption option;

  
  ShutdownOptionDialog(final Component owner, final StudioManager manager,
    final boolean logginIn) {
    super(owner, ResourceManager.getString(Res.SHUTDOWN_TITLE,
      LocalSystem.getProductionAbbreviation()));
    Assert.notNull(manager, "StudioManager");
    // manager and logginIn are assigned before initGUI because the panel builders read both.
    this.manager = manager;
    this.logginIn = logginIn;

    initGUI();

    setShowAsInternalFrame(false);

  }

    
  protected Object handleUserInput() {
    return option;
  }

    
  private void initGUI() {
        
    // Buttons are created first because createControlPanel and addListeners read these fields.
    shutdownButton = new JButton(ResourceManager
      .getString(Res.SHUTDOWN_BUTTON_SHUTDOWN));
        
    // The log-off button is always created and wired, but it is placed on screen only when
    // logginIn is true.
    logoffButton = new JButton(ResourceManager
      .getString(Res.SHUTDOWN_BUTTON_LOGOFF));
        
    cancelButton = new JButton(SwingResources.CANCEL_BUTTON_TEXT);

    final Container contentPane = getContentPane();
    contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

    contentPane.add(createLogoPanel());
    contentPane.add(new JSeparator());
    contentPane.add(createMessagePanel());
    contentPane.add(new JSeparator());
    contentPane.add(createControlPanel());
        
    addListeners();
        
    this.setResizable(false);
        
    // pack sizes the non-resizable dialog to its contents once.
    this.pack();

  }

    
  private JPanel createLogoPanel() {

    final StudioContext context = manager.getStudioContext();
    final StudioResources resources = context.getStudioResources();
    final JLabel logoLabel = new JLabel(
        resources.getShutdownLogoImage());
    final JPanel panel = new JPanel();
    panel.setLayout(new GridLayout(1, 1));
    panel.add(logoLabel);
    return panel;
  }

    
  private JPanel createMessagePanel() {
    final JPanel panel = new JPanel();
    panel.setBorder(new EmptyBorder(5, 10, 5, 10));
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

    if (logginIn) {
      panel.add(createLoginInfoPanel());
    }

    panel.add(createConfMessagePanel());

    return panel;
  }

    
  private JPanel createLoginInfoPanel() {
    // Reads the user ID from the manager's login info, so the label shows whoever is logged in
    // when the dialog is built.
    final String userID = manager.getLoginInfo().getUserID();

    final JLabel loginInfoLabel = new JLabel(ResourceManager
      .getString(Res.SHUTDOWN_LABEL_LOGINUSER, userID));

    loginInfoLabel.setBorder(new EmptyBorder(5, 10, 5, 10));
        
    final JPanel panel = new JPanel();
    panel.setBorder(new TitledBorder(ResourceManager.getString(
      Res.SHUTDOWN_TITLE_LOGININFO,
      LocalSystem.getProductionAbbreviation())));
        
    panel.setLayout(new GridLayout(1, 0));
    panel.add(loginInfoLabel);
        
    return panel;
  }

    
  private JPanel createConfMessagePanel() {

    final JLabel confLabel = new JLabel(ResourceManager.getString(
      Res.SHUTDOWN_LABEL_CONF, LocalSystem.getProductionAbbreviation()));

    final JPanel panel = new JPanel();
    panel.setBorder(new EmptyBorder(5, 10, 5, 10));
    panel.setLayout(new GridLayout(1, 0));
    panel.add(confLabel);

    return panel;
  }

    
  private JPanel createControlPanel() {
    final JPanel panel = new JPanel();
    panel.setBorder(new EmptyBorder(5, 10, 5, 10));
        
    // When logged in, three equal buttons span the full width in a 1x3 grid with 5-pixel gaps;
    // otherwise the two-button grid sits between horizontal glue, which centres it at its
    // preferred width.
    if (logginIn) {
      panel.setLayout(new GridLayout(1, 3, 5, 5));
      panel.add(shutdownButton);
      panel.add(logoffButton);
      panel.add(cancelButton);
    } else {
      final JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new GridLayout(1, 2, 5, 5));
      buttonPanel.add(shutdownButton);
      buttonPanel.add(cancelButton);
      panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
      panel.add(Box.createHorizontalGlue());
      panel.add(buttonPanel);
      panel.add(Box.createHorizontalGlue());
    }
   
    return panel;
  }

    
  private void addListeners() {
    // Each listener is registered for both action and key events, so either a click or Enter on
    // the focused button triggers it.
    final ShutdownListener shutdownListener = new ShutdownListener();
    shutdownButton.addActionListener(shutdownListener);
    shutdownButton.addKeyListener(shutdownListener);

    final LogoffListener logoffListener = new LogoffListener();
    logoffButton.addActionListener(logoffListener);
    logoffButton.addKeyListener(logoffListener);

    final CancelListener cancelListener = new CancelListener(this);
    cancelButton.addActionListener(cancelListener);
    cancelButton.addKeyListener(cancelListener);
  }

    
  private static class ShutdownOption {

    private final String name;

        
    ShutdownOption(final String name) {
      this.name = name;
    }

        
    String getName() {
      return name;
    }

  }

    
  private class ShutdownListener extends SubmitListener {

    private ShutdownListener() {
      super(ShutdownOptionDialog.this);
    }

        
    public void actionPerformed(final ActionEvent e) {
      // The choice is set before the superclass handler runs, so anything that handler triggers
      // sees the new option.
      option = SHUTDOWN;
      super.actionPerformed(e);
    }

        
    public void keyPressed(final KeyEvent e) {
      // Only Enter submits; other keys neither set the option nor reach the superclass.
      if (e.getKeyCode() == KeyEvent.VK_ENTER) {
        option = SHUTDOWN;
        super.keyPressed(e);
      }
    }

  }

    
  private class LogoffListener extends SubmitListener {

    private LogoffListener() {
      super(ShutdownOptionDialog.this);
    }

        
    public void actionPerformed(final ActionEvent e) {
      option = LOGOFF;
      super.actionPerformed(e);
    }

        
    public void keyPressed(final KeyEvent e) {
      if (e.getKeyCode() == KeyEvent.VK_ENTER) {
        option = LOGOFF;
        super.keyPressed(e);
      }
    }

  }

}
