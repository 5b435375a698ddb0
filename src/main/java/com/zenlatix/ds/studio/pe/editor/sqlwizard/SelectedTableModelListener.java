package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import java.util.EventListener;

//
// 選択テーブルモデルリスナーインタフェース
//
interface SelectedTableModelListener extends EventListener {

    //
    // 選択テーブルが変更された場合に呼び出される
    //
    void selectedTableChanged(SQLWizardModelEvent e);
}
