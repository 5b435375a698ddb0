package com.zenlatix.ds.studio.myapps.triggers;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * プロパティキーを表すインタフェースです。リソースバンドルの各キーと対応します。
 */
interface LocalKeys {
  
  //////////////////////////////////////////////////////////
  // 汎用定数群
  //////////////////////////////////////////////////////////

  // MyTriggersのアイコン
  public static final ResourceKey MYTRIGGERS_ICON = new ResourceKey("mytriggers.icon");

  // MyTriggersの小アイコン
  public static final ResourceKey MYTRIGGERS_ICON_SMALL = new ResourceKey("mytriggers.icon.small");

  // MyTriggersのタイトル
  public static final ResourceKey MYTRIGGERS_TITLE = new ResourceKey("mytriggers.title");

  // MyTriggersのルートパス
  public static final ResourceKey MYTRIGGERS_ROOT_PATH = new ResourceKey("mytriggers.root.path");

  // 一覧テーブルの名前カラムのタイトル
  public static final ResourceKey DETAILS_TABLE_COLUMN_NAME = new ResourceKey("details.table.column.name");

  // 一覧テーブルのトリガタイプカラムのタイトル
  public static final ResourceKey DETAILS_TABLE_COLUMN_TRIGGERTYPE = new ResourceKey("details.table.column.triggertype");

  // 一覧テーブルの説明カラムのタイトル
  public static final ResourceKey DETAILS_TABLE_COLUMN_DESC = new ResourceKey("details.table.column.desc");

  // 一覧テーブルのプロジェクトカラムのタイトル
  public static final ResourceKey DETAILS_TABLE_COLUMN_PROJECT = new ResourceKey("details.table.column.project");

  // 一覧テーブルのタイプカラムのタイトル
  public static final ResourceKey DETAILS_TABLE_COLUMN_TYPE = new ResourceKey("details.table.column.type");

  // 一覧テーブルのステータスカラムのタイトル
  public static final ResourceKey DETAILS_TABLE_COLUMN_STATUS = new ResourceKey("details.table.column.status");

  // 一覧テーブルの実行結果ログカラムのタイトル
  public static final ResourceKey DETAILS_TABLE_COLUMN_LOG = new ResourceKey("details.table.column.log");

  // 一覧テーブルの実行履歴カラムのタイトル
  public static final ResourceKey DETAILS_TABLE_COLUMN_LAST_EXECUTED = new ResourceKey("details.table.column.last.executed");

  // 一覧テーブルの実行結果カラムのタイトル
  public static final ResourceKey DETAILS_TABLE_COLUMN_RESULT = new ResourceKey("details.table.column.result");

  // トリガータイプ：定期実行
  public static final ResourceKey TRIGGER_TYPE_SCHEDULE = new ResourceKey("trigger.type.schedule");

  // トリガータイプ：ファイルアップロード
  public static final ResourceKey TRIGGER_TYPE_FILE = new ResourceKey("trigger.type.file");

  // トリガータイプ：HTTPリクエスト
  public static final ResourceKey TRIGGER_TYPE_HTTP = new ResourceKey("trigger.type.http");

  // トリガータイプ：Webサービス
  public static final ResourceKey TRIGGER_TYPE_WEBSERVICE = new ResourceKey("trigger.type.webservice");

  // トリガータイプ：SAP BW
  public static final ResourceKey TRIGGER_TYPE_SAP = new ResourceKey("trigger.type.sap");

  // トリガータイプ：SAP BC
  public static final ResourceKey TRIGGER_TYPE_SAPBC = new ResourceKey("trigger.type.sapbc");

  // トリガタイプ：Database
  public static final ResourceKey TRIGGER_TYPE_DATABASE = new ResourceKey("trigger.type.database");

  // トリガタイプ：HULFT
  public static final ResourceKey TRIGGER_TYPE_HULFT = new ResourceKey("trigger.type.hulft");

  // ステータス：アイドル中
  public static final ResourceKey STATUS_IDLE = new ResourceKey("status.idle");

  // ステータス：停止中
  public static final ResourceKey STATUS_DISABLED = new ResourceKey("status.disabled");

  // ステータス：実行中
  public static final ResourceKey STATUS_RUNNING = new ResourceKey("status.running");

  // ログ：有効
  public static final ResourceKey LOG_ENABLED = new ResourceKey("log.enabled");

  // ログ：無効
  public static final ResourceKey LOG_DISABLED = new ResourceKey("log.disabled");

