/*
 * Collects a new group's name and description in a single-page wizard hosted in an internal frame,
 * then passes them to the user manager proxy. The constructor builds the page and binds the Finish
 * and Cancel actions. showWizard wraps this pane in a frame, shows it through the launch manager
 * and returns retValue. The page keeps Finish disabled until both text fields hold text. Finish
 * calls ok(), which closes the frame and records OK_OPTION only when addGroup succeeds; Cancel or
 * closing the frame calls cancel(), which closes it and records CANCEL_OPTION.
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

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

//------------------------------------------------------------------------------
/**
 * グループの新規登録時に使用するウイザードダイアログを作成する<p>
 * <p>
 *
 * @see WizardDialogPane
 * @see DataSpiderInternalFrame
 */
//------------------------------------------------------------------------------
class GroupAddWizard extends WizardDialogPane {
	
	/** OKボタンが無事クリックされた場合に返却される値 */
	static final int OK_OPTION = 1;
	
	/** OKボタン以外がクリックされた場合に返却される値 */
	static final int CANCEL_OPTION = -1;
	
	
	/** 親となる内部フレーム */
	private final DataSpiderInternalFrame owner;
	
	/** マネージャ */
	private final StudioManager studioManager;
	
	/** マネージャ */
	private final LaunchManager launchManager;
	
	/** ユーザマネージャプロキシー */
	private final UserManagerProxy proxy;
	
	/** このダイアログの機能を実現する内部フレーム */
	private DataSpiderInternalFrame frame;
	
	/** 唯一のページ */
	private GroupAddPage page;
	
	/** このダイアログのクローズの仕方を示す値 */
	private int retValue;
	
	
	/** GUI設定、カラム設定 */
	private static final String columns = "pref, 5dlu, 150dlu";
	
	/** GUI設定、ロー設定 */
	private static final String rows = "20dlu, pref, 5dlu, pref, 20dlu";
	
	
	// --------------------------------------------------------------------------
	/**
	 * コンストラクタ
	 * @param owner 親となるウィンドウ
	 * @param studioManager StudioManager
	 * @param launchManager
	 * @param proxy ユーザマネージャプロキシ
	 */
	// --------------------------------------------------------------------------
	GroupAddWizard(
			final DataSpiderInternalFrame owner,
			final StudioManager studioManager,
			final LaunchManager launchManager,
			final UserManagerProxy proxy) {
		
		// チェック
		Assert.notNull(owner, "DataSpiderInternalFrame");
		// Every dependency is checked before any field is set or the GUI is built, so initGUI and
		// later calls can use these fields without null checks.
		Assert.notNull(studioManager, "StudioManager");
		Assert.notNull(launchManager, "LaunchManager");
		Assert.notNull(proxy, "UserManagerProxy");
		
		this.owner = owner;
		this.studioManager = studioManager;
		this.launchManager = launchManager;
		this.proxy = proxy;
		
		// 初期化
		initGUI();
		
	}
	
	// --------------------------------------------------------------------------
	/**
	 * バナーのサイズを変更するために定義する。オーバーライドして高さをプロパテイもとすに80Pixcel高さを変える<p>
	 *
	 * @return JComponent
	 * @see com.jidesoft.wizard.WizardPane#createBannerPanel()
	 */
	// --------------------------------------------------------------------------
	public JComponent createBannerPanel() {
		// Keeps the library's banner and overrides only its preferred size: the height becomes 80
		// pixels and the width is given as 0.
		final JComponent banner = super.createBannerPanel();
		banner.setPreferredSize(new Dimension(0, 80));
		
		return banner;
	}
	
	// --------------------------------------------------------------------------
	/**
	 * このダイアログ＝ウイザードを起動する<p>
	 *
	 * @return このダイアログのクローズの仕方を示す値
	 */
	// --------------------------------------------------------------------------
	int showWizard() {
		
		// フレーム作成
		frame = new DataSpiderInternalFrame(ResourceManager.getString(Res.TITLE_WIZARD_GROUPADD), owner);
		frame.setFrameIcon(getGroupSmallIcon());
		// Closing the frame through its own close control routes to cancel(), so that path also
		// records CANCEL_OPTION.
		frame.addInternalFrameListener(new GroupAddWizardInternalFrameListener());
		
		// GUI設定
		final Container contentPane = frame.getContentPane();
		contentPane.setLayout(new BorderLayout());
		// This pane fills the frame's content area, and its components are initialized only after
		// it is placed there; pack then sizes the frame from the pane's 400 x 300 preferred size.
		contentPane.add(this, BorderLayout.CENTER);
		this.initComponents();
		
		// フレームの起動
		frame.pack();
		this.launchManager.showInternalDialog(frame, LaunchManager.LOCATION_CENTER);
		
		// retValue is read as soon as showInternalDialog returns; it holds OK_OPTION or
		// CANCEL_OPTION only if ok() or cancel() has run by then, otherwise the int default 0.
		return this.retValue;
		
	}
	
