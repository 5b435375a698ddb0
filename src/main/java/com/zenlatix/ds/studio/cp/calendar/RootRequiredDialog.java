/*
 * Shows the localized root-required message in a small internal frame with a single OK button that
 * closes it. The constructor passes the owner frame and a localized title to the studio frame base
 * class and then builds the content. The content is a padded message label in the centre and the
 * button in a centred flow panel below it, packed to fit.
 */
package com.zenlatix.ds.studio.cp.calendar;

import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.studio.StudioInternalFrame;
import com.zenlatix.ds.studio.StudioManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

class RootRequiredDialog
  extends StudioInternalFrame
{
  RootRequiredDialog(StudioManager studioManager, DataSpiderInternalFrame owner) {
    super(studioManager
        , ResourceManager.getString(Res.DIALOG_TITLE_ROOT_REQUIRED)
        , owner
        , false
        , true
        , false
        , false
      );
    // initGUI must run after super so that the content pane exists; it also sets okButton, which
    // getRequestFocusComponent returns.
    initGUI();
  }

  private JButton okButton;

  /**
   * Offers the OK button as the component to focus; the field stays null until createBottomPanel
   * has run.
   */
  protected Component getRequestFocusComponent() {
    return okButton;
  }

  private void initGUI() {
    //set icon
    setFrameIcon(ResourceManager.getImage(Res.ICON_HOLIDAY_SETTINGS_SMALL));
    //main container
    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());
    contentPane.add(createMessagePanel(), BorderLayout.CENTER);
    contentPane.add(createBottomPanel(), BorderLayout.SOUTH);
    //complete
    pack();
  }

  private JPanel createMessagePanel() {
    JPanel panel = new JPanel();
    panel.setBorder(new EmptyBorder(10, 10, 10, 10));
    panel.setLayout(new BorderLayout());
    panel.add(new JLabel(ResourceManager.getString(Res.DIALOG_MESSAGE_ROOT_REQUIRED)));
    return panel;
  }

  private JPanel createBottomPanel() {
    OKButtonListener okButtonListener = new OKButtonListener();
    okButton = new JButton(SwingResources.OK_BUTTON_TEXT);
    okButton.addActionListener(okButtonListener);
    // The listener is also registered for key events, so pressing Enter on the focused button
    // closes the dialog, not only a click.
    okButton.addKeyListener(okButtonListener);
    JPanel panel = new JPanel();
    panel.setLayout(new FlowLayout(FlowLayout.CENTER));
    panel.add(okButton);
    return panel;
  }

  /**
   * Closing only disposes the frame; there is no other result to report.
   */
  private void ok() {
    dispose();
  }

  /**
   * One object serves both action and key events, and each kind of event routes to ok().
   */
  private class OKButtonListener
    extends KeyAdapter
    implements ActionListener
  {
    public void actionPerformed(ActionEvent ae) {
      ok();
    }

    public void keyPressed(KeyEvent e) {
      switch (e.getKeyCode()) {
      case KeyEvent.VK_ENTER:
        ok();
        break;
      }
    }
  }
}
