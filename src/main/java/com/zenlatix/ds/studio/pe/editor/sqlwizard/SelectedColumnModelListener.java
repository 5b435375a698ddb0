package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import java.util.EventListener;

//
// 選択カラムモデルリスナーインタフェース
//
interface SelectedColumnModelListener extends EventListener {

    //
    // 選択カラムが変更された場合に呼び出される
    //
    void selectedColumnChanged(SQLWizardModelEvent event);
}