  // 実行結果：成功
  public static final ResourceKey RESULT_SUCCEEDED = new ResourceKey("result.succeeded");

  // 実行結果：失敗
  public static final ResourceKey RESULT_FAILED = new ResourceKey("result.failed");

  //////////////////////////////////////////////////////////
  // メニュー関連
  //////////////////////////////////////////////////////////

  // メニュー：ファイル
  public static final ResourceKey MENU_FILE = new ResourceKey("menu.file");

  // ニーモニック：ファイル
  public static final ResourceKey MENU_FILE_MNEMONIC = new ResourceKey("menu.file.mnemonic");

  // メニュー：開く
  public static final ResourceKey MENU_FILE_OPEN = new ResourceKey("menu.file.open");

  // ニーモニック：開く
  public static final ResourceKey MENU_FILE_OPEN_MNEMONIC = new ResourceKey("menu.file.open.mnemonic");

  // メニュー：Newトリガ
  public static final ResourceKey MENU_FILE_NEW_TRIGGERS = new ResourceKey("menu.file.new.triggers");

  // ニーモニック：Newトリガ
  public static final ResourceKey MENU_FILE_NEW_TRIGGERS_MNEMONIC = new ResourceKey("menu.file.new.triggers.mnemonic");

  // メニュー：新しい定期起動トリガ
  public static final ResourceKey MENU_FILE_NEW_SCHEDULE_TRIGGER = new ResourceKey("menu.file.new.schedule.trigger");

  // ニーモニック：新しい定期起動トリガ
  public static final ResourceKey MENU_FILE_NEW_SCHEDULE_TRIGGER_MNEMONIC = new ResourceKey("menu.file.new.schedule.trigger.mnemonic");

  // ロングディスクリプション：新しい定期起動トリガ
  public static final ResourceKey MENU_FILE_NEW_SCHEDULE_TRIGGER_LONG_DESCRIPTION = new ResourceKey("menu.file.new.schedule.trigger.long.description");

  // メニュー：新しいファイルトリガ
  public static final ResourceKey MENU_FILE_NEW_FILE_TRIGGER = new ResourceKey("menu.file.new.file.trigger");

  // ニーモニック：新しいファイルトリガ
  public static final ResourceKey MENU_FILE_NEW_FILE_TRIGGER_MNEMONIC = new ResourceKey("menu.file.new.file.trigger.mnemonic");

  // ロングディスクリプション：新しいファイルトリガ
  public static final ResourceKey MENU_FILE_NEW_FILE_TRIGGER_LONG_DESCRIPTION = new ResourceKey("menu.file.new.file.trigger.long.description");

  // メニュー：新しいHTTPトリガ
  public static final ResourceKey MENU_FILE_NEW_HTTP_TRIGGER = new ResourceKey("menu.file.new.http.trigger");

  // ニーモニック：新しいHTTPトリガ
  public static final ResourceKey MENU_FILE_NEW_HTTP_TRIGGER_MNEMONIC = new ResourceKey("menu.file.new.http.trigger.mnemonic");

  // ロングディスクリプション：新しいHTTPトリガ
  public static final ResourceKey MENU_FILE_NEW_HTTP_TRIGGER_LONG_DESCRIPTION = new ResourceKey("menu.file.new.http.trigger.long.description");

  // メニュー：新しいWebサービストリガ
  public static final ResourceKey MENU_FILE_NEW_WEBSERVICES_TRIGGER = new ResourceKey("menu.file.new.webservices.trigger");

  // ニーモニック：新しいWebサービストリガ
  public static final ResourceKey MENU_FILE_NEW_WEBSERVICES_TRIGGER_MNEMONIC = new ResourceKey("menu.file.new.webservices.trigger.mnemonic");

  // ロングディスクリプション：新しいWebサービストリガ
  public static final ResourceKey MENU_FILE_NEW_WEBSERVICES_TRIGGER_LONG_DESCRIPTION = new ResourceKey("menu.file.new.webservices.trigger.long.description");

  // メニュー：新しいSAPBWトリガ
  public static final ResourceKey MENU_FILE_NEW_SAP_TRIGGER = new ResourceKey("menu.file.new.sap.trigger");

  // ニーモニック：新しいSAPBWトリガ
  public static final ResourceKey MENU_FILE_NEW_SAP_TRIGGER_MNEMONIC = new ResourceKey("menu.file.new.sap.trigger.mnemonic");

