package com.zenlatix.ds.studio.pe.editor.sqlwizard;

/**
 * テーブルの情報を知るためのリスナ。
 *
 */
interface TableListener {
    /**
     * テーブルエイリアスが変更されたことを通知するメソッド。
     */
    void tableAliasChanged();
}
