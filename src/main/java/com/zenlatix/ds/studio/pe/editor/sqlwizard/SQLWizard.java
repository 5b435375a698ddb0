/*
 * Hosts the SQL wizard as a dialog that shows one wizard panel at a time in its content pane. The
 * constructor initializes DatabaseConnector from the property field, resets TableAliasUtil, and
 * builds a model with one Table per database table name. It then restores earlier state from the
 * field's value and shows the first panel for the model's mode. Panels call back through getModel,
 * getServices, moveToNextPanel, moveToPrevPanel and setSQLWizardResult. handleUserInput returns
 * whatever result was last set.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import com.zenlatix.ds.common.dbmodel.SQLWizardResult;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.dialog.XInputDialog;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * SQLウィザード.
 */
public class SQLWizard extends XInputDialog {

	/** 読み取りモード */
	public static final int MODE_READ = 0;

	/** 書き込みモード */
	public static final int MODE_WRITE = 1;

	/** SQLモデル */
	private final SQLWizardModel model;

	/** 現在のウィザードパネル */
	private SQLWizardPanel currentWizardPanel;

	/** SQL ウィザードの結果 */
	private SQLWizardResult sqlWizardResult;

	/** DataStudioサービス群 */
	private Services services;

	/**
	 * コンストラクタ.
	 */
	public SQLWizard(Component owner, int mode, PropertyValueHolder field, Properties runtimeProps, Services services)
			throws Exception {
		super(owner, "SQL Wizard");

		Assert.notNull(field, "ActionConfigElementField");
		Assert.notNull(services, "Services");

		// This must run before createModel, which reads the database name and table names from
		// DatabaseConnector.
		DatabaseConnector.init(field, services);
		TableAliasUtil.reset(); // テーブルエイリアス初期化

		// SQLウィザード ドラッグ&ドロップ モデルの作成
		this.model = createModel(mode, runtimeProps);
		this.services = services;

		getContentPane().setLayout(new GridLayout(1, 1));
		setResizable(true);

		//モデルの復元
		SQLWizardModelRestore restoreModel = new SQLWizardModelRestore(model, field.getValue());
		// Restoring happens after the tables are added and before init, so the first panel is
		// built on the restored model. An edited statement only triggers a warning, and
		// construction still continues.
		restoreModel.restore();
		if(restoreModel.isEditedSqlStatement()) {
			//SQLステートメントが編集されている場合、ダイアログを表示
			showDialogIfSQLStatementEdited();
		}

		init();

	}

	/**
	 * ダイアログの結果を返す。
	 */
	protected Object handleUserInput() {
		// The result stays null until a panel calls setSQLWizardResult.
		return sqlWizardResult;
	}


	/**
	 * ダイアログの推奨サイズを返す。
	 */
	@Override
	public Dimension getPreferredSize() {
		return new Dimension(700, 600);
	}

	/**
	 * SQLウィザードの結果を設定する。
	 * @param sqlWizardResult SQLウィザードの結果
	 */
	void setSQLWizardResult(SQLWizardResult sqlWizardResult ){
		Assert.notNull(sqlWizardResult, "sqlWizardResult");
		this.sqlWizardResult = sqlWizardResult;
	}

	/**
	 * SQLモデルを取得する。
	 * @return SQLモデル
	 */
	SQLWizardModel getModel() {
		return model;
	}

	/**
	 * DataStudioサービス群を取得する。
	 * @return DataStudioサービス群
	 */
	Services getServices() {
		return services;
	}

	/**
	 * 現在のウィザードパネルを設定する.
	 * @param panel
	 */
	void setCurrentWizardPanel(SQLWizardPanel panel){
		// Later panel switches pass false so the dialog is not re-centered; only init centers it.
		setCurrentWizardPanel(panel, false);
	}

	/**
	 * 前ウィザードパネルへ切り替える。
	 */
	void moveToPrevPanel() {
		// A current panel must already be set, and a null neighbour fails the assertion in
		// setCurrentWizardPanel.
		SQLWizardPanel prevWizardPanel = currentWizardPanel.getPrevWizardPanel();
		setCurrentWizardPanel(prevWizardPanel);
	}

	/**
	 * 次ウィザードパネルへ切り替える。
	 */
	void moveToNextPanel(){
		SQLWizardPanel nextWizardPanel = currentWizardPanel.getNextWizardPanel();
		setCurrentWizardPanel(nextWizardPanel);
	}