  // ロングディスクリプション：新しいSAPBWトリガ
  public static final ResourceKey MENU_FILE_NEW_SAP_TRIGGER_LONG_DESCRIPTION = new ResourceKey("menu.file.new.sap.trigger.long.description");

  // メニュー：新しいSAPBCトリガ
  public static final ResourceKey MENU_FILE_NEW_SAPBC_TRIGGER = new ResourceKey("menu.file.new.sapbc.trigger");

  // ニーモニック：新しいSAPBCトリガ
  public static final ResourceKey MENU_FILE_NEW_SAPBC_TRIGGER_MNEMONIC = new ResourceKey("menu.file.new.sapbc.trigger.mnemonic");

  // ロングディスクリプション：新しいSAPBCトリガ
  public static final ResourceKey MENU_FILE_NEW_SAPBC_TRIGGER_LONG_DESCRIPTION = new ResourceKey("menu.file.new.sapbc.trigger.long.description");
  
  // メニュー：新しいDatabaseトリガ
  public static final ResourceKey MENU_FILE_NEW_DATABASE_TRIGGER = new ResourceKey("menu.file.new.database.trigger");
  
  // メニュー：新しいHULFTトリガ
  public static final ResourceKey MENU_FILE_NEW_HULFT_TRIGGER = new ResourceKey("menu.file.new.hulft.trigger");

  // ニーモニック：新しいHULFTトリガ
  public static final ResourceKey MENU_FILE_NEW_HULFT_TRIGGER_MNEMONIC = new ResourceKey("menu.file.new.hulft.trigger.mnemonic");

  // ロングディスクリプション：新しいHULFTトリガ
  public static final ResourceKey MENU_FILE_NEW_HULFT_TRIGGER_LONG_DESCRIPTION = new ResourceKey("menu.file.new.hulft.trigger.long.description");

  // ニーモニック：新しいDatabaseトリガ
  public static final ResourceKey MENU_FILE_NEW_DATABASE_TRIGGER_MNEMONIC = new ResourceKey("menu.file.new.database.trigger.mnemonic");

  // ロングディスクリプション：新しいDatabaseトリガ
  public static final ResourceKey MENU_FILE_NEW_DATABASE_TRIGGER_LONG_DESCRIPTION = new ResourceKey("menu.file.new.database.trigger.long.description");
  // メニュー：削除
  public static final ResourceKey MENU_FILE_DELETE = new ResourceKey("menu.file.delete");

  // ニーモニック：削除
  public static final ResourceKey MENU_FILE_DELETE_MNEMONIC = new ResourceKey("menu.file.delete.mnemonic");

  // ロングディスクリプション：削除
  public static final ResourceKey MENU_FILE_DELETE_LONG_DESCRIPTION = new ResourceKey("menu.file.delete.long.description");

  // メニュー：名前の変更
  public static final ResourceKey MENU_FILE_RENAME = new ResourceKey("menu.file.rename");

  // ニーモニック：名前の変更
  public static final ResourceKey MENU_FILE_RENAME_MNEMONIC = new ResourceKey("menu.file.rename.mnemonic");

  //  メニュー：ロック
  public static final ResourceKey MENU_FILE_LOCK = new ResourceKey("menu.file.lock");

  // ニーモニック：ロック
  public static final ResourceKey MENU_FILE_LOCK_MNEMONIC = new ResourceKey("menu.file.lock.mnemonic");

  // メニュー：ロック解除
  public static final ResourceKey MENU_FILE_UNLOCK = new ResourceKey("menu.file.unlock");

  // ニーモニック：ロック解除
  public static final ResourceKey MENU_FILE_UNLOCK_MNEMONIC = new ResourceKey("menu.file.unlock.mnemonic");

  // メニュー：ダウンロード
  public static final ResourceKey MENU_FILE_DOWNLOAD = new ResourceKey("menu.file.download");

  // メニュー：アップロード
  public static final ResourceKey MENU_FILE_UPLOAD = new ResourceKey("menu.file.upload");

  // メニュー：ファイルの変換
  public static final ResourceKey MENU_FILE_CONVERT = new ResourceKey("menu.file.convert");

  // ニーモニック：ファイルの変換
  public static final ResourceKey MENU_FILE_CONVERT_MNEMONIC = new ResourceKey("menu.file.convert.mnemonic");

  // メニュー：プロパティ
  public static final ResourceKey MENU_FILE_PROPERTIES = new ResourceKey("menu.file.properties");

  // ニーモニック：プロパティ
  public static final ResourceKey MENU_FILE_PROPERTIES_MNEMONIC = new ResourceKey("menu.file.properties.mnemonic");

