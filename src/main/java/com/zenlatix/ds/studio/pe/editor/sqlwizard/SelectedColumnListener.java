package com.zenlatix.ds.studio.pe.editor.sqlwizard;

//
// 選択カラムリスナー
//
interface SelectedColumnListener {

    //
    // 値が変更された場合に呼び出される
    //
    void valueChanged();

}
