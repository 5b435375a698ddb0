/*
 * Shows a confirmation dialog naming one user. When OK is pressed, it deletes that user through
 * the UserManagerProxy and then passes the event on to SubmitListener; Cancel goes to
 * CancelListener. The GUI must be built before listeners are attached, because addListeners uses
 * the buttons that initGUI creates.
 */
package com.zenlatix.ds.studio.cp.auth;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.dialog.XInputDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * User を削除するための、確認ダイアログです。
 * 
 */
class UserDeleteDialog extends XInputDialog {

  /**
   * This is the only value handleUserInput returns, whatever the user did in the dialog.
   */
  static final Integer OK_OPTION = new Integer(Integer.MAX_VALUE);

  private final UserManagerProxy proxy;
  private final String userName;

  // UI コンポーネント
  private JButton okButton;
  private JButton cancelButton;


  /**
   * このオブジェクトを生成します。
   */
  UserDeleteDialog(
    final Component owner,
    final UserManagerProxy proxy,
    final String userName
  ) {

    // The owner Frame is found in a static helper because no instance member can be used before
    // the superclass constructor runs.
    super(
      getOwnerFrame(owner),
      ResourceManager.getString(Res.DIALOG_USERDELETE_TITLE)
    );

    Assert.notNull(proxy, "UserManagerProxy");
    Assert.notNull(userName, "User Name");

    this.proxy = proxy;
    this.userName = userName;

    initGUI();
    addListeners();
  }


  protected Object handleUserInput() {
    return OK_OPTION;
  }

  private static Frame getOwnerFrame(final Component component) {
    // Uses the component itself when it is a Frame, otherwise its nearest Frame ancestor. The
    // result is null when there is no Frame above it or the component is null.
    return
      (component instanceof Frame)
      ? (Frame)component
      : (Frame)SwingUtilities.getAncestorOfClass(Frame.class, component);
  }


  /**
   * コンポーネントを生成します。
   */
  private void initGUI() {
    // Message
    JLabel messageLabel =
      new JLabel(ResourceManager.getString(Res.DIALOG_USERDELETE_MESSAGE, userName));

    JPanel messagePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    messagePanel.add(messageLabel);

    // Buttons
    okButton = new JButton(UIManager.getString("OptionPane.okButtonText")) {
      public Dimension getPreferredSize() {
        Dimension pref = super.getPreferredSize();
        // Fixes the width at 100 pixels and keeps the look-and-feel height, so OK and Cancel get
        // the same width.
        return new Dimension(100, pref.height);
      }
    };

    cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText")) {
      public Dimension getPreferredSize() {
        Dimension pref = super.getPreferredSize();
        return new Dimension(100, pref.height);
      }
    };

    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);

    JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.setBorder(new EmptyBorder(5,5,5,5));
    mainPanel.add(messagePanel, BorderLayout.NORTH);
    mainPanel.add(buttonPanel, BorderLayout.CENTER);

    Container container = getContentPane();
    container.setLayout(new GridLayout(1, 1));
    container.add(mainPanel);

    pack();
    // The size is locked after pack computes it from the content.
    setResizable(false);
  }


  /**
   * OK、Cancel ボタンにリスナを設定します。
   */
  private void addListeners() {
    okButton.addActionListener(new UserDeleteOKListener());
    cancelButton.addActionListener(new CancelListener(this));
  }


  /**
   * OKボタンのアクションリスナです。
   */
  private class UserDeleteOKListener extends SubmitListener {

    private UserDeleteOKListener() {
      super(UserDeleteDialog.this);
    }

    public void actionPerformed(ActionEvent e) {
      // 指定された User を削除します。
      proxy.deleteUser(userName);
      
      // The boolean from deleteUser is not checked, so SubmitListener's handling runs whether or
      // not the deletion succeeded.
      super.actionPerformed(e);
    }
  }
}