	/**
	 * 現在のウィザードパネルを設定する.
	 * @param panel
	 * @param autoCentering ダイアログ位置をセンタリングするときはtrue, しないときはfalse
	 */
	private void setCurrentWizardPanel(SQLWizardPanel panel, boolean autoCentering){

		Assert.notNull(panel, "panel");

		setAutoCentering(autoCentering);

		Dimension size = null;
		// The outgoing panel's size becomes the new panel's preferred size, so pack keeps the size
		// already in use. The first panel has no predecessor and keeps its own preferred size.
		if(currentWizardPanel != null){
			size = currentWizardPanel.getSize();
		}

		currentWizardPanel = panel;

		if(size != null){
			currentWizardPanel.setPreferredSize(size);
		}


		Container contentPane = getContentPane();
		// 現在のウィザードパネルを削除
		contentPane.removeAll();

		// 目的のウィザードパネル追加
		contentPane.add(panel);

		// Validate and repaint refresh the swapped content before pack resizes the window, and the
		// title then follows the new panel.
		contentPane.validate();
		contentPane.repaint();

		pack();

		setTitle(panel.getTitle());

		// パネルにフォーカス要求
		panel.requestFocus();
	}

	/**
	 * SQLウィザード ドラッグ&ドロップ モデルを作成する.
	 * @param mode
	 * @param runtimeProps
	 * @return
	 */
	private SQLWizardModel createModel(int mode, Properties runtimeProps)
											throws Exception {
		// Only 0 and 1 are accepted; any other value throws IllegalArgumentException before the
		// database is queried.
		mode = determineMode(mode, runtimeProps);

		// DB名の取得
		String dbName = DatabaseConnector.getDatabaseName();

		// テーブル名の取得
		String[] tableNames = DatabaseConnector.getTableNames();

		// モデル作成
		SQLWizardModel model = new SQLWizardModel(dbName, mode);
		// One Table is created per name and added in the order DatabaseConnector returned the
		// names.
		for (int i = 0; i < tableNames.length; i++) {
			Table table = new Table(tableNames[i]);
			model.addTable(table);
		}

		return model;
	}

	/**
	 * SQLステートメント編集が行われたときのみ、メッセージダイアログを表示します。
	 */
	private void showDialogIfSQLStatementEdited() {
		JOptionPane.showMessageDialog(this,
				"SQLステートメントが編集されているため、SQLウィザードで再編集をすることができません。",
				"SQLステートメント編集",
				JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * モードを決定する.
	 * 未知のモードの場合、IllegalArgumentExceptionを投げる。
	 * @param mode 外部からの指定モード
	 * @param runtimeProps
	 * @return
	 */
	private int determineMode(int mode, Properties runtimeProps){
		
		if (mode == SQLWizard.MODE_READ){
			return SQLWizard.MODE_READ;
		}
		else if (mode == SQLWizard.MODE_WRITE){
			return SQLWizard.MODE_WRITE;
		}
		else {
			throw new IllegalArgumentException("unknown mode: " + mode);
		}
	}

	/**
	 * 初期化.
	 */
	private void init() {
		SelectBasicConfigWizardPanel mainPanel;
		UpdateConfigWizardPanel configPanel;

		// Read mode starts a SELECT at the basic config panel and restores join relationships once
		// that panel is set. Write mode and in-parameter mode both start an INSERT at the update
		// config panel.
		if(getModel().isReadMode()){
			// SELECT文
			getModel().setStatementType(SQLWizardModel.TYPE_SELECT);
			mainPanel = new SelectBasicConfigWizardPanel(this);
			setCurrentWizardPanel(mainPanel, true);

			// SELECT文の場合のみ、メインパネルは結合関係の復元機能を持っている。
			mainPanel.restoreTableJoinRelationships();

		}else if(getModel().isWriteMode()){
            getModel().setStatementType(SQLWizardModel.TYPE_INSERT);
			configPanel = new UpdateConfigWizardPanel(this);
			setCurrentWizardPanel(configPanel, true);
        }else if(getModel().isInParameterMode()){
        	getModel().setStatementType(SQLWizardModel.TYPE_INSERT);
			configPanel = new UpdateConfigWizardPanel(this);
			setCurrentWizardPanel(configPanel, true);
        }
	}
}
