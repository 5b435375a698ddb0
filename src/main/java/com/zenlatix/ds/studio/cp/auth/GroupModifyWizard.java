/*
 * Shows a single-page wizard in an internal frame for editing an existing group: its name, detail
 * buttons for members and owner, and its description. The constructor checks its inputs, keeps the
 * target group and builds the page. showWizard hosts this pane in a frame, shows it through the
 * launch manager and returns retValue. The login user's rights, read through the proxy, decide
 * what can change: only a root user can edit the description, the member button works for root or
 * the group's owner, and the owner button works for root only. Finish calls ok(), which updates
 * the description only if it changed and closes on success; Cancel or closing the frame calls
 * cancel().
 */
package com.zenlatix.ds.studio.cp.auth;

import com.zenlatix.ds.common.auth.DSGroup;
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
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

//------------------------------------------------------------------------------
/**
 * グループの編集時に使用するウイザードダイアログを作成する<p>
 * 
 *
 */
//------------------------------------------------------------------------------
class GroupModifyWizard extends WizardDialogPane {
	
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
	
	/** 対象のグループ */
	private DSGroup targetGroup;
	
	/** 唯一のページ */
	private GroupModifyPage page;
	/** このダイアログのクローズの仕方を示す値 */
	private int retValue;
	
	
	/** GUI設定、カラム設定 */
	private static final String columns = "5dlu, 120dlu, 75dlu, 50dlu, 5dlu";
	/** GUI設定、ロー設定 */
	private static final String rows = "3dlu, pref, 3dlu, pref, 3dlu";
	
	// --------------------------------------------------------------------------
	/**
	 * コンストラクタ<p>
	 * @param owner 親となるウィンドウ
	 * @param studioManager StudioManager
	 * @param launchManager
	 * @param proxy ユーザマネージャプロキシ
	 * @param targetGroup 対象のグループ
	 */
	// --------------------------------------------------------------------------
	GroupModifyWizard(
			final DataSpiderInternalFrame owner,
			final StudioManager studioManager,
			final LaunchManager launchManager,
			final UserManagerProxy proxy,
			final DSGroup targetGroup) {
		
		// チェック
		Assert.notNull(owner, "DataSpiderInternalFrame");
		// All five inputs are checked before any field is set. targetGroup is read by the page, by
		// ok() and by the permission checks, so it must be present.
		Assert.notNull(studioManager, "StudioManager");
		Assert.notNull(launchManager, "LaunchManager");
		Assert.notNull(proxy, "UserManagerProxy");
		Assert.notNull(targetGroup, "DSGroup");
		
		this.owner = owner;
		this.studioManager = studioManager;
		this.launchManager = launchManager;
		this.proxy = proxy;
		this.targetGroup = targetGroup;
		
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
		final JComponent banner = super.createBannerPanel();
		// Keeps the library's banner and sets its preferred height to 80 pixels, with the width
		// given as 0.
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
		this.frame = new DataSpiderInternalFrame(
				ResourceManager.getString(Res.TITLE_WIZARD_GROUPMODIFY), this.owner);
		this.frame.setFrameIcon(getGroupSmallIcon()); 
		// Closing the frame routes to cancel(), which records CANCEL_OPTION just as the Cancel
		// button does.
		this.frame.addInternalFrameListener(new GroupModifyWizardInternalFrameListener());
		
		// GUI設定
		final Container contentPane = this.frame.getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(this, BorderLayout.CENTER);
		// The pane's components are initialized only after it sits in the frame's content pane;
		// pack then sizes the frame from the 500 x 450 preferred size.
		this.initComponents();
		
		// フレームの起動
		this.frame.pack();
		this.launchManager.showInternalDialog(this.frame, LaunchManager.LOCATION_CENTER);
		
		// retValue is read when showInternalDialog returns. It is OK_OPTION or CANCEL_OPTION if
		// ok() or cancel() ran by then, otherwise the int default 0.
		return this.retValue;
		
	}
	