  // ロングディスクリプション：プロパティ
  public static final ResourceKey MENU_FILE_PROPERTIES_LONG_DESCRIPTION = new ResourceKey("menu.file.properties.long.description");

  // メニュー：閉じる
  public static final ResourceKey MENU_FILE_CLOSE = new ResourceKey("menu.file.close");

  // ニーモニック：閉じる
  public static final ResourceKey MENU_FILE_CLOSE_MNEMONIC = new ResourceKey("menu.file.close.mnemonic");

  // ロングディスクリプション：コピー
  public static final ResourceKey MENU_FILE_COPY_LONG_DESCRIPTION = new ResourceKey("menu.file.copy.long.description");

  // ロングディスクリプション：貼り付け
  public static final ResourceKey MENU_FILE_PASTE_LONG_DESCRIPTION = new ResourceKey("menu.file.paste.long.description");

  // メニュー：編集
  public static final ResourceKey MENU_EDIT = new ResourceKey("menu.edit");

  // ニーモニック：編集
  public static final ResourceKey MENU_EDIT_MNEMONIC = new ResourceKey("menu.edit.mnemonic");

  // メニュー：切り取り
  public static final ResourceKey MENU_EDIT_CUT = new ResourceKey("menu.edit.cut");

  // ニーモニック：切り取り
  public static final ResourceKey MENU_EDIT_CUT_MNEMONIC = new ResourceKey("menu.edit.cut.mnemonic");

  // アクセラレータ：切り取り
  public static final ResourceKey MENU_EDIT_CUT_ACCELERATOR = new ResourceKey("menu.edit.cut.accelerator");

  // メニュー：コピー
  public static final ResourceKey MENU_EDIT_COPY = new ResourceKey("menu.edit.copy");

  // ニーモニック：コピー
  public static final ResourceKey MENU_EDIT_COPY_MNEMONIC = new ResourceKey("menu.edit.copy.mnemonic");

  // アクセラレータ：コピー
  public static final ResourceKey MENU_EDIT_COPY_ACCELERATOR = new ResourceKey("menu.edit.copy.accelerator");

  // メニュー：貼り付け
  public static final ResourceKey MENU_EDIT_PASTE = new ResourceKey("menu.edit.paste");

  // ニーモニック：貼り付け
  public static final ResourceKey MENU_EDIT_PASTE_MNEMONIC = new ResourceKey("menu.edit.paste.mnemonic");

  // アクセラレータ：貼り付け
  public static final ResourceKey MENU_EDIT_PASTE_ACCELERATOR = new ResourceKey("menu.edit.paste.accelerator");

  // メニュー：すべて選択
  public static final ResourceKey MENU_EDIT_SELECTALL = new ResourceKey("menu.edit.selectall");

  // ニーモニック：すべて選択
  public static final ResourceKey MENU_EDIT_SELECTALL_MNEMONIC = new ResourceKey("menu.edit.selectall.mnemonic");

  // アクセラレータ：すべて選択
  public static final ResourceKey MENU_EDIT_SELECTALL_ACCELERATOR = new ResourceKey("menu.edit.selectall.accelerator");

  // メニュー：表示
  public static final ResourceKey MENU_VIEW = new ResourceKey("menu.view");

  // ニーモニック：表示
  public static final ResourceKey MENU_VIEW_MNEMONIC = new ResourceKey("menu.view.mnemonic");

  // メニュー：一覧
  public static final ResourceKey MENU_VIEW_LIST = new ResourceKey("menu.view.list");

  // ニーモニック：一覧
  public static final ResourceKey MENU_VIEW_LIST_MNEMONIC = new ResourceKey("menu.view.list.mnemonic");

  // メニュー：詳細
  public static final ResourceKey MENU_VIEW_DETAILS = new ResourceKey("menu.view.details");

  // ニーモニック：詳細
  public static final ResourceKey MENU_VIEW_DETAILS_MNEMONIC = new ResourceKey("menu.view.details.mnemonic");

  // メニュー：最新の情報に更新
  public static final ResourceKey MENU_VIEW_REFRESH = new ResourceKey("menu.view.refresh");

  // ニーモニック：最新の情報に更新
  public static final ResourceKey MENU_VIEW_REFRESH_MNEMONIC = new ResourceKey("menu.view.refresh.mnemonic");

  // メニュー：ツール
  public static final ResourceKey MENU_TOOLS = new ResourceKey("menu.tools");

