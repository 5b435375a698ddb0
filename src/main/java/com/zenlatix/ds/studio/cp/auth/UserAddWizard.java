/*
 * Runs a one-page wizard that collects a user name, a password typed twice and a primary group,
 * then asks the UserManagerProxy to add the user. The constructor builds the page and wires Finish
 * and Cancel. showWizard then puts the pane in a new internal frame, shows it through the
 * LaunchManager and returns the value stored in retValue. Finish is enabled only while every field
 * has a value, and whether the two passwords match is checked only when Finish is pressed. Closing
 * the frame is handled the same as Cancel.
 */
package com.zenlatix.ds.studio.cp.auth;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.StudioResources;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.PageList;
import com.jidesoft.wizard.AbstractWizardPage;
import com.jidesoft.wizard.WizardDialogPane;
import com.jidesoft.wizard.WizardStyle;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * User の追加を行います。
 */
class UserAddWizard extends WizardDialogPane {

  /**
   * These are the values stored in retValue. Until ok() succeeds or cancel() runs, retValue keeps
   * its default of 0, which matches neither.
   */
  static final int OK_OPTION = 1;
  static final int CANCEL_OPTION = -1;

  /** このウィザードが存在する <code>DataSpiderInternalFrame</code> です。 */
  private final DataSpiderInternalFrame owner;

  /**
   * DataSpider Studio の各マネージャの参照を保持する、<code>StudioManager</code> です。
   *
   * @see com.zenlatix.ds.studio.StudioManager
   */
  private final StudioManager studioManager;

  /**
   * フレームを起動する <code>LaunchManager</code> です。
   *
   * @see com.zenlatix.ds.studio.LaunchManager
   */
  private final LaunchManager launchManager;

  /** ユーザ管理の各種処理を行う <code>UserManagerProxy</code> です。 */
  private final UserManagerProxy proxy;

  /** ユーザの追加作業を行う <code>DataSpiderInternalFrame</code> です。 */
  private DataSpiderInternalFrame frame;

  /** ユーザ追加のページです。 */
  private UserAddPage page;

  /** ウィザードの返り値です。 */
  private int retValue;

  // FormLayout の「列」の定義です。
  private static final String columns =
    "pref, 5dlu, 125dlu";

  // FormLayout の「行」の定義です。
  private static final String rows =
    "10dlu, " +
    "pref, 7dlu, " +
    "pref, 3dlu, " +
    "pref, 7dlu, " +
    "pref";


  /**
   * このオブジェクトを生成します。
   */
  UserAddWizard(
    final DataSpiderInternalFrame owner,
    final StudioManager studioManager,
    final LaunchManager launchManager,
    final UserManagerProxy proxy
  ) {

    Assert.notNull(owner, "DataSpiderInternalFrame");
    Assert.notNull(studioManager, "StudioManager");
    Assert.notNull(launchManager, "LaunchManager");
    Assert.notNull(proxy, "UserManagerProxy");

    this.owner = owner;
    this.studioManager = studioManager;
    this.launchManager = launchManager;
    this.proxy = proxy;

    // initGUI builds the page, whose constructor reads the group list through proxy, so the fields
    // must be assigned first.
    initGUI();
  }

  /**
   * バナーの高さを設定します。
   */
  public JComponent createBannerPanel() {
    JComponent banner = super.createBannerPanel();
    // A width of 0 leaves the banner's width to the layout and fixes its preferred height at 80
    // pixels.
    banner.setPreferredSize(new Dimension(0, 80));
    return banner;
  }


  /**
   * ユーザ追加ウィザードを起動します。
   */
  int showWizard() {
    // frame is created here, not in the constructor, so ok() and cancel(), which both dispose it,
    // depend on showWizard having run first.
    frame = new DataSpiderInternalFrame(
      ResourceManager.getString(Res.TITLE_WIZARD_USERADD),
      owner
    );
    frame.setFrameIcon(getUserSmallIcon());
    frame.addInternalFrameListener(new UserAddWizardInternalFrameListener());

    Container contentPane = frame.getContentPane();
    contentPane.setLayout(new BorderLayout());
    contentPane.add(this, BorderLayout.CENTER);

    // Components are built after the pane is added to the frame and before pack, so pack can size
    // the frame from their preferred sizes.
    super.initComponents();

    frame.pack();

    launchManager.showInternalDialog(frame, LaunchManager.LOCATION_CENTER);
    // Returns OK_OPTION if ok() added the user, CANCEL_OPTION if cancel() ran, or 0 if neither had
    // run by the time showInternalDialog returned.
    return retValue;
  }