	// --------------------------------------------------------------------------
	/**
	 * グループの小さいアイコンを取得する<p>
	 * @return アイコン
	 */
	// --------------------------------------------------------------------------
	private ImageIcon getGroupSmallIcon() {
		// The small group icon comes from the studio's shared resources, reached through the
		// manager's context, and is used as the frame icon.
		final StudioResources resources = this.studioManager.getStudioContext().getStudioResources();
		return resources.getGroupSmallIcon();
	}
	
	// --------------------------------------------------------------------------
	/**
	 * GUI初期化処理。<p>
	 */
	// --------------------------------------------------------------------------
	private void initGUI() {
		
		// 確認ページの作成
		WizardStyle.setStyle(0);
		// The style is set before the page list is built; the list holds exactly one page, and
		// that page hides Back and Next.
		final PageList model = new PageList();
		this.page = new GroupAddPage();
		model.append(this.page);
		this.setPageList(model);
		
		// ライブラリより呼び出される機能
		this.setFinishAction(new OKAction());
		// Finish runs OKAction and Cancel runs CancelAction; each one only forwards to ok() or
		// cancel().
		this.setCancelAction(new CancelAction());
		
		// This 400 x 300 pixel preferred size decides the frame size when showWizard packs it.
		this.setPreferredSize(new Dimension(400, 300));
		
	}
	
	/** 
	 * OK処理をする<p>
	 */
	private void ok() {
		
		// グループ名
		final String groupName = this.page.getGroupName();
		// グループ説明
		final String groupDesc = this.page.getGroupDescription();
		
		// グループ追加
		final boolean added =  this.proxy.addGroup(groupName, groupDesc);
		
		// フレーム消滅
		if(added == true) {
			// Only a successful addGroup closes the frame. On false the frame stays open with both
			// fields intact and retValue unchanged, so the user can edit and press Finish again.
			this.frame.dispose();
			this.retValue = OK_OPTION;
		}
		
	}
	
	/** 
	 * Cancel処理をする<p>
	 */
	private void cancel() {
		// フレーム消滅
		this.frame.dispose();
		// Runs for both the Cancel button and frame closing, so both paths report CANCEL_OPTION.
		this.retValue = CANCEL_OPTION;
	}
	
	
	// --------------------------------------------------------------------------
	/**
	 * グループ登録のためのウイザードのページを作成する<p>
	 * <p>
	 *
	 */
	// --------------------------------------------------------------------------
	private class GroupAddPage extends AbstractWizardPage {
		
		/** グループ名テキストフィールド */
		JTextField groupNameField;
		