	// --------------------------------------------------------------------------
	/**
	 * グループの小さいアイコンを取得する<p>
	 * @return アイコン
	 */
	// --------------------------------------------------------------------------
	private ImageIcon getGroupSmallIcon() {
		final StudioResources resources = this.studioManager.getStudioContext().getStudioResources();
		return resources.getGroupSmallIcon();
	}
	// --------------------------------------------------------------------------
	/**
	 * グループのアイコンを取得する<p>
	 * @return アイコン
	 */
	// --------------------------------------------------------------------------
	private ImageIcon getGroupIcon() {
		// The large group icon for the name row comes from the same studio resources as the small
		// frame icon.
		final StudioResources resources = this.studioManager.getStudioContext().getStudioResources();
		return resources.getGroupIcon();
	}
	
	
	// --------------------------------------------------------------------------
	/**
	 * GUI初期化処理。<p>
	 *
	 */
	// --------------------------------------------------------------------------
	private void initGUI() {
		
		// 確認ページの作成
		WizardStyle.setStyle(0);
		// There is only one page, so no navigation happens; Finish and Cancel are bound to
		// OKAction and CancelAction below.
		final PageList model = new PageList();
		this.page = new GroupModifyPage();
		model.append(this.page);
		this.setPageList(model);
		
		// ライブラリより呼び出される機能
		this.setFinishAction(new OKAction());
		this.setCancelAction(new CancelAction());
		
		// The preferred size of 500 x 450 pixels leaves room for the four stacked panels.
		this.setPreferredSize(new Dimension(500, 450));
		
	}
	
	
	
	/** 
	 * OK処理をする<p>
	 *
	 */
	private void ok() {
		
		boolean updated = false;
		
		// The group name serves as the group's ID in the proxy update.
		final String groupID = this.targetGroup.getName();
		
		// グループ説明
		final String newDesc = this.page.getNewDescription();
		
		// グループ説明が変更されていれば更新する
		final String oldDesc = this.targetGroup.getDescription();
		// A null stored description is compared as empty, as the text field shows it.
		// newDesc cannot be null because getText() on a text field returns a string.
		if(newDesc.equals(oldDesc == null ? "" : oldDesc) == false) {
			// Example: a stored description of sales and a field holding Sales differ, because
			// equals is case-sensitive, so updateGroupDescription runs. A null stored description
			// and an empty field match, so no update is made and the wizard simply closes with
			// OK_OPTION.
			updated =  this.proxy.updateGroupDescription(groupID, newDesc);
			// A failed update leaves the frame open and retValue unchanged, so the user can retry
			// or cancel.
			if(updated == false) {
				return;
			}
		}
		
		// クローズする
		{
			// フレーム消滅
			this.frame.dispose();
			
			// Reached when nothing changed or when the update succeeded; both cases close the
			// wizard with OK_OPTION.
			this.retValue = OK_OPTION;
		}
		
		
		
	}
	
	/** 
	 * Cancel処理をする<p>
	 *
	 */
	private void cancel() {
		// フレーム消滅
		this.frame.dispose();
		// Runs for the Cancel button and for closing the frame.
		this.retValue = CANCEL_OPTION;
	}
	
	/**
	 * ログインユーザがRootか否か<p>
	 *  
	 * @return boolean
	 */
	private boolean isLoginUserRoot() {
		// The login user is fetched through the proxy on each call; nothing is cached here.
		return this.proxy.getLoginUser().isRoot();
	}
	
	/**
	 * ログインユーザが対象グループのオーナーか否か<p>
	 *
	 * @return boolean
	 */
	private boolean isLoginUserOwner() {
		// Ownership is checked by group name, the same value ok() uses as the group's ID.
		return this.proxy.getLoginUser().isOwnerOf(this.targetGroup.getName());
	}
	
	// --------------------------------------------------------------------------
	/**
	 * グループ変更のためのウイザードのページを作成する<p>
	 * <p>
	 *
	 */
	// --------------------------------------------------------------------------
	private class GroupModifyPage extends AbstractWizardPage {
		
		/** グループ説明テキストフィールド */
		JTextField descriptionField;
		
		/** グループ所属ユーザ詳細ボタン */
		JButton groupUserDetailsButton;
		