  // ニーモニック：ツール
  public static final ResourceKey MENU_TOOLS_MNEMONIC = new ResourceKey("menu.tools.mnemonic");

  // メニュー：トリガの有効化
  public static final ResourceKey MENU_TOOLS_ENABLE_TRIGGER = new ResourceKey("menu.tools.enable.trigger");

  // ニーモニック：トリガの有効化
  public static final ResourceKey MENU_TOOLS_ENABLE_TRIGGER_MNEMONIC = new ResourceKey("menu.tools.enable.trigger.mnemonic");

  // メニュー：トリガの無効化
  public static final ResourceKey MENU_TOOLS_DISABLE_TRIGGER = new ResourceKey("menu.tools.disable.trigger");

  // ニーモニック：トリガの無効化
  public static final ResourceKey MENU_TOOLS_DISABLE_TRIGGER_MNEMONIC = new ResourceKey("menu.tools.disable.trigger.mnemonic");

  // メニュー：トリガのコピー
  public static final ResourceKey MENU_TOOLS_COPY_TRIGGER = new ResourceKey("menu.tools.copy.trigger");

  // ニーモニック：トリガのコピー
  public static final ResourceKey MENU_TOOLS_COPY_TRIGGER_MNEMONIC = new ResourceKey("menu.tools.copy.trigger.mnemonic");

  // メニュー：トリガの貼付
  public static final ResourceKey MENU_TOOLS_PASTE_TRIGGER = new ResourceKey("menu.tools.paste.trigger");

  // ニーモニック：トリガの貼付
  public static final ResourceKey MENU_TOOLS_PASTE_TRIGGER_MNEMONIC = new ResourceKey("menu.tools.paste.trigger.mnemonic");

  // メニュー：XML形式のログを無効にする
  public static final ResourceKey MENU_TOOLS_DISABLE_XML_LOG = new ResourceKey("menu.tools.disable.xml.log");

  // ニーモニック：XML形式のログを無効にする
  public static final ResourceKey MENU_TOOLS_DISABLE_XML_LOG_MNEMONIC = new ResourceKey("menu.tools.disable.xml.log.mnemonic");

  // メニュー：ログレベル実行結果のXML出力
  public static final ResourceKey MENU_TOOLS_LOG_LEVEL = new ResourceKey("menu.tools.log.level");

  // ニーモニック：ログレベル実行結果のXML出力
  public static final ResourceKey MENU_TOOLS_LOG_LEVEL_MNEMONIC = new ResourceKey("menu.tools.log.level.mnemonic");

  // メニュー：ログレベルNOTICE
  public static final ResourceKey MENU_TOOLS_LOG_LEVEL_NOTICE = new ResourceKey("menu.tools.log.level.notice");

  // ニーモニック：ログレベルNOTICE
  public static final ResourceKey MENU_TOOLS_LOG_LEVEL_NOTICE_MNEMONIC = new ResourceKey("menu.tools.log.level.notice.mnemonic");

  // メニュー：ログレベルINFO
  public static final ResourceKey MENU_TOOLS_LOG_LEVEL_INFO = new ResourceKey("menu.tools.log.level.info");

  // ニーモニック：ログレベルINFO
  public static final ResourceKey MENU_TOOLS_LOG_LEVEL_INFO_MNEMONIC = new ResourceKey("menu.tools.log.level.info.mnemonic");

  // メニュー：ログレベルFINFO
  public static final ResourceKey MENU_TOOLS_LOG_LEVEL_FINFO = new ResourceKey("menu.tools.log.level.finfo");

  // ニーモニック：ログレベルFINFO
  public static final ResourceKey MENU_TOOLS_LOG_LEVEL_FINFO_MNEMONIC = new ResourceKey("menu.tools.log.level.finfo.mnemonic");

  // メニュー：ログレベルFINEST
  public static final ResourceKey MENU_TOOLS_LOG_LEVEL_FINEST = new ResourceKey("menu.tools.log.level.finest");

  // ニーモニック：ログレベルFINEST
  public static final ResourceKey MENU_TOOLS_LOG_LEVEL_FINEST_MNEMONIC = new ResourceKey("menu.tools.log.level.finest.mnemonic");

  // メニュー：ログレベルDEBUG
  public static final ResourceKey MENU_TOOLS_LOG_LEVEL_DEBUG = new ResourceKey("menu.tools.log.level.debug");

  // ニーモニック：ログレベルDEBUG
  public static final ResourceKey MENU_TOOLS_LOG_LEVEL_DEBUG_MNEMONIC = new ResourceKey("menu.tools.log.level.debug.mnemonic");

