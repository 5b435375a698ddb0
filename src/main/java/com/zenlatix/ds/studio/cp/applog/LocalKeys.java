/*
 * Names the text and image resources of the application logger settings screens as ResourceKey
 * constants, each wrapping one dotted lookup string. LocalStrings implements this interface, reads
 * the key field of each constant and pairs it with its English text or icon file name, so a
 * constant and its row there must be added or renamed together. The constants fall into groups by
 * prefix: icons, menus with their mnemonics, table headers, status bar counts, wizard and edit
 * page banners, input validation errors, field labels, help texts, dialogs and the three logger
 * types Syslog, NTEvent and RollingFile.
 */
package com.zenlatix.ds.studio.cp.applog;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Declared without public, so only classes in this package can see and implement it; its fields
 * are implicitly public static final, and the written modifiers change nothing. A class that
 * implements it, as LocalStrings does, can name the constants without the interface prefix. The
 * key strings must stay distinct, because two constants with the same string would share one
 * bundle entry. A ListResourceBundle has no entry for a key that has no matching row, so getString
 * or getObject then throws MissingResourceException; a key added here without its text fails at
 * lookup, not at compile time.
 */
interface LocalKeys {

	/** 表示するアイコン: アプリケーションロガー設定 */
	public static final ResourceKey ICON_APPLOGGERMGR = new ResourceKey("icon.apploggermgr");

	/** 表示するアイコン: アプリケーションロガー設定 (小) */
	public static final ResourceKey ICON_APPLOGGERMGR_SMALL = new ResourceKey("icon.apploggermgr.small");

	/** アプリケーションロガーの追加 */
	public static final ResourceKey ICON_ADD = new ResourceKey("icon.add");

	/** 小さいアプリケーションロガーの追加 */
	public static final ResourceKey ICON_ADD_SMALL = new ResourceKey("icon.add.small");

	/** アプリケーションロガーの削除 */
	public static final ResourceKey ICON_DELETE = new ResourceKey("icon.delete");

	/** アプリケーションロガーの説明 */
	public static final ResourceKey DESC_APPLOGGERMGR = new ResourceKey(
			"desc.apploggermgr");

	/** アプリケーションロガーエディタのタイトル */
	public static final ResourceKey TITLE_APPLOGGERMGR = new ResourceKey(
			"title.apploggermgr");

	/** 「ファイル」 */
	public static final ResourceKey MENU_FILE = new ResourceKey("menu.file");

	/** ファイルメニューのニーモニック */
	public static final ResourceKey MENU_FILE_MNEMONIC = new ResourceKey(
			"menu.file.mnemonic");

	/** 「アプリケーションロガー追加」 */
	public static final ResourceKey MENU_FILE_ADD = new ResourceKey(
			"menu.file.add");

	/** 「アプリケーションロガー追加」のニーモニック */
	public static final ResourceKey MENU_FILE_ADD_MNEMONIC = new ResourceKey(
			"menu.file.add.mnemonic");

	/** 「削除」 */
	public static final ResourceKey MENU_FILE_DELETE = new ResourceKey(
			"menu.file.delete");

	/** 「削除」のニーモニック */
	public static final ResourceKey MENU_FILE_DELETE_MNEMONIC = new ResourceKey(
			"menu.file.delete.mnemonic");


	/** 「プロパティ」 */
	public static final ResourceKey MENU_FILE_PROPERTIES = new ResourceKey(
			"menu.file.properties");

	/** 「プロパティ」のニーモニック */
	public static final ResourceKey MENU_FILE_PROPERTIES_MNEMONIC = new ResourceKey(
			"menu.file.properties.mnemonic");

	/** 「閉じる」 */
	public static final ResourceKey MENU_FILE_CLOSE = new ResourceKey(
			"menu.file.close");

	/** 「閉じる」のニーモニック */
	public static final ResourceKey MENU_FILE_CLOSE_MNEMONIC = new ResourceKey(
			"menu.file.close.mnemonic");

	/** 「表示」 */
	public static final ResourceKey MENU_VIEW = new ResourceKey("menu.view");

	/** 表示メニューのニーモニック */
	public static final ResourceKey MENU_VIEW_MNEMONIC = new ResourceKey(
			"menu.view.mnemonic");

	/** 「更新」 */
	public static final ResourceKey MENU_VIEW_REFRESH = new ResourceKey(
			"menu.view.refresh");

	/** 「更新」のニーモニック */
	public static final ResourceKey MENU_VIEW_REFRESH_MNEMONIC = new ResourceKey(
			"menu.view.refresh.mnemonic");