		/** グループオーナー 詳細ボタン */
		JButton groupOwnerDetailsButton;
		
		
		// --------------------------------------------------------------------------
		/**
		 * コンストラクタ<p>
		 *
		 */
		// --------------------------------------------------------------------------
		private GroupModifyPage() {
			// Sets only the banner texts; components are created when createWizardContent builds
			// the panels.
			super(
					ResourceManager.getString(Res.TITLE_BANNER_GROUPMODIFY),
					ResourceManager.getString(Res.TITLE_BANNER_GROUPMODIFY_DESC)
			);
			
		}
		
		
		/**
		 * ページを設定する<p>
		 * <p>
		 *
		 * @see com.jidesoft.wizard.WizardPage#createWizardContent()
		 */
		// --------------------------------------------------------------------------
		public JComponent createWizardContent() {
			
			// The content is built from targetGroup each time this runs and gets the page's thin
			// border.
			final JPanel panel = createGroupModifyPanel();
			
			// 設定
			panel.setBorder(this.getContentThinBorder());
			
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
			// Back and Next are hidden because the list has one page. Finish is shown, and nothing
			// in this page disables it.
			this.fireButtonEvent(ButtonEvent.HIDE_BUTTON, "BACK");
			this.fireButtonEvent(ButtonEvent.HIDE_BUTTON, "NEXT");
			this.fireButtonEvent(ButtonEvent.SHOW_BUTTON, "FINISH");
		}
		
		
		/**
		 * グループ情報パネルの作成<p>
		 *
		 * @return グループ変更情報パネル
		 */
		private JPanel createGroupModifyPanel() {
			
			// The vertical box stacks the panels top to bottom in the order they are added: name,
			// members, description, owner.
			final JPanel panel = new JPanel();
			
			// 縦方向のボックスレイアウト
			panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
			
			// パネルの登録
			panel.add(createGroupNamePanel());
			panel.add(createGroupUserPanel());
			panel.add(createDescriptionPanel());
			panel.add(createGroupOwnerPanel());
			
			return panel;
			
		}
		
		
		/**
		 * グループ名パネルの作成<p>
		 *
		 * @return グループ名パネル
		 */
		private JPanel createGroupNamePanel() {
			
			// The icon sits on the left and the name in the center, with 5 pixel gaps; the name is
			// shown as a plain label and cannot be edited.
			final JPanel panel = new JPanel(new BorderLayout(5, 5));
			
			// パネルに貼る
			panel.add(new JLabel(getGroupIcon()), BorderLayout.WEST);
			
			final JLabel nameLabel = new JLabel(targetGroup.getName());
			panel.add(nameLabel, BorderLayout.CENTER);
			
			return panel;
		}
		
		
		/**
		 * グループ所属ユーザパネルの作成<p>
		 *
		 * @return グループ所属ユーザパネル
		 */
		private JPanel createGroupUserPanel() {
			
			// JButton(Action) takes its text and enabled state from GroupUserAction, so that
			// action's isEnabled is consulted when the button is configured.
			this.groupUserDetailsButton = new JButton(new GroupUserAction());
			
			final String titleString = ResourceManager.getString(Res.TITLE_GROUPMODIFY_GROUPUSER); 
			final String labelString = ResourceManager.getString(Res.LABEL_GROUPMODIFY_GROUPUSER, targetGroup.getName()); 
			
			// GUI設定
			final CellConstraints cc = new CellConstraints();
			// All three titled panels share these columns and rows: a 5dlu margin, then 120, 75
			// and 50dlu, then 5dlu. The label spans columns 2 to 4 (120 + 75 + 50 = 245dlu) on row
			// 2, and the button sits in the 50dlu column 4 on row 4, at the right.
			final FormLayout layout = new FormLayout(columns, rows);
			final PanelBuilder builder = new PanelBuilder(layout);
			builder.addLabel(labelString, cc.xyw(2, 2, 3));
			builder.add(this.groupUserDetailsButton, cc.xy(4, 4));
			
			final JPanel panel = builder.getPanel();
			panel.setBorder(new TitledBorder(titleString));
			
			return panel;
		}
		
		
		/**
		 * グループ説明パネルの作成<p>
		 *
		 * @return グループ説明パネル
		 */
		private JPanel createDescriptionPanel() {
			
			// The field starts with the stored description and stays disabled unless the login
			// user is root, so for any other user getNewDescription returns that initial text.
			this.descriptionField = new JTextField(targetGroup.getDescription());
			// ROOTユーザのみに権限を許可する
			this.descriptionField.setEnabled(isLoginUserRoot());
			
			final String titleString = ResourceManager.getString(Res.TITLE_GROUPMODIFY_DESCRIPTION); 
			final String labelString = ResourceManager.getString(Res.LABEL_GROUPMODIFY_DESCRIPTION, targetGroup.getName()); 
			
			// GUI設定
			final CellConstraints cc = new CellConstraints();
			final FormLayout layout = new FormLayout(columns, rows);
			final PanelBuilder builder = new PanelBuilder(layout);
			builder.addLabel(labelString, cc.xyw(2, 2, 3));
			// Here the field spans columns 2 to 4 on row 4, the full 245dlu, rather than only the
			// button column.
			builder.add(this.descriptionField, cc.xyw(2, 4, 3));
			
			final JPanel panel = builder.getPanel();
			panel.setBorder(new TitledBorder(titleString));
			
			return panel;
		}
		