  // ポップアップ：最新の情報に更新
  public static final ResourceKey POPUP_REFRESH = new ResourceKey("popup.refresh");

  // ニーモニック：最新の情報に更新
  public static final ResourceKey POPUP_REFRESH_MNEMONIC = new ResourceKey("popup.refresh.mnemonic");

  //////////////////////////////////////////////////////////
  // その他
  //////////////////////////////////////////////////////////

  // ヘルプダイアログのタイトル
  public static final ResourceKey HELP_TITLE = new ResourceKey("help.title");

  // 新規ディレクトリ名（ダイアログ表示用）
  public static final ResourceKey NEW_DIRECTORY = new ResourceKey("new.directory");

  // 新規ディレクトリ名（作成処理用）
  public static final ResourceKey NEW_DIRECTORY_NEXT = new ResourceKey("new.directory.next");

  // 新規トリガ名（ダイアログ表示用）
  public static final ResourceKey NEW_TRIGGER = new ResourceKey("new.trigger");

  // 新規トリガ名（作成処理用）
  public static final ResourceKey NEW_TRIGGER_NEXT = new ResourceKey("new.trigger.next");

  // コピートリガ名（コピー処理用）
  public static final ResourceKey COPIED_TRIGGER = new ResourceKey("copied.trigger");

  // 新規トリガ名（コピー処理用）
  public static final ResourceKey COPIED_TRIGGER_NEXT = new ResourceKey("copied.trigger.next");

  // ファイルの説明：システムフォルダ
  public static final ResourceKey FILE_DESCRIPTION_SYSTEM = new ResourceKey("file.description.system");

  // ファイルの説明：定期起動トリガ
  public static final ResourceKey FILE_DESCRIPTION_TRIGGER_TYPE_SCHEDULE = new ResourceKey("file.description.trigger.type.schedule");

  // ファイルの説明：ファイルトリガ
  public static final ResourceKey FILE_DESCRIPTION_TRIGGER_TYPE_FILE = new ResourceKey("file.description.trigger.type.file");

  // ファイルの説明：HTTPトリガ
  public static final ResourceKey FILE_DESCRIPTION_TRIGGER_TYPE_HTTP = new ResourceKey("file.description.trigger.type.http");

  // ファイルの説明：Webサービストリガ
  public static final ResourceKey FILE_DESCRIPTION_TRIGGER_TYPE_WEBSERVICE = new ResourceKey("file.description.trigger.type.webservice");

  // ファイルの説明：SAPBWトリガ
  public static final ResourceKey FILE_DESCRIPTION_TRIGGER_TYPE_SAP = new ResourceKey("file.description.trigger.type.sap");

  // ファイルの説明：SAPBCトリガ
  public static final ResourceKey FILE_DESCRIPTION_TRIGGER_TYPE_SAPBC = new ResourceKey("file.description.trigger.type.sapbc");
  
  // ファイルの説明：Databaseトリガ
  public static final ResourceKey FILE_DESCRIPTION_TRIGGER_TYPE_DATABASE = new ResourceKey("file.description.trigger.type.database");

  // ファイルの説明：HULFTトリガ
  public static final ResourceKey FILE_DESCRIPTION_TRIGGER_TYPE_HULFT = new ResourceKey("file.description.trigger.type.hulft");

  // ファイルの説明：定期起動次回
  public static final ResourceKey FILE_DESCRIPTION_TRIGGER_TYPE_SCHEDULE_NEXT = new ResourceKey("file.description.trigger.type.schedule.next");

  // ファイルの説明：定期起動無効
  public static final ResourceKey FILE_DESCRIPTION_TRIGGER_TYPE_SCHEDULE_DISABLE = new ResourceKey("file.description.trigger.type.schedule.disable");

  // ファイルの説明：定期起動有効期限切れ
  public static final ResourceKey FILE_DESCRIPTION_TRIGGER_TYPE_SCHEDULE_EXPIRED = new ResourceKey("file.description.trigger.type.schedule.expired");

  // エラーダイアログ：タイトル
  public static final ResourceKey ERROR_DIALOG_TITLE = new ResourceKey("error.dialog.title");

  // エラーダイアログ：メッセージ（一般）
  public static final ResourceKey ERROR_DIALOG_MESSAGE_GENERAL = new ResourceKey("error.dialog.message.general");

  // エラーダイアログ：メッセージ（初期化）
  public static final ResourceKey ERROR_DIALOG_MESSAGE_INIT = new ResourceKey("error.dialog.message.init");

