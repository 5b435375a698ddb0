package com.zenlatix.ds.dp.modules.adapter.csv;

/**
 * {@link GetCSVDataOperation} の設定キーの定数です。
 */
public interface GetCSVDataOperationConstants {
    /** ファイルパス。*/
    String KEY_FILE_PATH = "FILE_PATH";
    /** デリミタ文字。*/
    String KEY_DELIMITER_CHAR = "DELIMITER_CHAR";
    /** プレビューア。*/
    String KEY_PREVIEWER = "PREVIEWER";
    /** スキーマ更新。*/
    String KEY_REFRESH_SCHEMA = "REFRESH_SCHEMA";

    /** フォーマット。*/
    String KEY_FORMAT = "FORMAT";
    /** グループリード。*/
    String KEY_GROUP_READ = "GROUP_READ";

    /** 文字コード。*/
    String KEY_CHARSET = "CHARSET";
    /** 最初の行を無視。*/
    String KEY_SKIP_FIRST_LINE = "SKIP_FIRST_LINE";
    /** 列。*/
    String KEY_COLUMNS = "COLUMNS";
    /** 列名。*/
    String KEY_COLUMN_NAME = "COLUMN_NAME";
    /** 列名リロード。*/
    String KEY_COLUMN_NAME_RELOADER = "COLUMN_NAME_RELOADER";
    /** 列番号を再読み込み。*/
    String KEY_COLUMN_NUMBER_RELOADER = "COLUMN_NUMBER_RELOADER";


}