	/** アプリケーションロガーのエディタのテーブルのカラムヘッダ：名前 */
	public static final ResourceKey TABLE_COL_NAME = new ResourceKey(
			"table.col.name");

	/** アプリケーションロガーのエディタのテーブルのカラムヘッダ：タイプ名 */
	public static final ResourceKey TABLE_COL_TYPE = new ResourceKey(
			"table.col.type");

	/** アプリケーションロガーのエディタのテーブルのカラムヘッダ：Ownerの名前 */
	public static final ResourceKey TABLE_COL_OWNER = new ResourceKey(
			"table.col.owner");

	/** アプリケーションロガーがないテーブルのメッセージ文 */
	public static final ResourceKey TABLE_ADD_APPLOGGER = new ResourceKey(
			"table.add.applogger");

	/** ポップアップメニューのアイテム：新規アプリケーションロガーの追加 */
	public static final ResourceKey POPUP_MENU_ADD = new ResourceKey(
			"popup.menu.add");

	/** ポップアップメニューのアイテム：アプリケーションロガーの削除 */
	public static final ResourceKey POPUP_MENU_DELETE = new ResourceKey(
			"popup.menu.delete");

	/** ポップアップメニューのアイテム：アプリケーションロガーのプロパティ */
	public static final ResourceKey POPUP_MENU_PROPERTIES = new ResourceKey(
			"popup.menu.properties");

	/** ステータスバー(0個か1個の場合): アプリケーションロガー表示 */
	public static final ResourceKey STATUSBAR_APPLOGGER_COUNT_0_OR_1 = new ResourceKey(
			"statusbar.applogger.count.0.or.1");

	/** ステータスバー(2個以上): アプリケーションロガーの表示 */
	public static final ResourceKey STATUSBAR_APPLOGGER_COUNT_MORE_THAN_1 = new ResourceKey(
			"statusbar.applogger.count.more.than.1");

	/** アプリケーションロガーの追加ウィザードタイトル */
	public static final ResourceKey CREATE_APPLOGGER_TITLE = new ResourceKey(
			"create.applogger.title");

	/** 追加ウィザードのロガー選択画面のバナーのタイトル */
	public static final ResourceKey SELECT_PAGE_BANNER_TITLE = new ResourceKey(
			"select.page.banner.title");

	/** 追加ウィザードのロガー選択画面のバナーの説明 */
	public static final ResourceKey SELECT_PAGE_BANNER_DESC = new ResourceKey(
			"select.page.banner.desc");

	/** 設定画面のバナーのタイトル */
	public static final ResourceKey CONFIG_PAGE_BANNER_TITLE = new ResourceKey(
			"config.page.banner.title");

	/** 設定画面のバナーの説明 */
	public static final ResourceKey CONFIG_PAGE_BANNER_DESC = new ResourceKey(
			"config.page.banner.desc");

	/** 設定画面の名前が空の場合のエラーメッセージ */
	public static final ResourceKey CONFIG_PAGE_NAME_EMPTY_ERROR = new ResourceKey(
			"config.page.name.empty.error");
	
	/** 既存と同名があった場合のエラーメッセージ */
	public static final ResourceKey CONFIG_PAGE_NAME_ALREADY_ERROR = new ResourceKey(
			"config.page.name.already.error");

	/** 設定画面の名前に禁止文字が含まれる場合のメッセージ */
	public static final ResourceKey CONFIG_PAGE_NAME_INVALID_CHAR = new ResourceKey(
			"config.page.name.invalid.char");


	/** 設定画面のHost/IP-Addressのエラーメッセージ */
	public static final ResourceKey CONFIG_PAGE_HOST_EMPTY_ERROR = new ResourceKey(
			"config.page.host.empty.error");
	
	/** 設定画面のFacilityのエラーメッセージ */
	public static final ResourceKey CONFIG_PAGE_FACILITY_EMPTY_ERROR = new ResourceKey(
			"config.page.facility.empty.error");

	/** 設定画面のsourceのエラーメッセージ */
	public static final ResourceKey CONFIG_PAGE_SOURCE_EMPTY_ERROR = new ResourceKey(
			"config.page.source.empty.error");

	/** Layoutが空の場合のメッセージ */
	public static final ResourceKey CONFIG_PAGE_LAYOUT_EMPTY_ERROR = new ResourceKey(
			"config.page.layout.empty.error");