  // エラーダイアログ：メッセージ（名前の変更）
  public static final ResourceKey ERROR_DIALOG_MESSAGE_RENAME = new ResourceKey("error.dialog.message.rename");

  // エラーダイアログ：メッセージ（削除）
  public static final ResourceKey ERROR_DIALOG_MESSAGE_REMOVE = new ResourceKey("error.dialog.message.remove");

  // エラーダイアログ：メッセージ（コピー）
  public static final ResourceKey ERROR_DIALOG_MESSAGE_COPY = new ResourceKey("error.dialog.message.copy");

  // エラーダイアログ：メッセージ（移動）
  public static final ResourceKey ERROR_DIALOG_MESSAGE_MOVE = new ResourceKey("error.dialog.message.move");

  // エラーダイアログ：メッセージ（ペースト）
  public static final ResourceKey ERROR_DIALOG_MESSAGE_PASTE = new ResourceKey("error.dialog.message.paste");

  // エラーダイアログ：メッセージ（ロック）
  public static final ResourceKey ERROR_DIALOG_MESSAGE_LOCK = new ResourceKey("error.dialog.message.lock");

  // エラーダイアログ：メッセージ（ロック解除）
  public static final ResourceKey ERROR_DIALOG_MESSAGE_UNLOCK = new ResourceKey("error.dialog.message.unlock");

  // エラーダイアログ：メッセージ（ダウンロード）
  public static final ResourceKey ERROR_DIALOG_MESSAGE_DOWNLOAD = new ResourceKey("error.dialog.message.download");

  // エラーダイアログ：メッセージ（アップロード）
  public static final ResourceKey ERROR_DIALOG_MESSAGE_UPLOAD = new ResourceKey("error.dialog.message.upload");

  // エラーダイアログ：メッセージ（有効化）
  public static final ResourceKey ERROR_DIALOG_MESSAGE_ENABLE = new ResourceKey("error.dialog.message.enable");

  // エラーダイアログ：メッセージ（無効化）
  public static final ResourceKey ERROR_DIALOG_MESSAGE_DISABLE= new ResourceKey("error.dialog.message.disable");

  // エラーダイアログ：メッセージ（XML形式のログを有効化）
  public static final ResourceKey ERROR_DIALOG_MESSAGE_XML_LOG_ENABLE = new ResourceKey("error.dialog.message.xml.log.enable");

  // エラーダイアログ：メッセージ（XML形式のログを無効化）
  public static final ResourceKey ERROR_DIALOG_MESSAGE_XML_LOG_DISABLE = new ResourceKey("error.dialog.message.xml.log.disable");

  // エラーダイアログ：メッセージ（ログレベルを設定）
  public static final ResourceKey ERROR_DIALOG_MESSAGE_LOG_LEVEL = new ResourceKey("error.dialog.message.log.level");

  // エラーダイアログ：メッセージ（実行中のトリガー）
  public static final ResourceKey ERROR_DIALOG_MESSAGE_TASK_RUNNING = new ResourceKey("error.dialog.message.task.running");

  // エラーダイアログ：メッセージ（バリデーション：名前）
  public static final ResourceKey ERROR_DIALOG_MESSAGE_VALIDATE_NAME = new ResourceKey("error.dialog.message.validate.name");

  // エラーダイアログ：メッセージ（バリデーション：ファイル名）
  public static final ResourceKey ERROR_DIALOG_MESSAGE_VALIDATE_FILENAME = new ResourceKey("error.dialog.message.validate.filename");

  // エラーダイアログ：メッセージ（バリデーション：@を含む）
  public static final ResourceKey ERROR_DIALOG_MESSAGE_VALIDATE_ATMARK = new ResourceKey("error.dialog.message.validate.atmark");

  // エラーダイアログ：メッセージ（バリデーション：同一の名前）
  public static final ResourceKey ERROR_DIALOG_MESSAGE_VALIDATE_SAME = new ResourceKey("error.dialog.message.validate.same");

  // エラーダイアログ：メッセージ（バリデーション：不正な文字）
  public static final ResourceKey ERROR_DIALOG_MESSAGE_VALIDATE_INVALID = new ResourceKey("error.dialog.message.validate.invalid");

  //////////////////////////////////////////////////////////
  // ステータスバー
  //////////////////////////////////////////////////////////

  // ステータスバーの文言（選択されたファイルの個数）
  public static final ResourceKey STATUSBAR_FILE_COUNT_0_OR_1 = new ResourceKey("statusbar.file.count.0.or.1");