  /**
   * アイコンを取得します。
   */
  private ImageIcon getUserSmallIcon() {
    StudioResources resources
    = studioManager.getStudioContext().getStudioResources();
    return resources.getUserSmallIcon();
  }


  /**
   * GUIを生成します。
   */
  private void initGUI() {

    WizardStyle.setStyle(0);

    PageList model = new PageList();

    // The page list holds only this page, which is why setupWizardButtons hides Back and Next.
    page = new UserAddPage();
    model.append(page);

    setPageList(model);

    // Finish runs ok() and Cancel runs cancel() through these actions.
    setFinishAction(new OKAction());
    setCancelAction(new CancelAction());

    setPreferredSize(new Dimension(400, 300));
  }


  private void ok() {
    // ユーザの追加処理を行います。
    if (!page.isPasswordValid()) {
      // On a mismatch this shows a notice and returns with the frame still open, so the user can
      // retype the passwords.
      new PasswordInvalidNotificationDialog(
        this,
        ResourceManager.getString(Res.DIALOG_PASSWORD_DO_NOT_MATCH_MESSAGE)
      ).showDialog();
      return;
    }

    String name = page.getUserName();
    char[] password = page.getPassword();
    String group = page.getPrimaryGroup();

    boolean added = proxy.addUser(name, password, group);
    // When the add fails, the frame stays open and retValue is unchanged, so the user can correct
    // the input and press Finish again.
    if (added) {
      frame.dispose();
      retValue = OK_OPTION;
    }
  }


  private void cancel() {
    // フレームを閉じて、キャンセルを返り値にします。
    frame.dispose();
    retValue = CANCEL_OPTION;
  }


  /**
   *
   * ユーザの追加を行うページです。
   * 
   */
  private class UserAddPage extends AbstractWizardPage {
    
    JTextField userNameField;         // ユーザ名の入力フィールドです。
    JPasswordField passwordField;     // パスワードの入力フィールドです。
    JPasswordField rePasswordField;   // パスワードの再入力フィールドです。
    JComboBox primaryGroupCombo;      // プライマリグループ名のコンボボックスです。
    
    /**
     * コンストラクタです。
     */
    private UserAddPage() {
      super(
        ResourceManager.getString(Res.TITLE_BANNER_USERADD),
        ResourceManager.getString(Res.TITLE_BANNER_USERADD_DESC)
      );

      // 各フィールドを生成します。
      userNameField = new JTextField();
      passwordField = new JPasswordField();
      rePasswordField = new JPasswordField();
      // The group list is read once, when the page is built. With a non-empty list the combo box
      // selects the first group. If getGroups returns an empty array, nothing is selected and
      // Finish stays disabled.
      primaryGroupCombo = new JComboBox(proxy.getGroups());     
    }


    /**
     * ウィザードの顔となるコンポーネントを生成します。
     */
    public JComponent createWizardContent() {
      // 入力パネルを生成し、枠線を設定します。
      JPanel panel = createUserAddPanel();
      panel.setBorder(getContentThinBorder());

      // パネルのコンポーネントにリスナをつけます。
      addListeners();

      return panel;
    }


    /**
     * ウィザードのボタンの状態を設定します。
     */
    public void setupWizardButtons() {
      fireButtonEvent(ButtonEvent.HIDE_BUTTON, "BACK");
      fireButtonEvent(ButtonEvent.HIDE_BUTTON, "NEXT");
      fireButtonEvent(ButtonEvent.SHOW_BUTTON, "FINISH");

      // 初期の値では入力フィールドが空なので、FINISHボタンは無効にします。
      fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
    }


    /**
     * コンテンツ<code>JPanel</code> を返します。
     */
    private JPanel createUserAddPanel() {
      
      String userName = ResourceManager.getString(Res.LABEL_USERADD_USERNAME);
      String password = ResourceManager.getString(Res.LABEL_USERADD_PASSWORD);
      String rePassword = ResourceManager.getString(Res.LABEL_USERADD_RE_PASSWORD);
      String primaryGroup = ResourceManager.getString(Res.LABEL_USERADD_PRIMARYGROUP);

      CellConstraints cc = new CellConstraints();
      // The columns are a label column, a 5dlu gap and a 125dlu field column. The rows are a 10dlu
      // top margin and pref-height rows 2, 4, 6 and 8 for the four fields, with 3dlu between the
      // two password rows and 7dlu elsewhere. That is why the cells below use only even rows.
      FormLayout layout = new FormLayout(columns, rows);
      PanelBuilder builder = new PanelBuilder(layout);

      builder.addLabel(userName, cc.xy(1, 2));
      builder.add(userNameField, cc.xy(3, 2));

      builder.addLabel(password, cc.xy(1, 4));
      builder.add(passwordField, cc.xy(3, 4));

      builder.addLabel(rePassword, cc.xy(1, 6));
      builder.add(rePasswordField, cc.xy(3, 6));

      builder.addLabel(primaryGroup, cc.xy(1, 8));
      builder.add(primaryGroupCombo, cc.xy(3, 8));

      return builder.getPanel();
    }