	/** File Pathが空の場合のメッセージ */
	public static final ResourceKey CONFIG_PAGE_FILEPATH_EMPTY_ERROR = new ResourceKey(
			"config.page.filepath.empty.error");

	
	/** Max File Sizeが空の場合のメッセージ */
	public static final ResourceKey CONFIG_PAGE_MAXFILESIZE_EMPTY_ERROR = new ResourceKey(
			"config.page.maxfilesize.empty.error");

	/** Max File Sizeが不正な場合のメッセージ */
	public static final ResourceKey CONFIG_PAGE_MAXFILESIZE_INVALID_ERROR = new ResourceKey(
			"config.page.maxfilesize.invalid.error");

	
	/** Backup Indexが空の場合のメッセージ */
	public static final ResourceKey CONFIG_PAGE_BACKUPINDEX_EMPTY_ERROR = new ResourceKey(
			"config.page.backupindex.empty.error");

	/** Backup Indexが数値以外の場合のメッセージ */
	public static final ResourceKey CONFIG_PAGE_BACKUPINDEX_INVALID_ERROR = new ResourceKey(
			"config.page.backupindex.invalid.error");

	/**
	 * 設定画面の基本タブ名
	 */
	public static final ResourceKey CONFIG_PAGE_LABEL_TAB_BASIC = new ResourceKey(
			"config.page.label.tab.basic");

	/** 設定画面の名前ラベル */
	public static final ResourceKey CONFIG_PAGE_LABEL_NAME = new ResourceKey(
			"config.page.label.name");

	/**
	 * ロガーのタイプ選択メッセージ
	 */
	public static final ResourceKey CONFIG_PAGE_LABEL_LOGGER = new ResourceKey(
			"config.page.label.logger");

	/** Host用のラベルです */
	public static final ResourceKey CONFIG_PAGE_LABEL_HOST = new ResourceKey(
			"config.page.label.host");

	/** Facility用のラベルです */
	public static final ResourceKey CONFIG_PAGE_LABEL_FACILITY = new ResourceKey(
			"config.page.label.facility");

	/** Facility Printing用のラベルです */
	public static final ResourceKey CONFIG_PAGE_LABEL_FACILITYPRINTING = new ResourceKey(
			"config.page.label.facilityprinting");

	/** Source用のラベルです */
	public static final ResourceKey CONFIG_PAGE_LABEL_SOURCE = new ResourceKey(
			"config.page.label.source");

	/** File Path用のラベルです */
	public static final ResourceKey CONFIG_PAGE_LABEL_FILEPATH = new ResourceKey(
			"config.page.label.filepath");

	
	/** Max File Size用のラベルです */
	public static final ResourceKey CONFIG_PAGE_LABEL_MAXFILESIZE = new ResourceKey(
			"config.page.label.maxfilesize");

	
	/** Backup Index用のラベルです */
	public static final ResourceKey CONFIG_PAGE_LABEL_BACKUPINDEX = new ResourceKey(
			"config.page.label.backupindex");

	
	/** Layoutのタブの名前 */
	public static final ResourceKey CONFIG_PAGE_LABEL_TAB_LAYOUT = new ResourceKey(
			"config.page.label.tab.layout");

	/** LogLevelのタブの名前 */
	public static final ResourceKey CONFIG_PAGE_LABEL_TAB_LEVEL = new ResourceKey(
			"config.page.label.tab.level");

	/** Thresholdのラベル */
	public static final ResourceKey CONFIG_PAGE_LABEL_THRESHOLD = new ResourceKey(
			"config.page.label.threshold");

	
	/**
	 * 設定画面の説明テキスト(ロガーを選択していない場合のメッセージ)
	 */
	public static final ResourceKey CONFIG_PAGE_DESC_NOSELECT = new ResourceKey(
			"config.page.desc.noselect");

	/** Syslog.basicページの説明テキストです */
	public static final ResourceKey CONFIG_PAGE_DESC_SYSLOG_BASIC = new ResourceKey(
			"config.page.desc.syslog.basic");

	/** NTEvent.basicページの説明テキストです */
	public static final ResourceKey CONFIG_PAGE_DESC_NTEVENT_BASIC = new ResourceKey(
			"config.page.desc.ntevent.basic");
	
	/** RollingFile.basicページの説明テキストです */
	public static final ResourceKey CONFIG_PAGE_DESC_ROLLINGFILE_BASIC = new ResourceKey(
			"config.page.desc.rollingfile.basic");
	
	/** Layout.Patternの説明です */
	public static final ResourceKey CONFIG_PAGE_DESC_LAYOUT_PATTERN = new ResourceKey(
			"config.page.desc.layout.pattern");
	