  // ステータスバーの文言（選択されたファイルの個数）
  public static final ResourceKey STATUSBAR_FILE_COUNT_MORE_THAN_1 = new ResourceKey("statusbar.file.count.more.than.1");

  //////////////////////////////////////////////////////////
  // 変換ダイアログ
  //////////////////////////////////////////////////////////

  // タイトル
  public static final ResourceKey CONVERT_DIALOG_TITLE = new ResourceKey("convert.dialog.title");

  // メッセージ（トリガ名）
  public static final ResourceKey CONVERT_DIALOG_MESSAGE_TITLE_1 = new ResourceKey("convert.dialog.message.title.1");

  // メッセージ（トリガ種別）
  public static final ResourceKey CONVERT_DIALOG_MESSAGE_TITLE_2 = new ResourceKey("convert.dialog.message.title.2");  

  // タイトル
  public static final ResourceKey NAMING_DIALOG_TITLE = new ResourceKey("naming.dialog.title");

  // メッセージ（タイトル）
  public static final ResourceKey NAMING_DIALOG_MESSAGE_TITLE = new ResourceKey("naming.dialog.message.title");

  // メッセージ（トリガ名）
  public static final ResourceKey NAMING_DIALOG_MESSAGE_TRIGGER_NAME = new ResourceKey("naming.dialog.message.trigger.name");

  // メッセージ（トリガオーナ）
  public static final ResourceKey NAMING_DIALOG_MESSAGE_TRIGGER_OWNER = new ResourceKey("naming.dialog.message.trigger.owner");

  // メッセージ（トリガ情報）
  public static final ResourceKey NAMING_DIALOG_MESSAGE_TRIGGER_INFO = new ResourceKey("naming.dialog.message.trigger.info");

  // メッセージ（トリガ新名称）
  public static final ResourceKey NAMING_DIALOG_MESSAGE_TRIGGER_NEWNAME = new ResourceKey("naming.dialog.message.trigger.newname");

  // メッセージ（トリガ新名称：ニーモニック）
  public static final ResourceKey NAMING_DIALOG_MESSAGE_TRIGGER_NEWNAME_MNEMONIC = new ResourceKey("naming.dialog.message.trigger.newname.mnemonic");
  
  // ランチャー
  public static final ResourceKey TEST_DIALOG_LUNCHER = new ResourceKey("test.dialog.luncher");
  
  // ダイアログタイトル
  public static final ResourceKey TEST_DIALOG_TITLE = new ResourceKey("test.dialog.title");
  
  // メッセージ（通常）
  public static final ResourceKey TEST_DIALOG_MESSAGE_NORMAL = new ResourceKey("test.dialog.message.normal");

  //メッセージ（不正な入力値）
  public static final ResourceKey TEST_DIALOG_MESSAGE_ERROR = new ResourceKey("test.dialog.message.error");
  
  //メッセージ：トリガ：
  public static final ResourceKey TEST_DIALOG_MESSAGE_TRIGGER = new ResourceKey("test.dialog.message.trigger");
  
  //メッセージ：ステータス：
  public static final ResourceKey TEST_DIALOG_MESSAGE_STATUS = new ResourceKey("test.dialog.message.status");
  
  //メッセージ：プロジェクト：
  public static final ResourceKey TEST_DIALOG_MESSAGE_PROJECT = new ResourceKey("test.dialog.message.project");
  
  //メッセージ：実行スクリプト
  public static final ResourceKey TEST_DIALOG_MESSAGE_SCRIPT = new ResourceKey("test.dialog.message.script");
  
  //メッセージ：実行ID
  public static final ResourceKey TEST_DIALOG_MESSAGE_EXECUTIONID = new ResourceKey("test.dialog.message.executionid");
  
  //メッセージ：出力Json
  public static final ResourceKey TEST_DIALOG_MESSAGE_OUTPUT = new ResourceKey("test.dialog.message.output");
  
  //メッセージ：エラートレース
  public static final ResourceKey TEST_DIALOG_MESSAGE_TRACE = new ResourceKey("test.dialog.message.trace");
  
  //メッセージ：タイトル
  public static final ResourceKey TEST_ERROR_DIALOG_TITLE = new ResourceKey("test.error.dialog.title");
  
  //メッセージ：エラー
  public static final ResourceKey TEST_ERROR_DIALOG_MESSAGE = new ResourceKey("test.error.dialog.message");
}