		/** 説明テキストフィールド */
		JTextField descriptionField;
		
		
		// --------------------------------------------------------------------------
		/**
		 * コンストラクタ<p>
		 *
		 */
		// --------------------------------------------------------------------------
		private GroupAddPage() {
			// Banner title and description come from resource keys. The two text fields are
			// created here, before createWizardContent lays them out and attaches listeners.
			super(
					ResourceManager.getString(Res.TITLE_BANNER_GROUPADD),
					ResourceManager.getString(Res.TITLE_BANNER_GROUPADD_DESC)
			);
			
			// 初期化
			this.groupNameField = new JTextField();
			this.descriptionField = new JTextField();
			
		}
		
		
		/**
		 * ページを設定する<p>
		 * <p>
		 *
		 * @see com.jidesoft.wizard.WizardPage#createWizardContent()
		 */
		// --------------------------------------------------------------------------
		public JComponent createWizardContent() {
			
			// The content is the form panel with the page's thin border. Listeners are attached
			// here, so Finish starts reacting to typing once the content is built.
			final JPanel panel = createGroupAddPanel();
			
			// 設定
			panel.setBorder(this.getContentThinBorder());
			
			addListeners();
			
			return panel;
		}
		
		
		/**
		 * ボタンを設定する<p>
		 * <p>
		 *
		 * @see com.jidesoft.wizard.WizardPage#setupWizardButtons()
		 */
		// --------------------------------------------------------------------------
		public void setupWizardButtons() {
			// Back and Next are hidden because the page list has one page. Finish is shown but
			// starts disabled because both fields start empty, and only
			// setFinishButtonEnabledIfNeeded enables it.
			fireButtonEvent(ButtonEvent.HIDE_BUTTON, "BACK");
			fireButtonEvent(ButtonEvent.HIDE_BUTTON, "NEXT");
			fireButtonEvent(ButtonEvent.SHOW_BUTTON, "FINISH");
			fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
		}
		
		
		/**
		 * グループ登録情報パネルの作成
		 *
		 * @return グループ登録情報パネル
		 */
		private JPanel createGroupAddPanel() {
			
			// データ
			final String groupName = ResourceManager.getString(Res.LABEL_GROUPADD_GROUPNAME);
			// Label texts come from resources. The fields are the page's own instances, so
			// getGroupName and getGroupDescription read what the user typed.
			final String description = ResourceManager.getString(Res.LABEL_GROUPADD_DESCRIPTION);
			
			// GUI設定
			final CellConstraints cc = new CellConstraints();
			// Columns are a pref-sized label column, a 5dlu gap and a 150dlu field column. Rows 2
			// and 4 carry the two entries, with 20dlu above, 5dlu between and 20dlu below.
			final FormLayout layout = new FormLayout(columns, rows);
			final PanelBuilder builder = new PanelBuilder(layout);
			// cc.xy(1, 2) puts the name label in column 1 of row 2 and its field in column 3,
			// skipping the gap column; the description pair repeats this on row 4.
			builder.addLabel(groupName, cc.xy(1, 2));
			builder.add(this.groupNameField, cc.xy(3, 2));
			builder.addLabel(description, cc.xy(1, 4));
			builder.add(this.descriptionField, cc.xy(3, 4));
			
			return builder.getPanel();
		}
		
		
		/**
		 * 各種リスナーの登録<p>
		 */
		private void addListeners() {
			// Any insert or removal in the name field rechecks whether Finish may be enabled.
			this.groupNameField.getDocument().addDocumentListener(
					new DocumentListener() {
						// Attribute changes leave the text unchanged, so they need no recheck.
						public void changedUpdate(final DocumentEvent event) {
							// nop.
						}
						
						public void insertUpdate(final DocumentEvent event) {
							setFinishButtonEnabledIfNeeded();
						}
						
						public void removeUpdate(final DocumentEvent event) {
							setFinishButtonEnabledIfNeeded();
						}
					}
			);
			// The description field is watched as well, because Finish depends on both fields.
			this.descriptionField.getDocument().addDocumentListener(
					new DocumentListener() {
						public void changedUpdate(final DocumentEvent event) {
							// nop.
						}
						
						public void insertUpdate(final DocumentEvent event) {
							setFinishButtonEnabledIfNeeded();
						}
						
						public void removeUpdate(final DocumentEvent event) {
							setFinishButtonEnabledIfNeeded();
						}
					}
			);
			
		}
		
		
		/**
		 * フィニッシュボタンの活性化処理
		 * グループ名、グループ説明、が入力されている場合のみ、ボタンを活性化
		 */
		private void setFinishButtonEnabledIfNeeded() {
			
			// グループ名
			final String groupName = getGroupName();
			// グループ説明
			final String groupDesc = getGroupDescription();
			
			// Both texts must be non-empty, and length counts spaces. So name dev with description
			// " " enables Finish, while name dev with an empty description disables it.
			if(groupName != null && groupName.length() > 0
					&& groupDesc != null && groupDesc.length() > 0) {
				this.fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "FINISH");
			} else {
				this.fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
			}
			
		}
		
		
		/**
		 * グループ名を取得する<p>
		 *
		 * @return グループ名
		 */
		private String getGroupName() {
			// Returns the field's current text, which both the Finish check and ok() read.
			return this.groupNameField.getText();
		}
		
		/**
		 * グループ説明を取得する<p>
		 *
		 * @return グループ説明
		 */
		private String getGroupDescription() {
			return this.descriptionField.getText();
		}
		
		
	}
	
	
	/**
	 * グループ追加ダイアログ用のリスナー<p>
	 */
	private class GroupAddWizardInternalFrameListener extends InternalFrameAdapter {
		
		/**
		 * Closing through the frame counts as a cancel: the frame is disposed and CANCEL_OPTION is
		 * recorded.
		 */
		public void internalFrameClosing(final InternalFrameEvent event) {
			cancel();
		}
		
		
	}
	
	
	/**
	 * OKボタンのアクション<p>
	 */
	private class OKAction extends AbstractAction {
		
		/**
		 * The label comes from the shared OK text; the wizard uses this action for its Finish
		 * button.
		 */
		private OKAction() {
			super(SwingResources.OK_BUTTON_TEXT);
		}
		
		public void actionPerformed(final ActionEvent event) {
			ok();
		}
		
		
	}
	
	
	/**
	 * キャンセルボタンのアクション<p>
	 */
	private class CancelAction extends AbstractAction {
		
		/**
		 * The label comes from the shared Cancel text; the wizard uses this action for its Cancel
		 * button.
		 */
		private CancelAction() {
			super(SwingResources.CANCEL_BUTTON_TEXT);
		}
		
		public void actionPerformed(final ActionEvent event) {
			cancel();
		}
		
		
	}
	
	
}
