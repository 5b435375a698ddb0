/*
 * Collects a new password twice, plus the current password when users reset their own, and applies
 * it through UserManagerProxy. The constructor builds one of two forms depending on selfReset,
 * then adds document listeners that enable OK only while every shown field is non-empty. On OK the
 * two new entries must match, or PasswordInvalidNotificationDialog is shown. A self reset then
 * calls updatePassword with the old and new passwords, and any other reset calls updatePasswordFor
 * with the target user's name. The dialog stays open if either step fails and finishes through
 * SubmitListener only after a successful update.
 */
package com.zenlatix.ds.studio.cp.auth;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.dialog.XInputDialog;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class PasswordResetDialog extends XInputDialog {

  /**
   * handleUserInput returns this one instance as the dialog's result, so a caller can recognise a
   * completed reset by comparing the result against it.
   */
  static final Integer OK_OPTION = new Integer(Integer.MAX_VALUE);

  /** UserManagerProxy */
  private final UserManagerProxy proxy;

  /** target user whose password is to be changed */
  private final DSUser targetUser;

  /** <code>true</code> for self password reset */
  private final boolean selfReset;

  /** Current password field */
  private JPasswordField currentPasswordField = new JPasswordField();

  /** New password field */
  private JPasswordField newPasswordField      = new JPasswordField();

  /** New reenter password field */
  private JPasswordField reNewPasswordField   = new JPasswordField();

  private JButton okButton;
  private JButton cancelButton;


  PasswordResetDialog(Component owner,
                      UserManagerProxy proxy,
                      DSUser targetUser,
                      boolean selfReset) {
    super(owner, ResourceManager.getString(Res.DIALOG_PASSWORD_RESET_TITLE));

    Assert.notNull(proxy, "UserManagerProxy");
    Assert.notNull(targetUser, "targetUser");

    this.proxy      = proxy;
    this.targetUser = targetUser;
    this.selfReset  = selfReset;

    // initGUI must run before addListeners, because okButton and cancelButton are only created in
    // createButtonPanel; with the calls swapped, addListeners would throw a NullPointerException.
    initGUI();
    addListeners();
  }


  protected Object handleUserInput() {
    return OK_OPTION;
  }


  // GUI layout
  //////////////////////////////////////////////////////////////////////////////////////////////

  private void initGUI() {
    JPanel centerPanel = null;
    // selfReset decides the whole form: the self panel adds a current-password row, while the
    // plain panel never places currentPasswordField at all.
    if (selfReset) {
      centerPanel = createSelfResetPanel();
    } else {
      centerPanel = createResetPanel();
    }
    centerPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());
    contentPane.add(centerPanel, BorderLayout.CENTER);
    contentPane.add(createButtonPanel(), BorderLayout.SOUTH);

    pack();
    setResizable(false);
    // setSize after pack replaces the packed size with a fixed 300 by 200, so the layout's
    // preferred size does not decide the final size.
    setSize(300, 200);
  }

  /** Resource strings */
  private static final String newPassword = ResourceManager.getString(Res.LABEL_PASSWORD_NEW);
  /**
   * Both labels are looked up once, when the class is initialised, and are shared by every dialog
   * instance and by both forms.
   */
  private static final String reNewPassword = ResourceManager.getString(Res.LABEL_PASSWORD_NEW_RE);


  /** Constraint definitions */
  private static final String columns = "pref, 5dlu, 75dlu";
  /**
   * Plain form: row 1 holds the message, then a 15dlu gap, row 3 the new password, a 2dlu gap, row
   * 5 the repeat; the columns are a preferred-width label, a 5dlu gap and a 75dlu field.
   */
  private static final String rows = "pref, 15dlu, pref, 2dlu, pref";
  /**
   * The self form uses a 7dlu gap under the message and places current, new and repeat fields on
   * rows 3, 5 and 7.
   */
  private static final String selfRows = "pref, 7dlu, pref, 2dlu, pref, 2dlu, pref";


  /**
   * Creates a reset panel with the message and the new password fields.
   */
  private JPanel createResetPanel() {

    // messageLabel
    String messageString = ResourceManager.getString(Res.DIALOG_PASSWORD_RESET_MESSAGE);
    MultilineLabel messageLabel = new MultilineLabel(messageString);

    CellConstraints cc = new CellConstraints();

    // form layout
    FormLayout layout = new FormLayout(columns, rows);
    PanelBuilder builder = new PanelBuilder(layout);

    // xyw(1, 1, 3) makes the message span all three columns, so its width is not limited by the
    // label column.
    builder.add(messageLabel, cc.xyw(1, 1, 3));
    builder.addLabel(newPassword, cc.xy(1, 3));
    builder.add(newPasswordField, cc.xy(3, 3));
    builder.addLabel(reNewPassword, cc.xy(1, 5));
    builder.add(reNewPasswordField, cc.xy(3, 5));

    return builder.getPanel();
  }


  /**
   * Creates a self reset panel with the message, the current password field
   * and the new password fields.
   */
  private JPanel createSelfResetPanel() {

    // messageLabel
    String messageString = ResourceManager.getString(Res.DIALOG_PASSWORD_RESET_SELF_MESSAGE);
    MultilineLabel messageLabel = new MultilineLabel(messageString);

    String currentPassword = ResourceManager.getString(Res.LABEL_PASSWORD_CURRENT);

    CellConstraints cc = new CellConstraints();

    // form layout
    FormLayout layout = new FormLayout(columns, selfRows);
    PanelBuilder builder = new PanelBuilder(layout);

    builder.add(messageLabel, cc.xyw(1, 1, 3));
    builder.addLabel(currentPassword, cc.xy(1, 3));
    builder.add(currentPasswordField, cc.xy(3, 3));
    builder.addLabel(newPassword, cc.xy(1, 5));
    builder.add(newPasswordField, cc.xy(3, 5));
    builder.addLabel(reNewPassword, cc.xy(1, 7));
    builder.add(reNewPasswordField, cc.xy(3, 7));

    return builder.getPanel();
  }


  /**
   * Creates a button panel.
   *
   * +-----------------------------------------+
   * |                                         |
   * |                   +------+ +--------+   |
   * |                   |  OK  | | Cancel |   |
   * |                   +------+ +--------+   |
   * |                                         |
   * +-----------------------------------------+
   */
  private JPanel createButtonPanel() {
    // OK button
    okButton = new JButton(UIManager.getString("OptionPane.okButtonText")) {
      // Fixing the preferred width at 100 while keeping the look-and-feel height makes OK and
      // Cancel the same width whatever their captions.
      public Dimension getPreferredSize() {
        Dimension pref = super.getPreferredSize();
        return new Dimension(100, pref.height);
      }
    };
    // OK starts disabled because every field starts empty; setOKButtonEnabledIfNeeded enables it
    // as text is typed.
    okButton.setEnabled(false);

    // Cancel button
    cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText")) {
      public Dimension getPreferredSize() {
        Dimension pref = super.getPreferredSize();
        return new Dimension(100, pref.height);
      }
    };

    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);

    return buttonPanel;
  }


  /** Adds the listeners */
  private void addListeners() {
    DocumentListener docListener = new DocumentListener() {
      // changedUpdate reports attribute changes only, which never change a field's length, so it
      // is ignored.
      public void changedUpdate(DocumentEvent event) {}
      public void insertUpdate(DocumentEvent event) {
        setOKButtonEnabledIfNeeded();
      }
      public void removeUpdate(DocumentEvent event) {
        setOKButtonEnabledIfNeeded();
      }
    };
    // The current-password field is listened to in both modes; in the plain form it is never
    // shown, stays empty, and the enable check does not read it.
    currentPasswordField.getDocument().addDocumentListener(docListener);
    newPasswordField.getDocument().addDocumentListener(docListener);
    reNewPasswordField.getDocument().addDocumentListener(docListener);

    okButton.addActionListener(new OKListener());
    cancelButton.addActionListener(new XInputDialog.CancelListener(this));
  }


  /** Sets the enabled property of the OK button */
  private void setOKButtonEnabledIfNeeded() {
    char[] oldPwd   = currentPasswordField.getPassword();
    char[] newPwd   = newPasswordField.getPassword();
    char[] reNewPwd = reNewPasswordField.getPassword();
    // Example: in a self reset with current and new filled but the repeat empty, the repeat length
    // is 0, so OK stays disabled until a character is typed there; whether the entries match is
    // checked only on OK.
    if (selfReset) {
      if (oldPwd != null && oldPwd.length > 0 && newPwd != null && newPwd.length > 0
          && reNewPwd != null && reNewPwd.length > 0) {
        okButton.setEnabled(true);
      } else {
        okButton.setEnabled(false);
      }
    } else {
      if (newPwd != null && newPwd.length > 0 && reNewPwd != null && reNewPwd.length > 0) {
        okButton.setEnabled(true);
      } else {
        okButton.setEnabled(false);
      }
    }
  }


  // compare two passwords in order not to mistype
  private boolean isPasswordValid() {
    String pwd   = new String(newPasswordField.getPassword());
    String rePwd = new String(reNewPasswordField.getPassword());
    // The comparison is exact and case-sensitive, and the enable rule keeps empty entries from
    // reaching it.
    return pwd.equals(rePwd);
  }


  // OK button listener
  //////////////////////////////////////////////////////////////////////////////////////////////

  private class OKListener extends XInputDialog.SubmitListener {
    private OKListener() {
      super(PasswordResetDialog.this);
    }
    public void actionPerformed(ActionEvent event) {
      // check passwords
      if (!PasswordResetDialog.this.isPasswordValid()) {
        // A mismatch shows the notice and returns before any proxy call, leaving every field as
        // typed.
        PasswordInvalidNotificationDialog dialog = new PasswordInvalidNotificationDialog(
            PasswordResetDialog.this,
            ResourceManager.getString(Res.DIALOG_PASSWORD_DO_NOT_MATCH_MESSAGE));
        dialog.showDialog();
        return;
      }
      // execute the ordered operation
      if (PasswordResetDialog.this.selfReset) {
        char[] oldPwd = PasswordResetDialog.this.currentPasswordField.getPassword();
        char[] newPwd = PasswordResetDialog.this.newPasswordField.getPassword();
        boolean updated = PasswordResetDialog.this.proxy.updatePassword(oldPwd, newPwd);
        // A false result returns without calling super, so the dialog stays open for another
        // attempt.
        if (!updated) { return; }
      } else {
        // For another user only the name and the new password are sent; the current-password field
        // plays no part.
        String userID = PasswordResetDialog.this.targetUser.getName();
        char[] newPwd = PasswordResetDialog.this.newPasswordField.getPassword();
        boolean updated =
            PasswordResetDialog.this.proxy.updatePasswordFor(userID, newPwd);
        if (!updated) { return; }
      }
      // Reached only after a matching pair and a successful update, handing control to
      // SubmitListener's own handling.
      super.actionPerformed(event);
    }
  }
}