		/**
		 * グループオーナーパネルの作成<p>
		 *
		 * @return グループオーナーパネル
		 */
		private JPanel createGroupOwnerPanel() {
			
			// The enabled state comes from GroupOwnerAction, which allows root only.
			this.groupOwnerDetailsButton = new JButton(new GroupOwnerAction());
			
			final String titleString = ResourceManager.getString(Res.TITLE_GROUPMODIFY_GROUPOWNER); 
			final String labelString = ResourceManager.getString(Res.LABEL_GROUPMODIFY_GROUPOWNER, targetGroup.getName()); 
			
			// GUI設定
			final CellConstraints cc = new CellConstraints();
			final FormLayout layout = new FormLayout(columns, rows);
			final PanelBuilder builder = new PanelBuilder(layout);
			builder.addLabel(labelString, cc.xyw(2, 2, 3));
			// Same placement as the member panel: the label across row 2 and the button in column
			// 4 of row 4.
			builder.add(this.groupOwnerDetailsButton, cc.xy(4, 4));
			
			final JPanel panel = builder.getPanel();
			panel.setBorder(new TitledBorder(titleString));
			
			return panel;
		}
			
		
		/**
		 * 説明を取得する
		 *
		 * @return　グループ説明
		 */
		private String getNewDescription() {
			// Returns the field's current text; ok() compares it with the stored description.
			return this.descriptionField.getText();
		}
		
	}
	
	/**
	 * グループ変更ダイアログ用のリスナー<p>
	 */
	private class GroupModifyWizardInternalFrameListener extends InternalFrameAdapter {
		
		/**
		 * Closing the frame counts as a cancel.
		 */
		public void internalFrameClosing(final InternalFrameEvent event) {
			cancel();
		}
		
		
	}
	
	/**
	 * OKボタンのアクション<p>
	 */
	private class OKAction extends AbstractAction {
		
		private OKAction() {
			// The label comes from the shared OK text; the wizard uses this as its Finish action.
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
		
		private CancelAction() {
			// The label comes from the shared Cancel text; the wizard uses this as its Cancel
			// action.
			super(SwingResources.CANCEL_BUTTON_TEXT);
		}
		
		public void actionPerformed(final ActionEvent event) {
			cancel();
		}
		
		
	}
	
	/**
	 * グループ所属ユーザの詳細ボタン<p>
	 */
	private class GroupUserAction extends AbstractAction {
		
		private GroupUserAction() {
			// Both detail buttons share one resource label; they differ only in the dialog they
			// open and in who may use them.
			super(ResourceManager.getString(Res.BUTTON_GROUPMODIFY_DETAILS));
		}
		
		/**
		 * Opens the member dialog on this wizard with the same manager, proxy and target group;
		 * nothing here reads its result.
		 */
		public void actionPerformed(final ActionEvent event) {

			// ダイアログを開く（所属ユーザ）
			final GroupUserChangeDialog userDialog = new GroupUserChangeDialog(
					GroupModifyWizard.this,
					studioManager,
					proxy,
					targetGroup);
			userDialog.showDialog();
			
		}
		
		
		/**
		 * Root or the group's owner may manage members. The rule is evaluated each time isEnabled
		 * is asked and is not stored.
		 */
		public boolean isEnabled() {
			return isLoginUserRoot() || isLoginUserOwner();
		}
		
	}
	
	/**
	 * グループオーナーの詳細ボタン<p>
	 */
	private class GroupOwnerAction extends AbstractAction {
		
		private GroupOwnerAction() {
			super(ResourceManager.getString(Res.BUTTON_GROUPMODIFY_DETAILS));
		}
		
		/**
		 * Opens the owner dialog with the same arguments as the member dialog.
		 */
		public void actionPerformed(final ActionEvent event) {
			
			// ダイアログを開く（オーナー）
			final GroupOwnerChangeDialog ownerDialog = new GroupOwnerChangeDialog(
					GroupModifyWizard.this,
					studioManager,
					proxy,
					targetGroup);
			ownerDialog.showDialog();
			
		}
		
		/**
		 * Only root may change owners, a stricter rule than the member button's.
		 */
		public boolean isEnabled() {
			return isLoginUserRoot();
		}
		
	}
	
}