    /**
     * 各コンポーネントにリスナを登録します。
     */
    private void addListeners() {
      // 入力フィールドに入力された値を判断して、FINISH ボタンの有効／無効を設定します。
      DocumentListener docListener = new DocumentListener() {

        // Attribute changes do not alter the text, so only insertions and removals re-check the
        // Finish button.
        public void changedUpdate(DocumentEvent e) {
        }

        public void insertUpdate(DocumentEvent e) {
          setFinishButtonEnabledIfNeeded();
        }

        public void removeUpdate(DocumentEvent e) {
          setFinishButtonEnabledIfNeeded();
        }
      };

      userNameField.getDocument().addDocumentListener(docListener);
      passwordField.getDocument().addDocumentListener(docListener);
      rePasswordField.getDocument().addDocumentListener(docListener);

      // プライマルグループのリスナを登録します。
      primaryGroupCombo.addActionListener(new ActionListener() {
        // Changing the combo box selection runs the same check as typing.
        public void actionPerformed(ActionEvent e) {
          setFinishButtonEnabledIfNeeded();
        }
      });
    }


    /**
     * 各コンポーネントの値を判断して、FINISH ボタンの有効／無効を設定します。
     */
    private void setFinishButtonEnabledIfNeeded() {
      // Example: name u1, password x, re-entry y and a selected group enable Finish. The differing
      // passwords are caught only by isPasswordValid when Finish is pressed.
      String n = getUserName();
      char[] p = passwordField.getPassword();
      char[] r = rePasswordField.getPassword();
      String g = getPrimaryGroup();

      // フォームのすべてのエントリが値をもってるか確認します。
      if (
        isNullOrEmpty(n) ||
        isNullOrEmpty(p) ||
        isNullOrEmpty(r) ||
        (g == null)
      ) {

        fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
      } else {
        fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "FINISH");
      }
    }


    private boolean isNullOrEmpty(final String s) {      
      return ((s == null) ||  (s.length() <= 0 ));
    }


    private boolean isNullOrEmpty(final char[] c) {
      return ((c == null) ||  (c.length <= 0 ));
    }


    private boolean isPasswordValid() {
      // 入力されたパスワードと再入力されたパスワードが一致するかの検査です。
      String p = new String(passwordField.getPassword());
      String r = new String(rePasswordField.getPassword());

      // Both fields are turned into Strings and compared with equals, so two identical entries
      // pass regardless of content.
      return p.equals(r);
    }


    /**
     * <code>String</code> のユーザ名へのアクセサです。
     */
    private String getUserName() {
      return userNameField.getText();
    }


    /**
     * <code>char[]</code> のユーザのパスワードへのアクセサです。
     */
    private char[] getPassword() {
      return passwordField.getPassword();
    }


    /**
     * <code>String</code> のプライマリーグループへのアクセサです。
     */
    private String getPrimaryGroup() {
      // The cast relies on the combo box holding the strings from getGroups; null means nothing is
      // selected.
      return (String)primaryGroupCombo.getSelectedItem();
    }
  }


  /**
   *
   * <code>DataSpiderInternalFrame</code> に対するリスナです。
   * 閉じるボタンが押されたときの動作を設定しています。
   */
  private class UserAddWizardInternalFrameListener extends InternalFrameAdapter {

    public void internalFrameClosing(InternalFrameEvent event) {
      // Closing the frame through its close button is treated exactly like Cancel.
      cancel();
    }
  }


  /**
   *
   * Finishボタンに対するリスナです。
   *
   */
  private class OKAction extends AbstractAction {

    private OKAction() {
      super(SwingResources.OK_BUTTON_TEXT);
    }

    public void actionPerformed(ActionEvent e) {
      ok();
    }
  }


  /**
   *
   * Cancelボタンに対するリスナです。
   *
   */
  private class CancelAction extends AbstractAction {

    private CancelAction() {
      super(SwingResources.CANCEL_BUTTON_TEXT);
    }

    public void actionPerformed(ActionEvent e) {
      cancel();
    }
  }
}