	/** LogLevel.Thresholdの説明です */
	public static final ResourceKey CONFIG_PAGE_DESC_THRESHOLD = new ResourceKey(
			"config.page.desc.threshold");

	
	/** 削除確認ダイアログのタイトル */
	public static final ResourceKey DELETE_DIALOG_TITLE = new ResourceKey(
			"delete.dialog.title");
	
	/** 削除確認ダイアログのメッセージ */
	public static final ResourceKey DELETE_DIALOG_MSG = new ResourceKey(
			"delete.dialog.msg");

	
	/** 削除エラーダイアログのタイトル */
	public static final ResourceKey DELETE_ERROR_TITLE = new ResourceKey(
			"delete.error.title");

	/** 削除エラーダイアログのメッセージ */
	public static final ResourceKey DELETE_ERROR_MSG = new ResourceKey(
			"delete.error.msg");
	
	/** 削除不能ダイアログのタイトル */
	public static final ResourceKey CANNOT_DELETE_APPLOGGER_TITLE = new ResourceKey(
			"cannot.delete.applogger.title");

	/** 削除不能ダイアログのメッセージ */
	public static final ResourceKey CANNOT_DELETE_APPLOGGER_MSG = new ResourceKey(
			"cannot.delete.applogger.msg");
	
	/** 変更不能ダイアログのタイトル */
	public static final ResourceKey CANNOT_MODIFY_APPLOGGER_TITLE = new ResourceKey(
			"cannot.modify.applogger.title");

	/** 変更不能ダイアログのメッセージ */
	public static final ResourceKey CANNOT_MODIFY_APPLOGGER_MSG = new ResourceKey(
			"cannot.modify.applogger.msg");

	/** プロパティ編集ダイアログのタイトル */
	public static final ResourceKey EDIT_APPLOGGER_TITLE = new ResourceKey(
			"edit.applogger.title");
	
	/** 編集画面のバナーのタイトル */
	public static final ResourceKey EDIT_PAGE_BANNER_TITLE = new ResourceKey(
			"edit.page.banner.title");

	/** 編集画面のバナーの説明 */
	public static final ResourceKey EDIT_PAGE_BANNER_DESC = new ResourceKey(
			"edit.page.banner.desc");

	/** Syslogタイプ */
	public static final ResourceKey MODEL_SYSLOG_TYPE_NAME = new ResourceKey(
			"model.syslog.type.name");	

	/** Syslogの説明 */
	public static final ResourceKey MODEL_SYSLOG_DESCRIPTION = new ResourceKey(
			"model.syslog.description");	

	/** Syslogの設定のベースタイトル名 */
	public static final ResourceKey MODEL_SYSLOG_BASETITLENAME = new ResourceKey(
			"model.syslog.basetitlename");	


	/** NTEventタイプ */
	public static final ResourceKey MODEL_NTEVENT_TYPE_NAME = new ResourceKey(
			"model.ntevent.type.name");	
	
	/** NTEventの説明 */
	public static final ResourceKey MODEL_NTEVENT_DESCRIPTION = new ResourceKey(
			"model.ntevent.description");	

	/** NTEventの設定のベースタイトル名 */
	public static final ResourceKey MODEL_NTEVENT_BASETITLENAME = new ResourceKey(
			"model.ntevent.basetitlename");	
	
	
	/** Rollingfileタイプ */
	public static final ResourceKey MODEL_ROLLINGFILE_TYPE_NAME = new ResourceKey(
			"model.rollingfile.type.name");	
	
	/** Rollingfileの説明 */
	public static final ResourceKey MODEL_ROLLINGFILE_DESCRIPTION = new ResourceKey(
			"model.rollingfile.description");	

	/** Rollingfileの設定のベースタイトル名 */
	public static final ResourceKey MODEL_ROLLINGFILE_BASETITLENAME = new ResourceKey(
			"model.rollingfile.basetitlename");	
	
	/** エラーダイアログのタイトル */
	public static final ResourceKey ERROR_DIALOG_TITLE = new ResourceKey(
			"error.dialog.title");

	/** エラーダイアログのメッセージ */
	public static final ResourceKey ERROR_DIALOG_MSG = new ResourceKey(
			"error.dialog.msg");

	/** 定義エラーダイアログのメッセージ */
	public static final ResourceKey ERROR_DIALOG_MSG_DEFINE_LOGGER = new ResourceKey(
			"error.dialog.msg.define.logger");

	/** 更新エラーダイアログのメッセージ */
	public static final ResourceKey ERROR_DIALOG_MSG_UPDATE_LOGGER = new ResourceKey(
			"error.dialog.msg.update.logger");


}
