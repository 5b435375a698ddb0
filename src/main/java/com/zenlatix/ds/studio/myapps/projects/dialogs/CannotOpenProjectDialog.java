/*
 * Shows a small internal frame telling the user that the selected project cannot be opened, with a
 * single OK button that closes it. The constructor passes a localized title to the parent frame,
 * builds the content, then registers a frame listener. initGUI places the message in the centre
 * and the button below it, makes OK the default button and packs the frame. The OK action and a
 * close request from the frame both call ok(), which disposes the frame.
 */
package com.zenlatix.ds.studio.myapps.projects.dialogs;

import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.studio.StudioInternalFrame;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.StudioResources;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * The CannotOpenProjectDialog class is used to notify a user that
 * a selected project cannot be opened.
 */
public class CannotOpenProjectDialog extends StudioInternalFrame {
  /**
   * Preferred size of the OK button, 80 by 21 pixels; the FlowLayout in the bottom panel keeps it.
   */
  private static final Dimension BUTTON_SIZE = new Dimension(80, 21);
  private JButton okButton;

  public CannotOpenProjectDialog(StudioManager studioManager,
                                 DataSpiderInternalFrame owner) {
    super(studioManager,
          ResourceManager.getString(Res.CANNOT_OPEN_PROJECT_TITLE),
          owner, false, true, false, false);
    initGUI();
    addListeners();
  }

  /**
   * Closes this dialog.
   */
  private void ok() {
    dispose();
  }

  /**
   * Initializes UI components.
   */
  private void initGUI() {
    // The icon comes from the studio resources, reached through the studioManager field inherited
    // from the parent frame.
    setFrameIcon(getStudioResources().getProjectSmallIcon());

    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());
    contentPane.add(createMessagePanel(), BorderLayout.CENTER);
    contentPane.add(createBottomPanel(), BorderLayout.SOUTH);

    // okButton is set only inside createBottomPanel, called just above, so this must stay after
    // the panels are built or null would be passed and Enter would not trigger OK.
    getRootPane().setDefaultButton(okButton);
    // Sizes the frame to fit the message label and the 80x21 button.
    pack();
  }

  /**
   * Returns a panel holding a label with the message text.
   */
  private JPanel createMessagePanel() {
    JLabel messageLabel = new JLabel(ResourceManager.getString(
                                     Res.CANNOT_OPEN_PROJECT_MESSAGE));
    JPanel panel = new JPanel();
    // A 1x1 grid lets the label fill the panel inside the 10 pixel margin on each side.
    panel.setLayout(new GridLayout(1, 1));
    panel.setBorder(new EmptyBorder(10, 10, 10, 10));
    panel.add(messageLabel);
    return panel;
  }

  private JPanel createBottomPanel() {
    okButton = new JButton(new OKAction());
    okButton.setPreferredSize(BUTTON_SIZE);

    JPanel panel = new JPanel();
    panel.setLayout(new FlowLayout());
    panel.add(okButton);
    return panel;
  }

  private StudioResources getStudioResources() {
    return studioManager.getStudioContext().getStudioResources();
  }

  private void addListeners() {
    addInternalFrameListener(new CannotOpenProjectDialogListener());
  }

  ////////////////////////////////////////////////////////////////////////////
  //  Inner Classes
  ////////////////////////////////////////////////////////////////////////////
  private class OKAction extends AbstractAction {
    private OKAction() {
      // The button text comes from the Swing look-and-feel defaults, not from the project bundle.
      super(UIManager.getString("OptionPane.okButtonText"));
    }

    public void actionPerformed(ActionEvent e) {
      ok();
    }
  }

  private class CannotOpenProjectDialogListener
      implements InternalFrameListener {
    /**
     * A close request from the title bar disposes the frame through the same ok() path as the
     * button.
     */
    public void internalFrameClosing(InternalFrameEvent e) {
      ok();
    }

    public void internalFrameActivated(InternalFrameEvent e) {}
    public void internalFrameClosed(InternalFrameEvent e) {}
    public void internalFrameDeactivated(InternalFrameEvent e) {}
    public void internalFrameDeiconified(InternalFrameEvent e) {}
    public void internalFrameIconified(InternalFrameEvent e) {}
    public void internalFrameOpened(InternalFrameEvent e) {}
  }
}
